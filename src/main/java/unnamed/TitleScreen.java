package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * First screen: shows the game's title and how far loading has come. It asks for loading once it
 * has been shown, and a click on it after loading asks for the game to start.
 */
public class TitleScreen extends Sprite
{
   public String title;
   private BitmapFont titleFont;
   private BitmapFont textFont;
   private boolean shown;
   private boolean clicked;

   public TitleScreen(Scene scene, String title)
   {
      super(scene);
      this.title = title;
      titleFont = scene.host.loadFont("SansSerif", Font.BOLD, 28);
      textFont = scene.host.loadFont("SansSerif", Font.BOLD, 14);
   }

   public boolean readyToLoad()
   {
      return shown;
   }

   public boolean startRequested()
   {
      return clicked;
   }

   public void onPress(int x, int y, int button)
   {
      if (button >= 0 && ((Images) scene.host.resources).loaded)
         clicked = true;
   }

   public void paint(PixelCanvas g)
   {
      Images assets = (Images) scene.host.resources;
      g.setTint(new Color(0, 60, 110));
      g.fillRect(0, 0, width, height);
      g.font = titleFont;
      g.setTint(Color.white);
      drawLine(g, height / 2 - 60, title);
      g.font = textFont;
      if (assets.loaded)
      {
         drawLine(g, height / 2 + 30, "Click to start");
      }
      else
      {
         int done = assets.loadedCount * 100 / assets.getTotalCount();
         drawLine(g, height / 2, "Loading... " + done + "%");
         g.setTint(new Color(120, 170, 210));
         g.drawRectOutline(width / 2 - 101, height / 2 + 30, 202, 12);
         g.fillRect(width / 2 - 100, height / 2 + 31, done * 2, 11);
      }
      shown = true;
   }
}
