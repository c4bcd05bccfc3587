/*
 * A white caption box with a black outline, sized from its text and created hidden. paint()
 * centres the single line vertically, 4 px from the left edge.
 */
package unnamed;

import java.awt.Color;

public final class TextLabel2
        extends TextLabel {

    public String text = "";
    private BitmapFont captionFont;

    public TextLabel2(Scene scene, int x, int y, String text) {
        super(scene);
        this.x = x;
        this.y = y;
        this.captionFont = scene.host.loadFont("Helvetica", 0, 11);
        this.text = text;
        this.height = this.captionFont.lineHeight + 3;
        // Width is measured once here, so later changes to text don't resize the box.
        this.width = this.captionFont.measureWidth(this.text) + 6;
        visible = false;
    }

    public void paint(PixelCanvas canvas) {
        canvas.setTint(Color.white);
        canvas.fillRect(0, 0, this.width, this.height);
        canvas.setTint(Color.black);
        canvas.drawRectOutline(0, 0, this.width - 1, this.height - 1);
        canvas.font = captionFont;
        int baseY = (this.height - captionFont.lineHeight >> 1) + captionFont.ascent;
        canvas.drawString(text, 4, baseY + 1);
    }
}
