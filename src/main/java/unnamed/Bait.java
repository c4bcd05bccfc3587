package unnamed;

import fishtank.FishtankApplet;

public final class Bait extends Sprite
{
	private FishtankApplet applet;

	public static int count;
	public static int total;

	public int phase;

	private double x;
	private double y;

	public int kind;

	private double velX;
	private double velY;

	//Constructor

	public Bait(FishtankApplet applet,int x, int y, int kind)
	{
		super(applet.scene);

		this.applet=applet;

		phase=0;

		this.x=x;
		this.y=y;
		super.x=(int)this.x;
		super.y=(int)this.y;
		this.width=20;
		this.height=20;

		this.kind=kind;

		// The -2 upward toss decays by 0.05 per tick, reaching zero after about 40 ticks. Kind 0
		// ignores it and only sinks 1 pixel per tick. Kind 2 drifts right, kind 1 drifts left, and
		// other non-zero kinds get the toss but no drift.
		this.velY=-2;

		if(this.kind==2)
			this.velX=3;
		else
			this.velX=-3;

		this.acceptsMouse=false;
	}

	//_____________________________________________________________________
	//Methods
	//_____________________________________________________________________

	/** Sink, drifting according to the velocities set upon creation.
	 *  Leaving the bottom of the screen, or being hovered in the last
	 *  phase, removes it. */
	public void update()
	{
		if(!applet.gameScreen.frozen)
		{
			// Taking the mouse does not stop this tick's movement or removal below.
			if(phase==3)
				this.acceptsMouse=true;

			this.y+=1;

			if(kind!=0)
			{
				if(velY<0)
				{
					velY+=0.05;
					this.y+=velY;
				}
				if(kind==2)
				{
					if(velX>0)
					{
						velX-=0.05;
						this.x+=velX;
					}
				}
				else if(kind==1)
				{
					if(velX<0)
					{
						velX+=0.05;
						this.x+=velX;
					}
				}
				if(x>422+10)
					x=422+10;
				if(x<10+10)
					x=10+10;
			}

			// Phase 3 bait is removed 10 pixels sooner and pops with a sound and bubbles. Other
			// bait leaves silently at 310.
			if(y>310 || (phase==3 && (y>300)))
			{
				if(phase==3)
				{
					applet.playSound(19);

					// n ranges from 0 to 4 because nextInt()%3 can be negative.
					int n=(applet.random.nextInt()%3)+2;
					for(int i=0;i<n;i++)
						applet.gameScreen.addTypedBubble(super.x-10+applet.random.nextInt()%30,super.y-10+applet.random.nextInt()%30,3+(applet.random.nextInt()%3));
				}

				remove();
				return;
			}

			setPosition((int)(this.x),(int)(this.y));

			if(hovered && phase==3)
			{
				remove();

				applet.playSound(19);

				int n=(applet.random.nextInt()%3)+2;
				for(int i=0;i<n;i++)
					applet.gameScreen.addTypedBubble(super.x-10+applet.random.nextInt()%30,super.y-10+applet.random.nextInt()%30,3+(applet.random.nextInt()%3));

				return;
			}
		}
	}

	/** Select the graphic to use. */
	public void draw(PixelCanvas g)
	{
		if(phase==0)
			g.drawSurfaceAt(applet.assets.images[18],0,-63);
		else if(phase==1)
			g.drawSurfaceAt(applet.assets.images[18],0,-84);
		else if(phase==2)
			g.drawSurfaceAt(applet.assets.images[18],0,-105);
		else if(phase==3)
			g.drawSurfaceAt(applet.assets.images[18],0,-126);
	}

	/** Remove bait from the list of items to update / draw. */
	public void remove()
	{
		applet.gameScreen.food.removeElement(this);
		applet.gameScreen.scene.removeItem(this);

		// foodDropped is cleared only when the last bait is removed.
		if(applet.gameScreen.food.size()==0)
			applet.gameScreen.foodDropped=false;
	}
}
