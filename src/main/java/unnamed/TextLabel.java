/*
 * Sprite that draws one line of text in its font and colour, placed left, centred or right inside
 * its bounds and centred vertically.
 */
package unnamed;

import java.awt.Color;

public class TextLabel extends Sprite {

	public String text = "";
	public Color color = Color.black;
	// 0 = left, 1 = centred, anything else = right-aligned
	public int alignment = 0;
	public BitmapFont font;
	
	public TextLabel(Scene scene) {
		super(scene);
		this.font = scene.host.loadFont("SansSerif", 0, 12);
	}
	
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	public void paint(PixelCanvas g) {
		g.setTint(color);
		g.font = font;
		int xp = 0;
		// Centres the line vertically: height 20, lineHeight 14 and ascent 11 give a baseline at 3
		// + 11 = 14.
		int yp = ((super.height - font.lineHeight) / 2) + font.ascent;
		switch (alignment) {
		
			case 0:
				xp = 0;
				break;
				
			case 1:
				xp = (super.width - font.measureWidth(text)) / 2;
				break;
			
			default:
				xp = super.width - font.measureWidth(text);
				break;
		}
		g.drawString(text, xp, yp);
	}
}
