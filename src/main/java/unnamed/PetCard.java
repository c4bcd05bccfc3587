package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;

/**
 * Toggle card for one pet. Its two name labels and its image are separate scene items that it
 * removes in dispose.
 */
public final class PetCard extends Button
{
    private TextLabel nameLabel;
    private TextLabel shadowLabel;
    private ImageSprite petImage;
    /**
     * Shared by all cards and changed only in onPress, so it counts raised cards across the whole
     * screen.
     */
    public static int selectedCount = 0;
    private FishtankApplet applet;

    public PetCard(FishtankApplet applet, int index, ValueListener listener)
    {
        super(applet.scene, index, listener);
        
        this.applet = applet;
        handCursor = true;
        super.image = this.applet.assets.images[26];
        pressedImage = this.applet.assets.images[25];
    }

    public void onPress(int mouseX, int mouseY, int mouseButton)
    {
        // A drag over the card (negative button) toggles nothing.
        if (mouseButton < 0)
            return;
        // raised is assigned after super.onPress, so the value set below is the one that stays.
        super.onPress(mouseX, mouseY, mouseButton);
        
        // At most three cards can be selected at once
        if (raised) 
        {
            raised = false;
            selectedCount = selectedCount - 1;
        }
        else if (selectedCount <= 2) 
        {
            raised = true;
            selectedCount = selectedCount + 1;
        }
        
        // The sound plays even when a fourth selection is refused.
        applet.playSound(12);
    }

    public void setName(String name)
    {
        // Both labels are always created together, so checking one covers both.
        if (nameLabel != null)
        {
            scene.removeItem(nameLabel);
            scene.removeItem(shadowLabel);
        }
        
        // Placement uses the card's current x and y, so setBounds must come first; the same holds
        // for setPetImage.
        shadowLabel = new TextLabel(scene);
        shadowLabel.font = scene.host.loadFont("Arial", 1, 12);
        shadowLabel.setText(name);
        shadowLabel.alignment = 1;
        shadowLabel.color = new Color(50, 120, 160);
        shadowLabel.acceptsMouse = false;
        shadowLabel.x = this.x + 1;
        shadowLabel.y = this.y + 44 + 1;
        shadowLabel.height = shadowLabel.font.lineHeight;
        shadowLabel.width = 78;
        // shadowLabel is added first, one pixel down and right. nameLabel is added after it at the
        // card origin.
        scene.addItem(shadowLabel);
        
        nameLabel = new TextLabel(scene);
        nameLabel.font = scene.host.loadFont("Arial", 1, 12);
        nameLabel.setText(name);
        nameLabel.alignment = 1;
        nameLabel.color = new Color(140, 210, 235);
        nameLabel.acceptsMouse = false;
        nameLabel.x = this.x;
        nameLabel.y = this.y + 44;
        nameLabel.height = nameLabel.font.lineHeight;
        nameLabel.width = 78;
        scene.addItem(nameLabel);
        
        scene.markAllDirty();
    }

    public void setPetImage(Image2 image, int offsetX, int offsetY, int width, int height, int sheetX, int sheetY)
    {
        if (petImage != null)
            scene.removeItem(petImage);
        
        petImage = new ImageSprite(scene, image, this.x + offsetX, this.y + offsetY, width, height, sheetX, sheetY);
        scene.addItem(petImage);
        
        scene.markAllDirty();
    }

    public void dispose()
    {
        if (nameLabel != null)
            scene.removeItem(nameLabel);
        
        if (shadowLabel != null)
            scene.removeItem(shadowLabel);
        
        if (petImage != null)
            scene.removeItem(petImage);
        
        scene.removeItem(this);
    }
}
