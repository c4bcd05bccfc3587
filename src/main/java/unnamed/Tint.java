package unnamed;

/**
 * A drawing colour with its alpha, each channel 0..255.
 */
public class Tint {
	public int red;
	public int green;
	public int blue;
	public int alpha;

	public Tint(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public int argb() {
		return alpha << 24 | red << 16 | green << 8 | blue;
	}
}
