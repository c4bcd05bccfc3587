package unnamed;

import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Loads the game's images and sounds from the code base, under resourceBase, on a thread of its
 * own, counting its progress; then calls loadSprites() and reports loaded.
 */
public abstract class Images implements Runnable
{
   public AppletBase game;
   public Component canvas;          // gives the Graphics used to measure fonts
   public String resourceBase = "";

   public boolean loading;
   public boolean loaded;
   public int loadedCount;           // images and sounds loaded so far

   public Image[] loadedImages;      // the images as loaded
   public Image2[] images;           // their pixels
   public AudioClip[] sounds;
   public int soundCount;            // sounds ready to play

   public Images(AppletBase game)
   {
      this.game = game;
      canvas = game;
   }

   public abstract String[] getImageNames();

   public abstract String[] getSoundNames();

   public abstract void loadSprites();

   public int getTotalCount()
   {
      return getImageNames().length + getSoundNames().length;
   }

   public void startLoading()
   {
      loading = true;
      new Thread(this).start();
   }

   public void run()
   {
      String[] names = getImageNames();
      loadedImages = new Image[names.length];
      images = new Image2[names.length];
      MediaTracker tracker = new MediaTracker(canvas);
      for (int i = 0; i < names.length; i++)
      {
         Image image = game.getImage(game.getCodeBase(), resourceBase + "images/" + names[i]);
         tracker.addImage(image, i);
         try
         {
            tracker.waitForID(i);
         }
         catch (InterruptedException ex)
         {
            return;
         }
         loadedImages[i] = image;
         images[i] = new Image2(getPixels(image, image.getWidth(null), image.getHeight(null)),
            image.getWidth(null), image.getHeight(null));
         loadedCount++;
      }
      names = getSoundNames();
      sounds = new AudioClip[names.length];
      for (int i = 0; i < names.length; i++)
      {
         sounds[i] = game.getAudioClip(game.getCodeBase(), resourceBase + "sounds/" + names[i]);
         soundCount++;
         loadedCount++;
      }
      synchronized (game)
      {
         loadSprites();
         loaded = true;
      }
   }

   /**
    * Starts loading one image, relative to the code base under resourceBase, without waiting; the
    * result's isReady() tells when it is there.
    */
   public Image2 loadImage(String path)
   {
      Image2 image = new Image2();
      image.source = game.getImage(game.getCodeBase(), resourceBase + path);
      game.prepareImage(image.source, null);
      return image;
   }

   public int[] getPixels(Image image, int width, int height)
   {
      PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, true);
      try
      {
         grabber.grabPixels();
      }
      catch (InterruptedException ex)
      {
         ex.printStackTrace();
      }
      return (int[]) grabber.getPixels();
   }

   /** The left-right mirror of a loaded image, as a new image. */
   public Image toImage(Image image)
   {
      int w = image.getWidth(null);
      int h = image.getHeight(null);
      int[] pixels = getPixels(image, w, h);
      int[] mirror = new int[w * h];
      for (int y = 0; y < h; y++)
         for (int x = 0; x < w; x++)
            mirror[y * w + w - 1 - x] = pixels[y * w + x];
      return game.createImage(new MemoryImageSource(w, h, mirror, 0, w));
   }

   public Image2 applyFilter(Image image, ImageFilter filter)
   {
      int w = image.getWidth(null);
      int h = image.getHeight(null);
      Image filtered = game.createImage(new FilteredImageSource(image.getSource(), filter));
      return new Image2(getPixels(filtered, w, h), w, h);
   }

   /** {hue, saturation, brightness}, each 0..1, to {0xRRGGBB}. */
   public int[] hsbToRgb(double[] hsb)
   {
      return new int[] {java.awt.Color.HSBtoRGB((float) hsb[0], (float) hsb[1], (float) hsb[2]) & 0xffffff};
   }
}
