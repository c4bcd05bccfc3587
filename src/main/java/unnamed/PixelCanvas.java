/*
 * Draws into the ARGB pixel array of one Image2 surface. Images and filled rectangles are shifted
 * by the origin, cut to the clip rectangle, then copied or alpha-blended pixel by pixel. Origin,
 * clip, tint and the tinting flag are state read by every draw call; the copy constructor starts
 * from the same state. drawString and drawRectOutline are built on drawSurface and fillRect.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

public class PixelCanvas {	
	public Image2 surface;
	/**
	 * In surface coordinates, origin already applied; starts as the whole surface.
	 */
	public Rectangle clip;
	public boolean tinting;
	/**
	 * Null until setTint runs; fillRect always reads it, drawSurface only when tinting is set.
	 */
	public Tint tint;
	public BitmapFont font;
	public int originX;
	public int originY;
	
	public PixelCanvas(Image2 surface) {
		this.surface = surface;

		this.clip = new Rectangle(0, 0, this.surface.width, this.surface.height);
	}
	
	public PixelCanvas(PixelCanvas source) {
		this.surface = source.surface;
		this.clip = source.clip;

		this.tinting = source.tinting;
		this.tint = source.tint;
		
		this.font = source.font;
		
		this.originX = source.originX;
		this.originY = source.originY;
	}

	public void clipRect(int x, int y, int width, int height) {
		// The clip can only shrink, and intersection returns a new Rectangle, so a canvas copied
		// from this one keeps its old clip.
		this.clip = new Rectangle(originX + x, originY + y, width, height).intersection(clip);
	}

	public void setTint(Color tint) {
		this.tint = new Tint(tint.getRed(), tint.getGreen(), tint.getBlue(), 255);
	}

	public void translate(int x, int y) {
		this.originX += x;
		this.originY += y;
	}
	
	public void drawSurface(Image2 surface, int dx, int dy, Rectangle sr) {
		int projectedX = dx + originX;
		int projectedY = dy + originY;
		Rectangle ir = new Rectangle(projectedX, projectedY, sr.width, sr.height).intersection(clip);
		
		// Skips whatever the clip cut from the left and top: drawing at x = -5 with clip x = 0
		// gives ir.x = 0 and sx = sr.x + 5.
		int sx = sr.x + ir.x - projectedX;
		int sy = sr.y + ir.y - projectedY;
		
		surface.flush();

		int[] dest = this.surface.pixels;
		int[] source = surface.pixels;
		int[] colorModel = surface.colorModel();
		// An opaque white tint changes nothing, so it falls through to the untinted paths.
		if(tinting && (tint.red != 255 || tint.green != 255 || tint.blue != 255 || tint.alpha != 255)) {
			int alphaScale = tint.alpha;
			int redScale = tint.red;
			int greenScale = tint.green;
			int blueScale = tint.blue;

			// Opaque destination: source weight ta out of 256, each channel also scaled by its
			// tint component, result stored opaque.
			if(!this.surface.indexed && !this.surface.translucent) {
				for(int y = 0; y < ir.height; y++) {
					int si = sx + (sy + y) * surface.width;
					int di = ir.x + (ir.y + y) * this.surface.width;
					
					for(int x = 0; x < ir.width; x++) {
						int d = dest[di];
						
						int t = source[si++];
						int ta = (((t >> 24) & 0xff) * alphaScale / 255) & 0xff;
						int sa = 256 - ta;

						dest[di++] =
							(((d & 0x0000ff) * sa) >> 8) + (((t & 0x0000ff) * ta * blueScale) >> 16) & 0x0000ff |
							(((d & 0x00ff00) * sa) >> 8) + (((t & 0x00ff00) * ta * greenScale) >> 16) & 0x00ff00 |
							(((d & 0xff0000) * sa) >> 8) + (((t & 0xff0000) * ta >> 8 & 0xff0000) * redScale >> 8) & 0xff0000 |
							0xff000000;
					}
				}
			}

			else {
				for(int y = 0; y < ir.height; y++) {
					int si = sx + (sy + y) * surface.width;
					int di = ir.x + (ir.y + y) * this.surface.width;
					
					for(int x = 0; x < ir.width; x++) {
						int d = dest[di];
						
						int t = source[si++];
						int ta = (((t >> 24) & 0xff) * alphaScale / 255) & 0xff;
						// Skipping zero coverage keeps a above 0 below, avoiding division by zero
						// over a transparent pixel.
						if(ta == 0) {
							di++;
							continue;
						}

						int da = (d >> 24) & 0xff;
						// Combined coverage: with da = 0 it equals ta; with da = 255 it stays 255.
						int a = da + ((255 - da) * ta / 255);
						
						// Source weight relative to the new alpha: over a transparent pixel ta
						// becomes 255, so the source nearly replaces it.
						ta = 255 * ta / a;
						int sa = 256 - ta;

						dest[di++] =
							(((d & 0x0000ff) * sa) >> 8) + (((t & 0x0000ff) * ta * blueScale) >> 16) & 0x0000ff |
							(((d & 0x00ff00) * sa) >> 8) + (((t & 0x00ff00) * ta * greenScale) >> 16) & 0x00ff00 |
							(((d & 0xff0000) * sa) >> 8) + (((t & 0xff0000) * ta >> 8 & 0xff0000) * redScale >> 8) & 0xff0000 |
							a << 24;
					}
				}
			}
		}
		else {
			// Opaque source: a plain row copy.
			if(!surface.indexed && !surface.translucent) {
				for(int y = 0; y < ir.height; y++) {
					int si = sx + (sy + y) * surface.width;
					int di = ir.x + (ir.y + y) * this.surface.width;
					
					for(int x = 0; x < ir.width; x++) {
						dest[di++] = source[si++];
					}
				}
			}
			else if(!this.surface.indexed && !this.surface.translucent) {
				// Each source byte is read as a run length, capped at the pixels left in the row;
				// the colorModel alpha at the run start picks copy (255), skip (0) or per-pixel
				// blend.
				byte[] indexed = surface.indexed();
				
				for(int y = 0; y < ir.height; y++) {
					int si = sx + (sy + y) * surface.width;
					int di = ir.x + (ir.y + y) * this.surface.width;

					int length;
					for(int x = ir.width; x > 0; x -= length) {
						int pi = colorModel[si];
						length = indexed[si] & 255;
						length = length <= x ? length : x;

						int pa = 256 - (pi >> 24 & 255);
						if(pa == 1) {
							for(int i = 0; i < length; i++) {
								dest[di++] = source[si++];
							}
						}
						else if(pa != 256) {
							for(int i = 0; i < length; i++) {
								pi = colorModel[si++];
								pa = 256 - (pi >> 24 & 255);

								int d = dest[di];
								// The colorModel value is added unscaled; destination channels are
								// scaled by (256 - alpha) / 256.
								dest[di++] = 0xff000000 | pi + (((d & 0x0000ff) * pa) >> 8 & 0x0000ff) | ((((d & 0x00ff00) * pa) >> 8) & 0x00ff00) | ((((d & 0xff0000) * pa) >> 8) & 0xff0000);
							}
						}
						else {
							di += length;
							si += length;
						}
					}
				}
			}
			else {
				for(int y = 0; y < ir.height; y++) {
					int si = sx + (sy + y) * surface.width;
					int di = ir.x + (ir.y + y) * this.surface.width;
					
					for(int x = 0; x < ir.width; x++) {
						int d = dest[di];
						
						int t = source[si++];
						int ta = t >> 24 & 255;
						if(ta == 0) {
							di++;
							continue;
						}

						int da = (d >> 24) & 0xff;
						int a = da + ((255 - da) * ta / 255);
						
						ta = 255 * ta / a;
						int sa = 256 - ta;

						dest[di++] =
							(((d & 0x0000ff) * sa) >> 8) + ((t & 0x0000ff) * ta >> 8) & 0x0000ff |
							(((d & 0x00ff00) * sa) >> 8) + ((t & 0x00ff00) * ta >> 8) & 0x00ff00 |
							(((d & 0xff0000) * sa) >> 8) + ((t & 0xff0000) * ta >> 8) & 0xff0000 |
							a << 24;
					}
				}
			}
		}
		
		this.surface.markChanged();
	}
	
	public void drawSurfaceAt(Image2 surface, int dx, int dy) {
		drawSurface(surface, dx, dy, new Rectangle(0, 0, surface.width, surface.height));
	}
	
	public void fillRect(int x, int y, int width, int height) {
		Rectangle rectangle = new Rectangle(originX + x, originY + y, width, height).intersection(clip);

		// The tint is used here even when tinting is false.
		int color = tint.argb();
		int alpha = color >> 24 & 255;

		// Full alpha overwrites and zero alpha draws nothing; returning on zero also keeps a above
		// 0 in the blend's division.
		if(alpha == 255) {
			for(int y0 = 0; y0 < rectangle.height; y0++) {
				int k = rectangle.x + (rectangle.y + y0) * surface.width;
				for(int x0 = 0; x0 < rectangle.width; x0++) {
					this.surface.pixels[k++] = color;
				}
			}
			
			return;
		}
		else if(alpha == 0) {
			return;
		}
		else {
			for(int y0 = 0; y0 < rectangle.height; y0++) {
				int i = rectangle.x + (rectangle.y + y0) * surface.width;
				for (int x0 = 0; x0 < rectangle.width; x0++) {
					int d = this.surface.pixels[i];
					
					int da = (d >> 24) & 0xff;
					int a = da + ((255 - da) * alpha / 255);

					// Per-pixel blend weight; the tint alpha itself stays unchanged
					int blend = 255 * alpha / a;
					int sa = 256 - blend;

					this.surface.pixels[i++] =
						(((d & 0x0000ff) * sa) >> 8) + ((color & 0x0000ff) * blend >> 8) & 0x0000ff |
						(((d & 0x00ff00) * sa) >> 8) + ((color & 0x00ff00) * blend >> 8) & 0x00ff00 |
						(((d & 0xff0000) * sa) >> 8) + ((color & 0xff0000) * blend >> 8) & 0xff0000 |
						a << 24;
				}
			}
			
			return;
		}
	}
	
	public void drawRectOutline(int x, int y, int width, int height) {	   
		// Edges are inclusive: width 3, height 2 cover columns x to x+3 and rows y to y+2.
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y + 1, 1, height - 1);
		fillRect(x + width, y + 1, 1, height - 1);
	}
	
	public void drawString(String text, int x, int y) {
		// Glyphs are always drawn tinted so text takes the tint colour; the old flag is restored
		// after.
		boolean prev_tinting = tinting;
		tinting = true;

		int _x = x;
		// y is the baseline, so glyph tops sit ascent pixels above it.
		int _y = y - font.ascent;
		for(int i = 0; i < text.length(); i++) {
			// Only the low 8 bits index the glyph tables; width-0 glyphs are neither drawn nor
			// advance the pen.
			char ch = (char)(text.charAt(i) & 255);
			
			int bx = font.glyphX[ch];
			int bw = font.glyphWidth[ch];
			if(bw > 0) {
				drawSurface (font.glyphImage, _x, _y, new Rectangle(bx, 0, bw, font.lineHeight));
				_x += bw;
			}
		}
		
		tinting = prev_tinting;
	}
}
