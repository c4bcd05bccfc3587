/*
 * Builds a button that surrounds itself with companion sprites in the same scene: a caption label,
 * a white price label with a black copy as its shadow, an optional message label and up to three
 * icon sprites. Each companion is placed at an offset from this button's x and y at the moment it
 * is made. Moving the button afterwards therefore leaves the companions where they were. The
 * caption is rebuilt on each attach, and pointer events show or hide it. Each show or set method
 * first removes the sprite it replaces, so repeated calls swap it in place instead of stacking
 * copies. dispose removes every companion that exists and then the button.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * This pushbutton can contain a caption, icons,
 * and two pieces of text showing a price.
 *
 * @see Button
 */
public final class PriceButton extends Button {
    /**
     * Copied into a fresh TextLabel2 on every attach, so changing it takes effect only at the next
     * attach.
     */
    private String caption = "";
    /**
     * Null until onAttach runs; onPress, mouseEnter and mouseExit use it without a check, so they
     * rely on the button being attached first.
     */
    private TextLabel2 captionSprite;
    private String priceText = "";
    private TextLabel priceSprite;
    /**
     * Black copy of the price text, placed one pixel up and left of priceSprite to act as its
     * shadow.
     */
    private TextLabel priceShadow;
    private TextLabel messageSprite;

    private ImageSprite icon;
    private ImageSprite hoverIcon;
    private ImageSprite pressedIcon;

    public boolean pinned;      // one of the buttons that stay at the top right

    /**
     * Offsets of the caption from the button's top left corner, read only in onAttach; with the
     * defaults a button at 100, 50 gets its caption at 115, 90.
     */
    public int textX = 15;
    public int textY = 40;
    
    
    /**
     * Make a caption button in a given scene, with an id
     * passed to the listener.
     */
    public PriceButton(Scene s, int id, ValueListener l,
                       String text) {
        super(s, id, l);
        this.caption = text;
        this.acceptsMouse = true;
    }

    // ======================================================================
    // Methods called by Sprite and Scene
    // ======================================================================

    /**
     * Called when the mouse is pressed on this sprite.
     */
    public void onPress(int x, int y, int button) {
        // The base class fires the listener first, so the caption is hidden after buttonPressed
        // has already run.
        super.onPress(x, y, button);
        // The caption is hidden on press and shows again when the pointer next comes over the button.
        this.captionSprite.visible = false;
        this.captionSprite.invalidate();
    }

    
    /**
     * The caption shows while the pointer is over the button.
     */
    public void mouseEnter() {
        super.mouseEnter();
        this.captionSprite.visible = true;
        this.captionSprite.invalidate();
    }

    public void mouseExit() {
        super.mouseExit();
        this.captionSprite.visible = false;
        this.captionSprite.invalidate();
    }

    // ======================================================================
    // RENDERING CALLBACKS AND METHODS
    // ======================================================================

    /**
     * Display a message label at a relative position.
     */
    public void showMessage(String text, int rx, int ry) {
        // The old label is removed before the new one is made; without this each call would leave
        // another label in the scene.
        if (this.messageSprite != null)
            this.scene.removeItem(this.messageSprite);
        this.messageSprite = new TextLabel(this.scene);
        this.messageSprite.font = this.scene.host.loadFont("Helvetica", Font.BOLD, 11);
        this.messageSprite.setText(text);
        this.messageSprite.color = Color.black;
        this.messageSprite.acceptsMouse = false;
        this.messageSprite.x = rx + this.x;
        this.messageSprite.y = ry + this.y;
        // Sized to the measured text, so longer messages get wider labels, unlike the fixed
        // 50-pixel price labels.
        this.messageSprite.width = this.messageSprite.font.measureWidth(this.messageSprite.text);
        this.messageSprite.height = this.messageSprite.font.lineHeight;
        this.scene.addItem(this.messageSprite);
        // Marks the whole scene dirty so the area where a removed label used to be is repainted
        // too.
        this.scene.markAllDirty();
    }

