package unnamed;

import java.awt.image.RGBImageFilter;

/**
 * This filter scales the red, green, and blue components of
 * a surface.  The scaling factor can range from 0 (total black) to
 * 1 (original color); can be any positive number for brighten effects.
 *
 * @see RGBImageFilter
 */
public class BrightnessFilter extends RGBImageFilter {
    public double factor;

    /**
    * Creates a filter that brightens the pixels of an image.
    * @param factor  the factor by which to scale the brightness.
     */
    public BrightnessFilter(double factor) {
        this.factor = factor;
        // filterRGB ignores x and y, so the palette of an indexed image can be filtered instead of
        // each pixel.
        this.canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
        // Alpha is kept. Each channel is truncated and then capped at 255, so factor 1.5 turns 200
        // into 255 and factor 0.5 turns 201 into 100.
        int ir = rgb >> 16 & 0xff;
        int ig = rgb >> 8 & 0xff;
        int ib = rgb & 0xff;
        ir = (int)(ir * this.factor);
        ig = (int)(ig * this.factor);
        ib = (int)(ib * this.factor);
        if (ir > 0xff) ir = 0xff;
        if (ig > 0xff) ig = 0xff;
        if (ib > 0xff) ib = 0xff;
        rgb = (rgb & 0xff000000) | (ir << 16) | (ig << 8) | ib;
        return rgb;
    }
}
