/*
 * A line of text centred at a fixed spot near the bottom of the scene that lives 185 ticks, can
 * blink or be outlined, and removes itself from its owner list and the scene once expired.
 * restart() resets the countdown and registers it with both again.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Vector;

public final class FloatingText extends Sprite
{
  public String label = "";
  
  private BitmapFont font;
  
  public int lifetime;
  
  private Vector list;
  
  public boolean blinking;
  
  public boolean highlighted;
  
  public int index;
  
  private FishtankApplet applet;

  public FloatingText(FishtankApplet applet, Scene scene, String value, Vector list)
  {
    super(scene);
    this.applet = applet;
    font = this.applet.loadFont("Arial", 1, 16);
    label = value;
    x = 30;
    y = 305;
    height = font.lineHeight + 6;
    width = 400;
    lifetime = 185;
    acceptsMouse = false;
    index = -1;
    blinking = false;
    highlighted = false;
    this.list = list;
  }

  public void restart()
  {
    lifetime = 185;
    list.addElement(this);
    scene.addItem(this);
  }
  
  public void update()
  {
    // Time passes only in screen state 1.
    if (applet.screenState == 1)
      lifetime--;
  }

  public void draw(PixelCanvas graphics)
  {
    int cy = (height - font.lineHeight >> 1) + font.ascent;
    int cx = width - font.measureWidth(label) >> 1;
    cx += 2;
    graphics.font = font;
    // When blinking, the text is hidden whenever lifetime % 32 is 27 to 31.
    if (lifetime % 32 <= 26 || !blinking)
    {
      if (highlighted)
        applet.drawTextOutline(graphics, label, cx, cy);
      else
        applet.drawText(graphics, label, cx, cy);
    }
    // Expiry is checked during drawing, not in update().
    if (lifetime <= 0)
      remove();
  }

  public void remove()
  {
    if (list != null)
      list.removeElement(this);
    scene.removeItem(this);
  }
}
