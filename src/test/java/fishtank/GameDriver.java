package fishtank;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import browser.AppletHost;
import unnamed.Sprite;
import unnamed.TextLabel;

/**
 * Runs the applet in a frame as its host does, but steps the frames itself: each frame is the
 * applet's tick() and the scene's render() under the applet's lock, as the frame thread does.
 * Mouse and keys go in as AWT events on the applet.
 */
public class GameDriver
{
   public FishtankApplet applet = new FishtankApplet();
   public Frame frame = new Frame();
   public File cookies;

   /** cookieLines: the page's cookies, one name=value a line. */
   public GameDriver(String cookieLines) throws Exception
   {
      cookies = File.createTempFile("cookies", ".txt");
      cookies.deleteOnExit();
      FileWriter out = new FileWriter(cookies);
      out.write(cookieLines);
      out.close();
      System.setProperty("cookie.file", cookies.getPath());
      AppletHost.stubFor(applet, new String[0]);
      applet.setPreferredSize(new java.awt.Dimension(AppletHost.WIDTH, AppletHost.HEIGHT));
      frame.add(applet);
      frame.pack();
      frame.setVisible(true);
      applet.init();
   }

   public void frames(int n)
   {
      for (int i = 0; i < n; i++)
      {
         synchronized (applet)
         {
            applet.tick();
            applet.scene.render();
         }
      }
   }

   /** Shows the title, waits for loading, clicks the title: the intro screen is up. */
   public void toIntro() throws Exception
   {
      frames(2);
      long end = System.currentTimeMillis() + 60000;
      while (!applet.assets.loaded && System.currentTimeMillis() < end)
         Thread.sleep(20);
      frames(1);
      click(236, 200);
      frames(1);
   }

   /** From the intro screen, the start (or continue) button. */
   public void toTank() throws Exception
   {
      toIntro();
      click(236, 315);
      frames(1);
   }

   public void click(int x, int y)
   {
      mouse(MouseEvent.MOUSE_PRESSED, x, y);
      mouse(MouseEvent.MOUSE_RELEASED, x, y);
   }

   public void mouse(int id, int x, int y)
   {
      applet.dispatchEvent(new MouseEvent(applet, id, System.currentTimeMillis(),
         id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
         id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
   }

   public void key(char c)
   {
      applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
         KeyEvent.getExtendedKeyCodeForChar(c), c));
   }

   /** The text of every TextLabel in the scene, joined by '|'. */
   public String labels()
   {
      String all = "";
      for (int i = 0; i < applet.scene.items.size(); i++)
      {
         Sprite item = (Sprite) applet.scene.items.elementAt(i);
         if (item instanceof TextLabel)
            all += ((TextLabel) item).text + "|";
      }
      return all;
   }

   /** The first item of the scene of the given class, or null. */
   public Sprite find(Class kind)
   {
      for (int i = 0; i < applet.scene.items.size(); i++)
         if (kind.isInstance(applet.scene.items.elementAt(i)))
            return (Sprite) applet.scene.items.elementAt(i);
      return null;
   }

   public void close()
   {
      applet.stop();
      applet.destroy();
      frame.dispose();
   }
}
