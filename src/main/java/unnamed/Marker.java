/*
 * A rectangle outline that flashes red for a fixed time, then removes itself from the scene and
 * any owner list.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

public final class Marker extends Sprite
{
	private Color color=Color.red;

	private int timer;

	public Vector owner;

	public Marker(Scene scene)
	{
		super(scene);
		acceptsMouse=false;
		timer=56;
	}

	//_____________________________________________________________________
	//Methods
	//_____________________________________________________________________

	/** Advance the flashing timer. */
	public void update()
	{
		timer--;
	}

	/** Flash on and off. */
	public void draw(PixelCanvas g)
	{
		if(timer<0)
		{
			scene.removeItem(this);
			if(owner!=null)
				owner.removeElement(this);
			return;
		}

		// Eight ticks on, eight off: timer 55 gives 7 and draws, 47 gives 15 and hides.
		if(timer%16<8)
		{
			g.setTint(color);
			g.drawRectOutline(0,0,width-1,height-1);

			g.drawRectOutline(1,1,width-3,height-3);
		}
	}
}