    /**
     * Display a price label above the caption label.
     */
    public void showPrice(int value) {
        // The two price labels are always created together, so checking priceSprite alone is
        // enough to remove both.
        if (this.priceSprite != null) {
            this.scene.removeItem(this.priceSprite);
            this.scene.removeItem(this.priceShadow);
        }
        // For example, showPrice(25) gives the text "$25".
        this.priceText = "$" + (new Integer(value)).toString();

        this.priceSprite = new TextLabel(this.scene);
        this.priceSprite.font = this.scene.host.loadFont("Helvetica", Font.PLAIN, 11);
        this.priceSprite.setText(this.priceText);
        this.priceSprite.alignment = 1;
        this.priceSprite.color = Color.white;
        this.priceSprite.acceptsMouse = false;
        this.priceSprite.x = this.x;
        // Sits 24 pixels below the button's top edge, at the button's left edge, in a box 50
        // pixels wide.
        this.priceSprite.y = this.y + 24;
        this.priceSprite.height = this.priceSprite.font.lineHeight;
        this.priceSprite.width = 50;

        this.scene.addItem(this.priceSprite);

        this.priceShadow = new TextLabel(this.scene);
        this.priceShadow.font = this.scene.host.loadFont("Helvetica", Font.PLAIN, 11);
        this.priceShadow.setText(this.priceText);
        this.priceShadow.alignment = 1;
        this.priceShadow.color = Color.black;
        this.priceShadow.acceptsMouse = false;
        // One pixel left and one pixel up from the white label.
        this.priceShadow.x = this.x-1;
        this.priceShadow.y = this.y + 24-1;
        this.priceShadow.height = this.priceShadow.font.lineHeight;
        this.priceShadow.width = 50;

        this.scene.addItem(this.priceShadow);
        // The white label was added before its shadow, so the two are reordered here; the white
        // text has to end up drawn over the black copy for the shadow to show only at the edges.
        this.scene.moveAfter(this.priceSprite, this.priceShadow);

        this.scene.markAllDirty();
    }

    /**
     * Set the icon for this pricebutton.
     */
    public void setIcon(Image2 image, int rx, int ry,
                        int destW, int destH, int offsetX, int offsetY) {
        if (this.icon != null)
            this.scene.removeItem(this.icon);
        // Positioned relative to the button; the size and offset arguments are passed to
        // ImageSprite unchanged.
        this.icon = new ImageSprite(this.scene, image,
                                    this.x + rx, this.y + ry,
                                    destW, destH, offsetX, offsetY);
        this.scene.addItem(this.icon);
        this.scene.markAllDirty();
    }

    /**
     * Set the hover icon for this pricebutton.
     */
    public void setHoverIcon(Image2 image, int rx, int ry,
                        int destW, int destH, int offsetX, int offsetY) {
        // The hover icon is added like any other sprite and stays in the scene until it is
        // replaced or disposed.
        if (this.hoverIcon != null)
            this.scene.removeItem(this.hoverIcon);
        this.hoverIcon = new ImageSprite(this.scene, image,
                                    this.x + rx, this.y + ry,
                                    destW, destH, offsetX, offsetY);
        this.scene.addItem(this.hoverIcon);
        this.scene.markAllDirty();
    }

    /**
     * Set the pressed icon for this pricebutton.
     */
    public void setPressedIcon(Image2 image, int rx, int ry,
                        int destW, int destH, int offsetX, int offsetY) {
        // Same replace-then-add pattern as setIcon, with its own slot, so the three icons can
        // coexist.
        if (this.pressedIcon != null)
            this.scene.removeItem(this.pressedIcon);
        this.pressedIcon = new ImageSprite(this.scene, image,
                                    this.x + rx, this.y + ry,
                                    destW, destH, offsetX, offsetY);
        this.scene.addItem(this.pressedIcon);
        this.scene.markAllDirty();
    }

    // ======================================================================
    // Methods called by Scene
    // ======================================================================

    public void onAttach() {
        // A new caption label is created on every attach at the button's current position, with
        // its visibility left as TextLabel2 sets it.
        super.onAttach();
        this.captionSprite = new TextLabel2(this.scene,
                                         this.x + this.textX,
                                         this.y + this.textY,
                                         this.caption);
        this.scene.addItem(this.captionSprite);
    }

    /**
     * Pairs with onAttach so that repeated attach and detach cycles do not pile up caption labels.
     */
    public void onDetach() {
        super.onDetach();
        this.scene.removeItem(this.captionSprite);
    }

    public void dispose() {
        if (this.captionSprite != null) this.scene.removeItem(this.captionSprite);
        if (this.priceSprite != null) this.scene.removeItem(this.priceSprite);
        if (this.priceShadow != null) this.scene.removeItem(this.priceShadow);
        if (this.icon != null) this.scene.removeItem(this.icon);
        if (this.hoverIcon != null) this.scene.removeItem(this.hoverIcon);
        if (this.pressedIcon != null) this.scene.removeItem(this.pressedIcon);
        if (this.messageSprite != null) this.scene.removeItem(this.messageSprite);
        // The button itself is removed last, after all its companions.
        this.scene.removeItem(this);
    }

    /**
     * Remove the labels shown for this pricebutton, then dispose of it.
     */
    public void clearLabels() {
        if (this.captionSprite != null) this.scene.removeItem(this.captionSprite);
        if (this.priceSprite != null) this.scene.removeItem(this.priceSprite);
        if (this.priceShadow != null) this.scene.removeItem(this.priceShadow);
        this.dispose();
    }
}
