package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * Caches a font's glyphs side by side in one image as white pixels whose alpha is the rendered
 * coverage.
 */
public class BitmapFont
{
   public AppletBase owner;       // the applet that owns the font
   public Image2 glyphImage;     // our bitmap font
   public int[] glyphX = new int[256];
   public int[] glyphWidth = new int[256];
   public int lineHeight;   // how high is the font?
   public int ascent;       // ascent used for rendering lines of text

   // constructor; pass the applet and a font (Arial, Courier, etc.)
   public BitmapFont(AppletBase owner, Font f)
   {
      this.owner = owner;
      // Covers codes 32 to 125; other codes keep width 0 and draw nothing.
      char firstChar = 32;  // first ASCII character we will scan in font
      char lastChar = 126;     // scanning stops before this character

      // process font and create bitmap font in memory
      Graphics g = ((Images) owner.resources).canvas.getGraphics();
      g.setFont(f);
      FontMetrics fm = g.getFontMetrics();
      lineHeight = fm.getHeight();
      ascent = fm.getAscent();

      // find out how big the bitmap font needs to be
      int totalWidth = 0;
      int maxWidth = 0;
      for (char ch = firstChar; ch < lastChar; ch++)
      {
         glyphX[ch] = totalWidth;
         glyphWidth[ch] = fm.charWidth(ch);
         // maxWidth ends as the largest glyph width and sets the width of the scratch image each
         // character is drawn into.
         if (glyphWidth[ch] > maxWidth)
            maxWidth = glyphWidth[ch];
         // 2 blank pixels separate the glyphs; they stay 0 in pixelData.
         totalWidth += glyphWidth[ch] + 2;
      }

      // create an image to draw letters onto
      Image image = owner.createImage(maxWidth, lineHeight);
      g.dispose();
      g = image.getGraphics();
      int[] pixelData = new int[totalWidth * lineHeight];

      // draw font onto bitmap
      for (char ch = firstChar; ch < lastChar; ch++)
      {
         g.setFont(f);
         g.setColor(new Color(0, 0, 0));
         // Clearing to black before each character keeps the previous glyph out of the grab.
         g.fillRect(0, 0, maxWidth, lineHeight);
         g.setColor(new Color(255, 255, 255));
         g.drawString(String.valueOf(ch), 0, ascent);
         PixelGrabber grabber =
            new PixelGrabber(image, 0, 0, maxWidth, lineHeight, true);
         try
         {
            grabber.grabPixels();
         }
         catch (Exception ex)
         {
         }
         int[] colorarray = (int[]) grabber.getPixels();

         // draw in font image as antialiased pixels (pixel strength becomes alpha of white)
         int pointerSrc;
         int pointerDest;
         for (int yy = 0; yy < lineHeight; yy++)
         {
            pointerSrc = yy * maxWidth;
            pointerDest = (yy * totalWidth + glyphX[ch]);
            for (int xx = 0; xx < glyphWidth[ch]; xx++)
            {
               int value = Math.max(colorarray[pointerSrc] & 0xff,
                  (colorarray[pointerSrc] >> 8) & 0xff);
               // Alpha is the stronger of blue and green and the color stays white. Example: value
               // 128 gives 0x80ffffff.
               pixelData[pointerDest++] = (value << 24) | 0x00ffffff;
               pointerSrc++;
            }
         }
      }
      g.dispose();

      // create an image of the bytes we read in
      glyphImage = new Image2(pixelData, totalWidth, lineHeight);
   }

   // return width of string in pixels when rendered with this font
   public int measureWidth(String s)
   {
      int width = 0;
      for (int i = 0; i < s.length(); i++)
         width += glyphWidth[s.charAt(i) & 0xff];
      return width;
   }
}
