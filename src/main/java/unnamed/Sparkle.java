package unnamed;

import fishtank.FishtankApplet;

public final class Sparkle extends Sprite
{
	public FishtankApplet applet;

	private int life;

	public Sparkle(FishtankApplet applet,int x,int y)
	{
		super(applet.scene);

		this.applet=applet;

		this.x=x;
		this.y=y;
		this.width=11;
		this.height=80;

		this.life=30;

		this.acceptsMouse=false;

		// Constructing a sparkle registers it in effects and the scene, so callers need not add it.
		this.applet.gameScreen.effects.addElement(this);
		this.applet.gameScreen.scene.addItem(this);
	}


	//_____________________________________________________________________
	//Methods
	//_____________________________________________________________________

	/** Decrease the life timer, leaving bubbles; once it has run out, remove the sparkle. */
	public void update()
	{
		if(!applet.gameScreen.frozen)
		{
			// The tick that removes it still decrements life and may add one more bubble.
			if(life<=0)
			{
				applet.gameScreen.scene.removeItem(this);
				applet.gameScreen.effects.removeElement(this);
			}

			life--;

			// A bubble appears every second tick, alternating between types 4 and 6. It lands
			// within about 34 pixels left to 4 pixels right of the sparkle, and 89 pixels up to 69
			// down.
			if(life%2==0)
			{
				if(life%4==0)
					applet.gameScreen.addTypedBubble(this.x-15+applet.random.nextInt()%20,this.y-10+applet.random.nextInt()%80,4);
				else
					applet.gameScreen.addTypedBubble(this.x-15+applet.random.nextInt()%20,this.y-10+applet.random.nextInt()%80,6);
			}
		}
	}

	/** Select the graphic to use, based on how much life is left. */
	public void draw(PixelCanvas g)
	{
		// Frames step through rows 81 pixels apart, hold row -324 for life 11 to 22, and then step
		// back. Nothing is drawn once life is 2 or less.
		if(life>28)
			g.drawSurfaceAt(applet.assets.images[28],0,0);
		else if(life>26)
			g.drawSurfaceAt(applet.assets.images[28],0,-81);
		else if(life>24)
			g.drawSurfaceAt(applet.assets.images[28],0,-162);
		else if(life>22)
			g.drawSurfaceAt(applet.assets.images[28],0,-243);
		else if(life>10)
			g.drawSurfaceAt(applet.assets.images[28],0,-324);
		else if(life>8)
			g.drawSurfaceAt(applet.assets.images[28],0,-243);
		else if(life>6)
			g.drawSurfaceAt(applet.assets.images[28],0,-162);
		else if(life>4)
			g.drawSurfaceAt(applet.assets.images[28],0,-81);
		else if(life>2)
			g.drawSurfaceAt(applet.assets.images[28],0,0);
	}
}
