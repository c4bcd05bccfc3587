package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/**
 * A surface of 32-bit ARGB pixels, row by row. A translucent or indexed surface keeps, for drawing,
 * its colours premultiplied by alpha and, for each pixel, the length of the run of pixels from it
 * to the right in its row that share its kind of alpha (clear, opaque or in between).
 */
public class Image2 {
	public int[] pixels;
	public int width;
	public int height;
	public boolean indexed;
	public boolean translucent;
	public Image source;            // set by Images.loadImage until the pixels are there

	private int[] premultiplied;
	private byte[] runs;
	private boolean changed = true;

	public Image2() {
	}

	public Image2(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
		refresh();
	}

	public void create(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		markChanged();
	}

	public void configure(boolean indexed, boolean translucent) {
		this.indexed = indexed;
		this.translucent = translucent;
		markChanged();
	}

	/**
	 * Call after writing pixels: finds whether any pixel is less than opaque.
	 */
	public void refresh() {
		translucent = false;
		for (int i = 0; i < pixels.length; i++) {
			if ((pixels[i] >>> 24) != 255) {
				translucent = true;
				break;
			}
		}
		markChanged();
	}

	public void markChanged() {
		changed = true;
	}

	/**
	 * Rebuilds the premultiplied colours and the runs after a change.
	 */
	public void flush() {
		if (!changed || !(indexed || translucent)) return;
		changed = false;
		premultiplied = new int[pixels.length];
		runs = new byte[pixels.length];
		for (int y = 0; y < height; y++) {
			int kind = -1;
			int run = 0;
			for (int i = y * width + width - 1; i >= y * width; i--) {
				int p = pixels[i];
				int a = p >>> 24;
				premultiplied[i] = a << 24 | ((p >> 16 & 255) * a / 255) << 16
					| ((p >> 8 & 255) * a / 255) << 8 | (p & 255) * a / 255;
				int k = a == 0 ? 0 : (a == 255 ? 2 : 1);
				run = (k == kind && run < 255) ? run + 1 : 1;
				kind = k;
				runs[i] = (byte) run;
			}
		}
	}

	public int[] colorModel() {
		return premultiplied;
	}

	public byte[] indexed() {
		return runs;
	}

	/**
	 * True once the pixels are there; an image from Images.loadImage gets them when it has
	 * finished loading.
	 */
	public boolean isReady() {
		if (pixels == null && source != null
				&& (Toolkit.getDefaultToolkit().checkImage(source, -1, -1, null) & ImageObserver.ALLBITS) != 0) {
			PixelGrabber grabber = new PixelGrabber(source, 0, 0, -1, -1, true);
			try {
				grabber.grabPixels();
			} catch (InterruptedException ex) {
				return false;
			}
			width = grabber.getWidth();
			height = grabber.getHeight();
			pixels = (int[]) grabber.getPixels();
			refresh();
		}
		return pixels != null;
	}
}
