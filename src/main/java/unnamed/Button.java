package unnamed;

import java.awt.Color;
import java.awt.Font;

// This passes control events up an event listener chain.
public class Button extends Sprite {
    /**
     * Draws either the supplied images or, when neither image nor pressedImage is set, a plain
     * bevelled box with a centred label. id is handed to every listener call.
     */
    public String label = "";
    public BitmapFont labelFont;

    public Image2 image;                 // fixed surface to draw
    public Image2 hoverImage;            // fixed surface to draw while hovered
    public Image2 pressedImage;          // fixed surface to draw while pressed
    public Image2 disabledImage;         // fixed surface to draw while disabled
    public boolean raised;      // if true, inverts the sunken state
    public int id;                     // passed to the listener

    public ValueListener listener;


    public Button(Scene scene, int id, ValueListener l) {
        super(scene);
        this.id = id;
        this.listener = l;
        this.labelFont = scene.host.loadFont("SansSerif", Font.PLAIN, 12);
    }


    public void paint(PixelCanvas canvas) {
        // Sunken only while the pointer is over the button and held, unless disabled. raised flips
        // the result.
        boolean sunken = (this.hovered && this.pressed && !this.disabled) ^ this.raised;
        if (this.image == null && this.pressedImage == null) {
            // If neither the normal nor the pressed image is set, draw a plain pressed or released button.
            int width = this.width;
            int height = this.height;
            canvas.setTint(new Color(212, 212, 212));
            canvas.fillRect(0, 0, width, height);
            canvas.font = this.labelFont;
            int fontw = canvas.font.measureWidth(this.label);
            // Centres the label. A width of 100 with text 40 wide gives lx 30. A height of 33 with
            // lineHeight 13 and ascent 10 gives baseline 20.
            int lx = (width-fontw)/2;
            int ly = (height-canvas.font.lineHeight)/2+canvas.font.ascent;
            // Sunken draws dark top-left and light bottom-right edges and shifts the label by one
            // pixel. Released swaps the edge colours.
            if (sunken) {
                canvas.setTint(Color.black);
                canvas.fillRect(0, 0, width-1, 1);
                canvas.fillRect(0, 0, 1, height-1);
                canvas.setTint(new Color(255, 255, 255));
                canvas.fillRect(0, height-1, width, 1);
                canvas.fillRect(width-1, 0, 1, height);
                canvas.setTint(new Color(132, 132, 132));
                canvas.fillRect(1, 1, width-3, 1);
                canvas.fillRect(1, 1, 1, height-3);
                if (this.label != null) {
                    canvas.setTint(Color.black);
                    canvas.drawString(this.label, lx+1, ly+1);
                }
            } else {
                canvas.setTint(new Color(255, 255, 255));
                canvas.fillRect(0, 0, width-1, 1);
                canvas.fillRect(0, 0, 1, height-1);
                canvas.setTint(Color.black);
                canvas.fillRect(0, height-1, width, 1);
                canvas.fillRect(width-1, 0, 1, height);
                canvas.setTint(new Color(132, 132, 132));
                canvas.fillRect(1, height-2, width-2, 1);
                canvas.fillRect(width-2, 1, 1, height-2);
                if (this.label != null) {
                    canvas.setTint(Color.black);
                    canvas.drawString(this.label, lx, ly);
                }
            }
        } else if (sunken) {
            // if the button is being pressed...
            if (this.pressedImage != null) {
                canvas.drawSurfaceAt(this.pressedImage, 0, 0);
            } else if (this.hoverImage != null) {
                // Without a pressed image, the other image is drawn one pixel down and right so it
                // looks pushed in.
                canvas.drawSurfaceAt(this.hoverImage, 1, 1);
            } else {
                canvas.drawSurfaceAt(this.image, 1, 1);
            }
        } else if (this.disabled && this.disabledImage != null) {
            // if not being pressed, and is disabled...
            canvas.drawSurfaceAt(this.disabledImage, 0, 0);
        } else if ((this.pressed || this.hovered) && this.hoverImage != null) {
            // if not being pressed, and button is hovered...
            canvas.drawSurfaceAt(this.hoverImage, 0, 0);
        } else if (this.image != null) {
            // if not being pressed, and the regular image exists...
            canvas.drawSurfaceAt(this.image, 0, 0);
        }
    }

    // ======================================================================
    // Methods called by Scene
    // ======================================================================

    public void onAttach() {
        super.onAttach();
        // Repaints on attach and detach whenever the look can depend on hover.
        if (this.hovered || this.hoverImage != null) this.invalidate();
    }

    public void onDetach() {
        super.onDetach();
        if (this.hovered || this.hoverImage != null) this.invalidate();
    }

    public void onPress(int x, int y, int button) {
        super.onPress(x, y, button);
        // buttonPressed fires on press, buttonClicked on release only if pressed is still set, and
        // buttonHeld on every update while held over the button. None of them fire while disabled.
        // A drag over the button (a negative button) is not a press.
        if (!this.disabled && button >= 0) this.listener.buttonPressed(this.id);
        this.invalidate();
    }

    public void onRelease(int x, int y) {
        super.onRelease(x, y);
        if (this.pressed && !this.disabled) this.listener.buttonClicked(this.id);
        this.invalidate();
    }

    public void update() {
        if (this.hovered && this.pressed && !this.disabled) this.listener.buttonHeld(this.id);
    }
}
