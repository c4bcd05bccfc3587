package unnamed;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * An item of a Scene: a rectangle at x, y that paints itself and takes the mouse and keys. The
 * scene calls refresh() once a frame, which runs update(); mouse positions reach the hooks in
 * item-local coordinates.
 */
public class Sprite {
	public Scene scene;
	public int x, y, width, height;

	public boolean visible = true;       // painted by the scene
	public boolean acceptsMouse = true;  // can be hit by the mouse
	public boolean inputBlocked;         // a hit on it reaches nothing below
	public boolean mask;
	public boolean dirty;

	public boolean hovered;   // the pointer is over it
	public boolean pressed;   // the mouse is held on it
	public boolean disabled;
	public boolean handCursor;

	public Tint[] palette;

	public Sprite(Scene scene) {
		this.scene = scene;
	}

	// ======================================================================
	// Scene calls
	// ======================================================================

	public void attach(Scene scene) {
		onAttach();
	}

	public void detach(Scene scene) {
		onDetach();
	}

	public void onAttach() {
	}

	public void onDetach() {
	}

	public void refresh() {
		update();
	}

	/** Per-frame work; the base asks for a repaint. */
	public void update() {
		invalidate();
	}

	/** Asks for a repaint. */
	public void tick() {
		invalidate();
	}

	public void invalidate() {
		scene.invalidateItem(this);
	}

	public void paint(PixelCanvas g) {
		draw(g);
	}

	public void draw(PixelCanvas g) {
	}

	public void mouseEnter() {
		hovered = true;
		invalidate();
	}

	public void mouseExit() {
		hovered = false;
		invalidate();
	}

	public void mouseMove(int x, int y) {
	}

	public void mouseDown(int x, int y, int button) {
		pressed = true;
		onPress(x, y, button);
	}

	/** A drag reaches the press hook with a negative button. */
	public void mouseDrag(int x, int y) {
		onPress(x, y, -1);
	}

	/** A release away from the item leaves it no longer pressed when onRelease runs. */
	public void mouseUp(int x, int y) {
		if (!hovered) pressed = false;
		onRelease(x, y);
		pressed = false;
	}

	public void onPress(int x, int y, int button) {
	}

	public void onRelease(int x, int y) {
	}

	public boolean isFocusable() {
		return false;
	}

	public void gainFocus() {
	}

	public void loseFocus() {
	}

	public void keyDown(int key, boolean ctl, boolean shift) {
	}

	public void keyUp(int key, boolean ctl, boolean shift) {
	}

	// ======================================================================
	// Geometry
	// ======================================================================

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		invalidate();
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		invalidate();
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public boolean containsPoint(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean intersects(Sprite other) {
		return getBounds().intersects(other.getBounds());
	}

	public boolean isTransparent() {
		return true;
	}

	public void setEnabled(boolean enabled) {
		disabled = !enabled;
		invalidate();
	}

	// ======================================================================
	// Text in palette colours
	// ======================================================================

	/** Rows of {red, green, blue}, opaque. */
	public void setPalette(int[][] colors) {
		palette = new Tint[colors.length];
		for (int i = 0; i < colors.length; i++)
			palette[i] = new Tint(colors[i][0], colors[i][1], colors[i][2], 255);
	}

	/** Draws one line centred across the item, its top at y. */
	public void drawLine(PixelCanvas g, int y, String text) {
		g.drawString(text, (width - g.font.measureWidth(text)) / 2, y + g.font.ascent);
	}

	/** Height of text wrapped at the bounds' width. */
	public int measureWrapped(PixelCanvas g, Rectangle bounds, String text, int selected) {
		return wrap(g.font, text, bounds.width).size() * g.font.lineHeight;
	}

	/**
	 * Draws text wrapped at the bounds' width, each line centred, from the top of the bounds down.
	 * selected and start are kept for callers; every line is drawn alike.
	 */
	public void drawWrapped(PixelCanvas g, Rectangle bounds, String text, int selected, int start) {
		Vector lines = wrap(g.font, text, bounds.width);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			g.drawString(line, bounds.x + (bounds.width - g.font.measureWidth(line)) / 2,
				bounds.y + i * g.font.lineHeight + g.font.ascent);
		}
	}

	private static Vector wrap(BitmapFont font, String text, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) end = text.length();
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && font.measureWidth(joined) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		lines.addElement(line);
		return lines;
	}
}
