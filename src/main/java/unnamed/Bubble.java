/*
 * Short-lived bubble animations: each bubble counts a timer up once per unfrozen update and
 * removes itself from the scene and the game screen's bubble list when its mode's lifetime runs
 * out. draw picks the frame from mode and timer alone, so a frozen screen pauses both lifetime and
 * animation.
 */
package unnamed;

import fishtank.FishtankApplet;

public final class Bubble extends Sprite
{
	private FishtankApplet applet;

	private int timer;

	/**
	 * Mode values for the four-argument constructor; update groups them by lifetime and draw by
	 * frame range.
	 */
	private static int STATE_RISING=0;
	private static int STATE_SINKING=1;
	private static int STATE_DRIFTING=2;
	private static int STATE_FALLING=3;
	private static int STATE_STILL=4;
	private static int STATE_BURST=5;
	private static int STATE_SPIN=6;

	private int mode;

	public Bubble(FishtankApplet applet, int x, int y)
	{
		super(applet.scene);

		this.applet=applet;

		this.x=x;
		this.y=y;
		this.width=20;
		this.height=20;

		this.timer=0;

		this.acceptsMouse=false;

		mode=STATE_RISING;
	}

	/**
	 * The mode is stored unchecked; a value outside 0 to 6 gets the 17-tick lifetime in update but
	 * draws nothing.
	 */
	public Bubble(FishtankApplet applet, int x, int y, int mode)
	{
		super(applet.scene);

		this.applet=applet;

		this.x=x;
		this.y=y;
		this.width=20;
		this.height=20;

		this.timer=0;

		this.acceptsMouse=false;

		this.mode=mode;
	}

	public void update()
	{
		if(!applet.gameScreen.frozen)
		{
			// Still, sinking and spin last 11 ticks, burst and drifting 23, and rising, falling or
			// any other mode 17. The test runs before the increment, so a 17-tick bubble is
			// removed on the update that sees timer 17, having shown timers 0 to 16.
			if(mode==STATE_STILL||mode==STATE_SINKING||mode==STATE_SPIN)
			{
				if(timer>=11)
				{
					applet.gameScreen.scene.removeItem(this);
					applet.gameScreen.bubbles.removeElement(this);
				}
			}
			else if(mode==STATE_BURST||mode==STATE_DRIFTING)
			{
				if(timer>=23)
				{
					applet.gameScreen.scene.removeItem(this);
					applet.gameScreen.bubbles.removeElement(this);
				}
			}
			else
			{
				if(timer>=17)
				{
					applet.gameScreen.scene.removeItem(this);
					applet.gameScreen.bubbles.removeElement(this);
				}
			}

			// Skipped while frozen, so every bubble holds its current frame.
			timer++;
		}
	}

