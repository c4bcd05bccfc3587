/*
 * Supplies the image and sound file lists for the loader, then turns loaded images into game
 * assets. loadSprites runs buildFont first, so the glyph table and the two font images exist
 * before any sprite work. buildFont draws every character of fontCharset once, with a gray halo,
 * onto an offscreen AWT image, grabs its pixels and recolors them into fontTextImage and
 * fontShadowImage. The rest of loadSprites reads super.loadedImages by fixed index, so those slots
 * must be filled before it is called.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;

public class GameAssets extends Images
{
   // *** These strings contain the names of the assets to load *** //

   // imageNames: names of image files
   public String imageNames[] = {"aliens80.gif", "aquarium.jpg", "threefs.gif",
   "pets3240.gif", "pets4032.gif", "blank.gif", "choosepets.gif", "choosetank.gif",
   "fish4032.gif", "helpbtnu.gif", "introcontinue.gif", "introoutline.gif",
   "introstart.gif", "levelcomplete.gif", "logo.gif", "menu.jpg", "menubtnd.gif",
   "menubtnu.gif", "misc20.gif", "misc28.gif", "misc36.gif", "missle20.gif",
   "nextlevelbtn.gif", "aquarium2sm.jpg", "aquariumsm.jpg", "petbtnd.gif",
   "petbtnu.gif", "shot20.gif", "warp1180.gif", "helpbtnd.gif", "soundbtnu.gif",
   "soundbtnd.gif", "pausebtnu.gif", "pausebtnd.gif", "helprestart.gif",
   "fblogo.gif", "bear80.gif"};

   // soundNames: names of sound files
   public String soundNames[] = {"silence.au", "bubbles.au", "buy.au", "buzzer.au",
   "tapglass.au", "die.au", "slurp.au", "grow.au", "points.au", "roar.au",
   "dropfood.au", "zap.au", "buttonclick.au", "awooga.au", "fart.au", "hatch.au",
   "ricochet.au", "zzam.au", "missle.au", "explode.au", "diamond.au",
   "levelup.au", "chomp.au", "sing.au", "guffaw.au"};


   // characters that can be rendered by the font engine
   public String fontCharset = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz !?-':.";
   /**
    * Indexed by the character itself, not its position in fontCharset; every character there is
    * below 127, so 255 slots are enough.
    */
   public int[] charAdvance = new int[255];
   /**
    * Left edge of each character's cell in the font images, one pixel left of where its cell
    * starts.
    */
   public int[] charOffset = new int[255];
   /**
    * Includes four extra pixels so the halo, drawn up to two pixels above and below, stays inside
    * the image.
    */
   public int fontHeight;
   public int fontAscent;
   public Image2 fontTextImage;
   public Image2 fontShadowImage;

   // ImageArrays (public, so other classes can access them)
   public Image2[] fishSprites = new Image2[80];

   // public images
   public Image2 miscScale110;    // slightly lighter than normal
   public Image2 miscScale120;    // a bit lighter than normal
   public Image2 miscScale130;    // even lighter
   public Image2 miscScale140;    // even lighter
   public Image2 miscScale150;    // even lighter
   public Image2 miscScale160;    // even lighter
   public Image2 miscScale090;    // slightly darker
   public Image2 miscScale080;    // slightly darker
   public Image2 introContinueLarge;
   public Image2 introContinueSmall;
   public Image2 nextLevelLarge;
   public Image2 nextLevelSmall;
   public Image2 helpRestartLarge;
   public Image2 helpRestartSmall;
   public Image2 introStartLarge;
   public Image2 introStartSmall;
   public Image2 petButtonLarge;
   public Image2 petButtonSmall;
   public Image2 aquariumThumbLarge;
   public Image2 aquariumThumbSmall;
   public Image2 aquarium2ThumbLarge;
   public Image2 aquarium2ThumbSmall;
   /**
    * Field initializers run after super(game) returns, so this load happens during construction.
    */
   public Image2 aquarium2Background = loadImage(
      "images/aquarium2.jpg");

   public GameAssets(FishtankApplet game)
   {
      super(game); // pass applet reference to parent
   }

   // return the list of image file names
   public String[] getImageNames()
   {
      return imageNames;
   }
   public String[] getSoundNames()
   {
      return soundNames;
   }
   public int getFontSize()
   {
      // Matches the point size that buildFont passes to makeFont.
      return 12;
   }

   private void buildFont()
   {
      // generate pixel font

      // first get font metrics of Arial font
      Font displayFont = super.game
         .makeFont("Arial", Font.BOLD, 12);
      Graphics g = super.canvas.getGraphics();
      g.setFont(displayFont);
      FontMetrics fontMetrics = g.getFontMetrics();
      // Two pixels of padding above and two below, for the vertical halo offsets of plus or minus
      // two.
      fontHeight = fontMetrics.getHeight() + 4;
      // Shifts the baseline down by the top padding of two pixels.
      fontAscent = fontMetrics.getAscent() + 2;

      // get number of font letters and size of image
      int numLetters = fontCharset.length();
      int w = 0;
      for (int i = 0; i < numLetters; i++)
      {
         char c = fontCharset.charAt(i);
         // Example: if '0' is 7 pixels wide, its advance is 12; '1' then gets offset 11 and is
         // drawn at x = 14, that is, offset plus 3.
         charOffset[c] = w - 1;
         // Five extra pixels leave room for the halo, two pixels on each side, plus one pixel of
         // gap.
         charAdvance[c] = fontMetrics.charWidth(c) + 5;
         w += charAdvance[c];
      }

      // create image
      Image image = super.game.createImage(w, fontHeight);
      g.dispose();

      // draw text to image
      g = image.getGraphics();

      // fill background
      g.setColor(new Color(0, 0, 0));
      // A black background lets the pixel pass read strength from brightness alone: black means
      // empty, gray means halo, white means glyph.
      g.fillRect(0, 0, w, fontHeight);
      g.setFont(displayFont);

      // draw each letter
      int x = 2;
      for (int i = 0; i < numLetters; i++)
      {
         char c = fontCharset.charAt(i);
         String s = String.valueOf(c);
         // Same value as fontAscent; each glyph sits on this baseline.
         int ascent = fontMetrics.getAscent() + 2;

         // draw shadow
         g.setColor(new Color(128, 128, 128));
         // Twelve copies at offsets up to two pixels in each direction build a gray halo; the
         // white glyph drawn after them covers the center.
         g.drawString(s, x + 1, ascent + 2);
         g.drawString(s, x - 1, ascent - 2);
         g.drawString(s, x + 2, ascent - 1);
         g.drawString(s, x - 2, ascent + 1);
         g.drawString(s, x + 2, ascent + 1);
         g.drawString(s, x - 2, ascent - 1);
         g.drawString(s, x + 1, ascent - 2);
         g.drawString(s, x - 1, ascent + 2);
         g.drawString(s, x, ascent - 2);
         g.drawString(s, x, ascent + 2);
         g.drawString(s, x + 2, ascent);
         g.drawString(s, x - 2, ascent);

         // draw letter
         g.setColor(new Color(255, 255, 255));
         g.drawString(s, x, ascent);

         // x starts at 2 and grows by the same advances that set charOffset, so each glyph lands
         // at charOffset + 3.
         x += charAdvance[c];
      }
      g.dispose();

      // read pixels grabber
      PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, fontHeight, true);
      try
      {
         grabber.grabPixels();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      Color bblack = new Color(0, 0, 0);

      // read color values
      int[] colorarray = (int[]) grabber.getPixels();
      // One index serves the grabbed array and both output arrays; it advances once per pixel, row
      // by row.
      int pointer = 0;

      // get images for text and shadows
      fontTextImage = new Image2();
      fontTextImage.create(w, fontHeight);
      fontShadowImage = new Image2();
      fontShadowImage.create(w, fontHeight);

      // shift the hue on each row
      for (int yy = 0; yy < fontHeight; yy++)
      {
         // Hue moves from 0.1 at the top row toward 0.1 + 1/3 at the bottom, giving a vertical
         // gradient; saturation .75 * 100 / 75 is 1.0 and brightness is .75.
         double[] hsb =
         {
            .1 + ((double) yy / fontHeight) / 3, .75 * 100 / 75,
            .75};
         // Built from the same formula as hsb, so in each row the shadow image gets the same color
         // as the text image.
         double[] hsb2 =
         {
            .1 + ((double) yy / fontHeight) / 3, .75 * 100 / 75, .75
         };
         int[] rgb = hsbToRgb(hsb);
         int[] rgb2 = hsbToRgb(hsb2);
         Color bblue = new Color(rgb[0]);
         Color bshadowcolor = new Color(rgb2[0]);

         for (int xx = 0; xx < w; xx++)
         {
            // blend between black and the row color based on
            // strength of pixel
            int value = Math.max(colorarray[pointer] & 0xff,
               (colorarray[pointer] >> 8) & 0xff);
            // Maps strength to a blend factor: white 255 gives 1, the gray halo 128 gives 0, and
            // black 0 gives about -1.
            double factor = (double) (value - 128) / 127;

            // Below -0.5, which is strength under about 64, the pixel stays fully transparent (0).
            if (factor < -.5)
            {
               fontTextImage.pixels[pointer] = 0;
               fontShadowImage.pixels[pointer] = 0;
            }
            else
            {
               // The anti-aliased fringe between the halo and the background is clamped to 0, so
               // it draws as opaque black, like the halo.
               if (factor < 0)
                  factor = 0;
               // The glyph gets the row color, the halo gets opaque black, and pixels in between
               // blend linearly.
               fontTextImage.pixels[pointer] = new Color(
                  (int) (factor * bblue.getRed() + (1 - factor) * bblack.getRed()),
                  (int) (factor * bblue.getGreen() + (1 - factor) * bblack.getGreen()),
                  (int) (factor * bblue.getBlue() + (1 - factor) * bblack.getBlue()))
                  .getRGB();
               fontShadowImage.pixels[pointer] = new Color(
                  (int) (factor * bshadowcolor.getRed() + (1 - factor) * bblack.getRed()),
                  (int) (factor * bshadowcolor.getGreen() + (1 - factor) * bblack.getGreen()),
                  (int) (factor * bshadowcolor.getBlue() + (1 - factor) * bblack.getBlue()))
                  .getRGB();
            }
            pointer++;
         }
      }
      // Both images are refreshed only once every pixel has been written.
      fontTextImage.refresh();
      fontShadowImage.refresh();

      g.dispose();
   }

   // cut up images into sprites
   public void loadSprites()
   {
      // Must come first, so the text images are ready along with the sprites.
      buildFont();

      // Each sprite is copied from the loaded image at the same index, using that image's fixed
      // pixel width and height.
      fishSprites[8] = new Image2(getPixels(toImage(super.loadedImages[8]), 573
         , 330), 573, 330);
      fishSprites[0] = new Image2(getPixels(toImage(super.loadedImages[0]), 323
         , 486), 323, 486);
      fishSprites[4] = new Image2(getPixels(toImage(super.loadedImages[4]), 327
         , 231), 327, 231);
      fishSprites[3] = new Image2(getPixels(toImage(super.loadedImages[3]), 98, 328), 98, 328);
      fishSprites[21] = new Image2(getPixels(toImage(super.loadedImages[21]), 20
         , 105), 20, 105);

      // generate filtered images
      miscScale110 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(1.1));
      miscScale120 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(1.2));
      miscScale130 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(1.3));
      miscScale140 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(1.4));
      miscScale150 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(1.5));
      miscScale160 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(1.6));
      miscScale090 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(.9));
      miscScale080 = applyFilter(super.loadedImages[
         20], new BrightnessFilter(.8));
      // The Large/Small pairs are a brighter (1.1) and a dimmer (0.9 or 0.7) version of the same
      // button or thumbnail.
      introContinueLarge = applyFilter(super.loadedImages[
         10], new BrightnessFilter(1.1));
      introContinueSmall = applyFilter(super.loadedImages[
         10], new BrightnessFilter(.9));
      nextLevelLarge = applyFilter(super.loadedImages[
         22], new BrightnessFilter(1.1));
      nextLevelSmall = applyFilter(super.loadedImages[
         22], new BrightnessFilter(.9));
      introStartLarge = applyFilter(super.loadedImages[
         12], new BrightnessFilter(1.1));
      introStartSmall = applyFilter(super.loadedImages[
         12], new BrightnessFilter(.9));
      helpRestartLarge = applyFilter(super.loadedImages[
         34], new BrightnessFilter(1.1));
      helpRestartSmall = applyFilter(super.loadedImages[
         34], new BrightnessFilter(.9));
      petButtonLarge = applyFilter(super.loadedImages[
         26], new BrightnessFilter(1.1));
      petButtonSmall = applyFilter(super.loadedImages[
         26], new BrightnessFilter(.7));
      aquariumThumbLarge = applyFilter(super.loadedImages[
         24], new BrightnessFilter(1.1));
      aquariumThumbSmall = applyFilter(super.loadedImages[
         24], new BrightnessFilter(.7));
      aquarium2ThumbLarge = applyFilter(super.loadedImages[
         23], new BrightnessFilter(1.1));
      aquarium2ThumbSmall = applyFilter(super.loadedImages[
         23], new BrightnessFilter(.7));
   }
}
