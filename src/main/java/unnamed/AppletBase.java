package unnamed;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

/**
 * Applet base of the game: makes the Scene that fills the applet, runs a frame thread every
 * frameInterval ms (tick(), then the scene's render, under the applet's lock), hands the mouse and
 * the keys to the scene and draws it.
 */
public class AppletBase extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener {
	public Scene scene;
	public Object resources;     // the asset holder, set by the game before setUpGame
	public Object window;        // the page's window, once a script call has looked it up
	public int frameInterval = 40;
	public int screenWidth;
	public int screenHeight;

	private Thread frameThread;
	private Hashtable fonts = new Hashtable();

	public void init() {
		setUpGame();
	}

	public void setUpGame() {
		screenWidth = getSize().width;
		screenHeight = getSize().height;
		scene = new Scene(this, this);
		scene.setPendingSize(screenWidth, screenHeight);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/** Nothing here keeps the game from running. */
	public boolean canRun() {
		return true;
	}

	public void start() {
		frameThread = new Thread(this);
		frameThread.start();
		requestFocus();
	}

	public void stop() {
		frameThread = null;
	}

	public void destroy() {
		shutDown();
	}

	public void shutDown() {
		frameThread = null;
		scene.releaseBuffer();
	}

	public void run() {
		Thread me = Thread.currentThread();
		while (frameThread == me) {
			synchronized (this) {
				tick();
				scene.render();
			}
			try {
				Thread.sleep(frameInterval);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	/** One frame of the scene's items. */
	public synchronized void tick() {
		scene.refreshItems();
	}

	/** Under the lock, as tick and render are: the first drawing of the buffer starts its production. */
	public synchronized void paint(Graphics g) {
		if (scene != null) scene.paint(g);
	}

	public void update(Graphics g) {
		paint(g);
	}

	// ======================================================================
	// Fonts and images
	// ======================================================================

	/**
	 * The sans faces that the game asks for (Arial, Helvetica, SansSerif) stood for Arial where it
	 * was made. The machine's own sans is wider and pushes lines past the screen and the dialogs, so
	 * they are drawn in the condensed sans, near Arial's widths.
	 */
	public Font makeFont(String name, int style, int size) {
		Font font = new Font(name, style, size);
		if (font.getFamily().equals(Font.SANS_SERIF) || font.getFamily().equals(Font.DIALOG))
			font = new Font("DejaVu Sans Condensed", style, size);
		return font;
	}

	/** The pixel font of a face, made once and then shared. */
	public BitmapFont loadFont(String name, int style, int size) {
		String key = name + "," + style + "," + size;
		BitmapFont font = (BitmapFont) fonts.get(key);
		if (font == null) {
			font = new BitmapFont(this, makeFont(name, style, size));
			fonts.put(key, font);
		}
		return font;
	}

	public void releaseImage(Image image) {
		image.flush();
	}

	/** No cursor resources are held, so there is nothing to give back. */
	public void releaseCursor(Point cursor) {
	}

	// ======================================================================
	// Input into the scene
	// ======================================================================

	public void mousePressed(MouseEvent e) {
		requestFocus();
		scene.mouseDown(e.getX(), e.getY(), e.getButton());
	}

	public void mouseReleased(MouseEvent e) {
		scene.mouseUp(e.getX(), e.getY());
	}

	public void mouseMoved(MouseEvent e) {
		scene.mouseMoved(e.getX(), e.getY());
	}

	public void mouseDragged(MouseEvent e) {
		scene.mouseDragged(e.getX(), e.getY());
	}

	public void mouseExited(MouseEvent e) {
		scene.mouseExited(e.getX(), e.getY());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		char c = e.getKeyChar();
		scene.keyPressed(c != KeyEvent.CHAR_UNDEFINED ? c : e.getKeyCode(), e.isControlDown(), e.isShiftDown());
	}

	public void keyReleased(KeyEvent e) {
		char c = e.getKeyChar();
		scene.keyReleased(c != KeyEvent.CHAR_UNDEFINED ? c : e.getKeyCode(), e.isControlDown(), e.isShiftDown());
	}

	public void keyTyped(KeyEvent e) {
	}
}