	public void draw(PixelCanvas g)
	{
		// Frames are stacked 21 pixels apart in images[27], and a negative y offset brings the
		// wanted frame to the sprite's origin. Rising shows eight frames, two ticks each after a
		// three-tick first frame; timer 4 falls in timer<5 and shows offset -21.
		if(mode==STATE_RISING)
		{
			if(timer<3)
				g.drawSurfaceAt(applet.assets.images[27],0,0);
			else if(timer<5)
				g.drawSurfaceAt(applet.assets.images[27],0,-21);
			else if(timer<7)
				g.drawSurfaceAt(applet.assets.images[27],0,-42);
			else if(timer<9)
				g.drawSurfaceAt(applet.assets.images[27],0,-63);
			else if(timer<11)
				g.drawSurfaceAt(applet.assets.images[27],0,-84);
			else if(timer<13)
				g.drawSurfaceAt(applet.assets.images[27],0,-105);
			else if(timer<15)
				g.drawSurfaceAt(applet.assets.images[27],0,-126);
			else if(timer<17)
				g.drawSurfaceAt(applet.assets.images[27],0,-147);
		}
		else if(mode==STATE_FALLING)
		{
			// Same timing as rising, using the next eight frames, offsets -168 to -315.
			if(timer<3)
				g.drawSurfaceAt(applet.assets.images[27],0,-168);
			else if(timer<5)
				g.drawSurfaceAt(applet.assets.images[27],0,-189);
			else if(timer<7)
				g.drawSurfaceAt(applet.assets.images[27],0,-210);
			else if(timer<9)
				g.drawSurfaceAt(applet.assets.images[27],0,-231);
			else if(timer<11)
				g.drawSurfaceAt(applet.assets.images[27],0,-252);
			else if(timer<13)
				g.drawSurfaceAt(applet.assets.images[27],0,-273);
			else if(timer<15)
				g.drawSurfaceAt(applet.assets.images[27],0,-294);
			else if(timer<17)
				g.drawSurfaceAt(applet.assets.images[27],0,-315);
		}
		else if(mode==STATE_SINKING)
		{
			// Blank for timers 0 and 1, then five frames from the rising strip, ending on its last
			// frame at timer 10.
			if(timer>=2)
			{
				if(timer<3)
					g.drawSurfaceAt(applet.assets.images[27],0,-63);
				else if(timer<5)
					g.drawSurfaceAt(applet.assets.images[27],0,-84);
				else if(timer<7)
					g.drawSurfaceAt(applet.assets.images[27],0,-105);
				else if(timer<9)
					g.drawSurfaceAt(applet.assets.images[27],0,-126);
				else if(timer<11)
					g.drawSurfaceAt(applet.assets.images[27],0,-147);
			}
		}
		else if(mode==STATE_STILL)
		{
			// Like sinking, but using the last five frames of the falling strip.
			if(timer>=2)
			{
				if(timer<3)
					g.drawSurfaceAt(applet.assets.images[27],0,-231);
				else if(timer<5)
					g.drawSurfaceAt(applet.assets.images[27],0,-252);
				else if(timer<7)
					g.drawSurfaceAt(applet.assets.images[27],0,-273);
				else if(timer<9)
					g.drawSurfaceAt(applet.assets.images[27],0,-294);
				else if(timer<11)
					g.drawSurfaceAt(applet.assets.images[27],0,-315);
			}
		}
		else if(mode==STATE_DRIFTING)
		{
			// Rising frames held up to four ticks each to fill the 23-tick lifetime.
			if(timer<3)
				g.drawSurfaceAt(applet.assets.images[27],0,0);
			else if(timer<7)
				g.drawSurfaceAt(applet.assets.images[27],0,-21);
			else if(timer<11)
				g.drawSurfaceAt(applet.assets.images[27],0,-42);
			else if(timer<14)
				g.drawSurfaceAt(applet.assets.images[27],0,-63);
			else if(timer<17)
				g.drawSurfaceAt(applet.assets.images[27],0,-84);
			else if(timer<19)
				g.drawSurfaceAt(applet.assets.images[27],0,-105);
			else if(timer<21)
				g.drawSurfaceAt(applet.assets.images[27],0,-126);
			else if(timer<23)
				g.drawSurfaceAt(applet.assets.images[27],0,-147);
		}
		else if(mode==STATE_BURST)
		{
			// Falling frames stretched over 23 ticks in the same way.
			if(timer<3)
				g.drawSurfaceAt(applet.assets.images[27],0,-168);
			else if(timer<7)
				g.drawSurfaceAt(applet.assets.images[27],0,-189);
			else if(timer<11)
				g.drawSurfaceAt(applet.assets.images[27],0,-210);
			else if(timer<14)
				g.drawSurfaceAt(applet.assets.images[27],0,-231);
			else if(timer<17)
				g.drawSurfaceAt(applet.assets.images[27],0,-252);
			else if(timer<19)
				g.drawSurfaceAt(applet.assets.images[27],0,-273);
			else if(timer<21)
				g.drawSurfaceAt(applet.assets.images[27],0,-294);
			else if(timer<23)
				g.drawSurfaceAt(applet.assets.images[27],0,-315);
		}
		else if(mode==STATE_SPIN)
		{
			// Five frames below the falling strip, offsets -336 to -420, after the same two blank
			// ticks.
			if(timer>=2)
			{
				if(timer<3)
					g.drawSurfaceAt(applet.assets.images[27],0,-336);
				else if(timer<5)
					g.drawSurfaceAt(applet.assets.images[27],0,-357);
				else if(timer<7)
					g.drawSurfaceAt(applet.assets.images[27],0,-378);
				else if(timer<9)
					g.drawSurfaceAt(applet.assets.images[27],0,-399);
				else if(timer<11)
					g.drawSurfaceAt(applet.assets.images[27],0,-420);
			}
		}
	}


}
