/*
 * A homing projectile chasing one Fish or Starcatcher. Each unfrozen update steers by nudging
 * velocity toward bands around the target, checks for a catch, clamps and moves, and leaves a
 * bubble trail, then removes itself if the target has left its list. Removal clears the target's
 * flag, bursts bubbles and, once no projectiles remain, re-enables clicks on the tank's creatures
 * unless an alien has spawned.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;
import java.util.Vector;

public final class Shark extends Sprite
{
	private FishtankApplet applet;

	private double x;
	private double y;

	private double velX;
	private double velY;

	private int cooldown;

	private int hits;

	private double speedDivisor;

	private int mood;

	private Sprite target;

	private Vector targets;

	//Constructor

	public Shark(FishtankApplet applet,int x,int y,Sprite target)
	{
		super(applet.scene);

		this.applet=applet;

		this.target=target;

		this.x=x;
		this.y=y;
		super.x=(int)this.x;
		super.y=(int)this.y;
		this.width=20;
		this.height=20;

		this.velX=0;
		this.velY=0;
		this.mood=1;
		this.cooldown=30;
		this.hits=0;

		this.acceptsMouse=false;

		// Velocities are divided by this, so each step moves 1.25 times the velocity.
		this.speedDivisor=0.80;

		// Any other target type leaves targets null, and updateTargets then never removes the
		// shark.
		if(this.target instanceof Fish)
			this.targets=this.applet.gameScreen.fish;
		else if(this.target instanceof Starcatcher)
			this.targets=this.applet.gameScreen.starCatchers;

	}

	//_____________________________________________________________________
	//Methods
	//_____________________________________________________________________

	/** Steer toward the target, move, and leave a trail of bubbles. */
	public void update()
	{
		if(!applet.gameScreen.frozen)
		{
			steer();

			// Clamping precedes the move, so a step can carry the position past a bound until the
			// next update.
			if(x>422+5)
				x=422+5;
			if(x<10)
				x=10;
			if(y>290)
				y=290;
			if(y<85)
				y=85;

			x+=velX/speedDivisor;
			y+=velY/speedDivisor;

			if(cooldown>0)
				cooldown--;

			setPosition((int)x,(int)y);

			// The trail bubble sits behind the motion: three times the horizontal velocity and
			// once the vertical velocity back.
			applet.gameScreen.addTypedBubble(super.x-((int)(velX))*3,super.y-((int)(velY)),1);

			updateTargets();
		}
	}

	private void drawSprite(PixelCanvas g,boolean mirrored)
	{
		int yOffset=0;
		int sheet=21;

		yOffset=21*(mood-1);

		if(mirrored)
			g.drawSurfaceAt(applet.assets.fishSprites[sheet],0,-yOffset);
		else
			g.drawSurfaceAt(applet.assets.images[sheet],0,-yOffset);
	}

	/** A missile still in flight goes once its target has left the list that held it. */
	private void updateTargets()
	{
		if(targets!=null && !targets.contains(target) && applet.gameScreen.projectiles.contains(this))
			remove();
	}

	/** Select the graphic to use. */
	public void draw(PixelCanvas g)
	{
		// Mood picks a row 21 pixels tall: velY 1.5 gives mood 4 and drawSprite's offset -63.
		if(velY>2.0)
			mood=5;
		else if(velY<-2.0)
			mood=1;
		else if(velY>1.0)
			mood=4;
		else if(velY<-1.0)
			mood=2;
		else
			mood=3;

		if(velX>0)
			drawSprite(g,false);
		else
			drawSprite(g,true);
	}


	private void steer()
	{
		if(target!=null)
		{
			// Bands compare the shark's centre with the target's x: far off the cap is 1.8, closer
			// 1.4, near 0.6. The 0.2 step applies while below the cap, so speed can overshoot it
			// by one step. Target.x 100 and x 200 give centre 210 > 180, so velX drops 0.2 per
			// tick.
			if((x+10)>target.x+80)
			{
				if(velX>-1.8)
					velX=velX-0.2;
			}
			else if((x+10)<target.x-40)
			{
				if(velX<1.8)
					velX=velX+0.2;
			}
			else if((x+10)>target.x+34)
			{
				if(velX>-1.4)
					velX=velX-0.2;
			}
			else if((x+10)<target.x+6)
			{
				if(velX<1.4)
					velX=velX+0.2;
			}
			else if((x+10)>target.x+20)
			{
				if(velX>-0.6)
					velX=velX-0.2;
			}
			else if((x+10)<target.x+20)
			{
				if(velX<0.6)
					velX=velX+0.2;
			}

			// Vertical bands use y+10 above the target and y-3 below; the innermost band steps 0.1
			// toward a 0.2 cap.
			if((y+10)>target.y+72)
			{
				if(velY>-1.8)
					velY=velY-0.2;
			}
			else if((y-3)<target.y-40)
			{
				if(velY<1.8)
					velY=velY+0.2;
			}
			else if((y+10)>target.y+28)
			{
				if(velY>-1.4)
					velY=velY-0.2;
			}
			else if((y-3)<target.y+4)
			{
				if(velY<1.4)
					velY=velY+0.2;
			}
			else if((y+10)>target.y+16)
			{
				if(velY>-0.2)
					velY=velY-0.1;
			}
			else if((y-3)<target.y+16)
			{
				if(velY<0.2)
					velY=velY+0.1;
			}
		}

		checkCatch();
	}


	private void checkCatch()
	{
		// Catch when the centre lies between target.x+8 and +32 and between target.y+4 and +28.
		if((x+10)<target.x+32 && (x+10)>target.x+8 && (y+10)<target.y+28 && (y+10)>target.y+4)
			eat(target);
	}

	private void eat(Sprite target)
	{
		if(target instanceof Fish)
			((Fish)(this.target)).die();
		else if(target instanceof Starcatcher)
			((Starcatcher)(this.target)).dropGhost();

		remove();

		applet.playSound(5);
	}

	/**
	 * When the last projectile goes, projectileFired is cleared. Unless an alien has spawned,
	 * every fish, carnivore and starcatcher takes clicks again.
	 */
	private void remove()
	{
		if(target instanceof Starcatcher)
			((Starcatcher)(this.target)).hasBonus=false;
		else
			((Fish)(this.target)).hasHat=false;

		applet.gameScreen.projectiles.removeElement(this);
		applet.gameScreen.scene.removeItem(this);

		applet.playSound(19);

		if(applet.gameScreen.projectiles.size()==0)
		{
			applet.gameScreen.projectileFired=false;

			if(!applet.gameScreen.alienSpawned)
			{
				Enumeration e1=applet.gameScreen.fish.elements();
				while(e1.hasMoreElements())
				{
					((Fish)(e1.nextElement())).acceptsMouse=true;
				}

				e1=applet.gameScreen.carnivores.elements();
				while(e1.hasMoreElements())
				{
					((Carnivore)(e1.nextElement())).acceptsMouse=true;
				}

				e1=applet.gameScreen.starCatchers.elements();
				while(e1.hasMoreElements())
				{
					((Starcatcher)(e1.nextElement())).acceptsMouse=true;
				}
			}
		}

		// nextInt()%3 can be negative in Java, so n ranges 0 to 4 and the bubble type 1 to 5.
		int n=(applet.random.nextInt()%3)+2;
		for(int i=0;i<n;i++)
			applet.gameScreen.addTypedBubble(super.x-10+applet.random.nextInt()%30,super.y-10+applet.random.nextInt()%30,3+(applet.random.nextInt()%3));
	}

	public void onClick(int x,int y)
	{
		// The hit area extends 10 pixels beyond each side of the sprite, and clicks count only
		// after the 30-update cooldown; eat is not called.
		if(x>this.x-10 && x<this.x+30 && y>this.y-10 && y<this.y+30 && this.cooldown<=0)
			remove();
	}
}
