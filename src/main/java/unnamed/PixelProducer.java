/*
 * Serves a fixed int pixel array as an AWT ImageProducer to one consumer at a time, sending the
 * whole array as one frame per production. The array is held by reference, so resend pushes
 * whatever it holds now.
 */
package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public class PixelProducer
	implements ImageProducer {
	private ImageConsumer consumer;
	private int width;
	private int height;
	private ColorModel colorModel;
	private int[] pixels;
	private int hints;
	private int flags;
	
	public PixelProducer(int width, int height, ColorModel colorModel, int[] pixels) {
		this.width = width;
		this.height = height;
		this.colorModel = colorModel;
		this.pixels = pixels;
		hints = ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME;
		flags = ImageConsumer.SINGLEFRAMEDONE;
	}
	
	/** A new consumer gets the image at once, header first, as startProduction gives it. */
	public synchronized void addConsumer(ImageConsumer consumer) {
		startProduction(consumer);
	}
	
	public final void startProduction(ImageConsumer consumer) {
		// The header goes out only when the consumer changes; a repeat call sends just the pixels
		// and completion.
		if(this.consumer != consumer) {
			this.consumer = consumer;
			this.consumer.setDimensions(width, height);
			this.consumer.setProperties(null);
			this.consumer.setColorModel(colorModel);
			this.consumer.setHints(hints);
		}
		
		this.consumer.setPixels(0, 0, width, height, colorModel, pixels, 0, width);
		this.consumer.imageComplete(flags);	
	}
	
	public void resend() {
		if(consumer != null)
			startProduction(consumer);
	}
	
	public final boolean isConsumer(ImageConsumer consumer) {
		return this.consumer == consumer;
	}
	
	public final void requestTopDownLeftRightResend(ImageConsumer consumer) {  }
	/**
	 * Removal does nothing, so the last consumer stays stored and resend keeps reaching it.
	 */
	public final void removeConsumer(ImageConsumer consumer) {  }
}
