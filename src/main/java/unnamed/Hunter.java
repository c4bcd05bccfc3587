/*
 * Runs the tank creatures whose behaviour depends on the integer kind. The constructor sets size,
 * timer length and limits for each kind, and every other method branches on kind. dropCoin uses
 * the shared coinTimer to time output for kinds 4, 5, 8 and 10. updateHunger sends kinds 1 and 6
 * to steerToFood, which nudges velocity toward findNearestFood's result and then calls eatFood,
 * which passes each nearby sprite to onCollect. Kind 7 instead uses coinTimer as a countdown
 * driven by the screen's alienSpawned flag, and drawBody reads the same timer and flag to choose
 * sprite rows.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;

public final class Hunter extends Fish
{
	/**
	 * Any value other than 1, 4, 5, 6, 7, 8 or 10 gets only the Fish defaults, the normal drawing
	 * path and column 0.
	 */
	public int kind;
	/**
	 * True for kind 7 only from the call that first sees alienSpawned until the call that sees it
	 * false again. It gates the countdown restart in updateHunger and the armed rows in drawBody.
	 */
	private boolean armed;
	private boolean flipped;
	
	public Hunter(FishtankApplet applet, int x, int y, int kind)
	{
		super(applet, x, y);
		this.kind = kind;
		flipped = false;
		
		if (this.kind == 4)
		{
			width = 32;
			height = 40;
			coinInterval = 1030;
			maxY = 290 - 10;
		}
		if (this.kind == 5)
		{
			width = 32;
			height = 40;
			coinInterval = 75;
			speedDivisor = 3;
			maxY = 290 - 100;
		}
		if (this.kind == 8) coinInterval = 1400;
		if (this.kind == 7)
		{
			coinInterval = 120;
			speedDivisor = 4;
		}
		if (this.kind == 10) coinInterval = 175;
		if (this.kind == 6) heavy = true;
		
		active = false;
		armed = false;
	}
	
	public void dropCoin()
	{
		if (kind == 4)
		{
			coinTimer++;												// countdown to coin dump
			// With coinInterval at 1030, one fish is added every 1030 calls, 7 pixels right of x
			// and 25 below y.
			if (coinTimer >= coinInterval)								// time for a coin!
			{
				coinTimer = 0;											// reset the timer
				applet.gameScreen.addFishAt(x + 7, y + 25);	// add a fish at the right location
				applet.playSound(14);
			}
		}
		else if (kind == 10)
		{
			coinTimer++;												// countdown to coin dump
			if (coinTimer >= coinInterval)								// time for a coin!
			{
				coinTimer = 0;											// reset the timer
				applet.gameScreen.addCoin(x + 15, y + 10, 2);// add a coin at the right location
			}
		}
		else if (kind == 5)
		{
			coinTimer++;
			// The timer is not reset until some fish has hunger below 300, so the check repeats on
			// every later call. The food type is 1 when velX < 0 and 2 otherwise.
			if (coinTimer >= coinInterval)
			{
				boolean hungryFrens = false;
				Enumeration fishNum = applet.gameScreen.fish.elements();
				while (fishNum.hasMoreElements())
				{
					if (((Fish)fishNum.nextElement()).hunger < 300) hungryFrens = true;
				}
				if (hungryFrens)
				{
					coinTimer = 0;
					if (velX < 0) applet.gameScreen.dropFood(x + 15, y + 10, 1);
					else applet.gameScreen.dropFood(x + 15, y + 10, 2);
				}
			}
		}
		else if (kind == 8)
		{
			coinTimer++;
			// Equality fires once per cycle. With coinInterval at 1400, the coin appears at tick
			// 1300, and fastCoins stays true until the reset at 1400, the same window drawBody
			// uses for its special rows.
			if (coinTimer == coinInterval - 100)
			{
				fastCoins = true;
				applet.gameScreen.addCoin(x + 15, y - 5, 7);// add a coin at the right location
				applet.playSound(23);
			}
			else if (coinTimer >= coinInterval)
			{
				fastCoins = false;
				coinTimer = 0;											// reset the timer
			}
		}
	}
	
	public boolean updateHunger()
	{
		// Both lists are refreshed from the game screen on every call. Kind 1 then swaps its
		// target list to the aliens. When the list is empty, kinds 1 and 6 fall through to the
		// final false.
		foodList = applet.gameScreen.food;
		alienList = applet.gameScreen.aliens;
		if (kind == 1)
		{
			foodList = applet.gameScreen.aliens;
			if (foodList.size() != 0)
			{
				steerToFood();
				return true;
			}
		}
		else if (kind == 6)
		{
			if (foodList.size() != 0)
			{
				steerToFood();
				return true;
			}
		}
		// special alien attacking
		if (kind == 7)
		{
			// For kind 7, coinTimer counts down. updateTail is checked only when the timer reaches
			// 0 while armed, and a true result restarts the countdown at 100.
			if (coinTimer > 0) coinTimer--;
			else if (armed)	if (updateTail()) coinTimer = 100;
			// Arming happens once per alien appearance: the countdown starts at 120. While the
			// alien remains, the target is pinned to the current position on every call.
			if (applet.gameScreen.alienSpawned)
			{
				if (!armed)
				{
					chasing = true;
					armed = true;
					coinTimer = coinInterval;
				}
				targetX = x;
				targetY = y;
			}
			else if (armed)
			{
				armed = false;
				chasing = false;
				coinTimer = 20;
				applet.gameScreen.addSparkleAt(x + 11, y + 5);
				applet.gameScreen.addSparkleAt(x + 4, y + 2);
			}
		}
		return false;
	}
	
	public void drawBody(PixelCanvas offScreen, boolean mirrored)
	{
		// pos is a sheet column. Kinds 4 and 5 use sheet 3 with 33-pixel columns and 41-pixel
		// rows; all others use sheet 4 with 41-pixel columns and 33-pixel rows. Mirrored drawing
		// counts the column from the other end. For example, kind 8 draws images[4] at x -205, or
		// fishSprites[4] at -((7-5)*41) = -82.
		int pos = 0;
		if (kind == 1) pos = 0;
		else if (kind == 5) pos = 1;
		else if (kind == 4) pos = 0;
		else if (kind == 10) pos = 7;
		else if (kind == 6) pos = 3;
		else if (kind == 7) pos = 4;
		else if (kind == 8) pos = 5;
		if ((kind != 4) && (kind != 5))	// everyone that runs the normal path
		{
			if ((kind == 8) && (coinTimer > coinInterval - 100) && (frame <= 3))
			{
				if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -165);
				else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -165);
			}
			else if ((kind == 1) && (frame <= 3) && applet.gameScreen.alienSpawned)
			{
				if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -165);
				else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -165);
			}
			else if ((kind == 1) && (frame == 5) && applet.gameScreen.alienSpawned)
			{
				if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -198);
				else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -198);
			}
			else if ((kind == 7) && (coinTimer > 0) && (armed))
			{
				// With the countdown starting at 120, the armed hunter shows row 165 for timer
				// values 120 to 118, row 198 down to 4, and row 165 for 3 to 1. A restart at 100
				// goes straight to row 198.
				if (coinTimer > coinInterval - 3)
				{
					if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -165);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -165);
				}
				else if (coinTimer > 3)
				{
					if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -198);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -198);
				}
				else
				{
					if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -165);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -165);
				}
			}
			else if ((kind == 7) && (coinTimer > 0))
			{
				// The 20-tick disarm countdown splits the same way: 20 to 18, then 17 to 4, then 3
				// to 1.
				if (coinTimer > 17)
				{
					if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -165);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -165);
				}
				else if (coinTimer > 3)
				{
					if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -198);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -198);
				}
				else
				{
					if (mirrored)offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -165);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -165);
				}
			}
			else
			{
				// Frame 20 draws from the opposite-facing sheet at a fixed row. Other frames step
				// one row each, so frame 3 is drawn at y -66.
				if (mirrored)
				{
					if (frame == 20) offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -99);
					else offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -((frame - 1) * 33));
				}
				else
				{
					if (frame == 20) offScreen.drawSurfaceAt(applet.assets.fishSprites[4], -((7 - pos) * 41), -99);
					else offScreen.drawSurfaceAt(applet.assets.images[4], -(pos * 41), -((frame - 1) * 33));
				}
			}
		}
		else // for hunters 4 and 5
		{
			// In kind 4's last 200 ticks before a fish is added (timer above 830), frames 1 to 3
			// use rows 205, 246 and 287.
			if ((kind == 4) && (coinTimer > coinInterval - 200))
			{
				if (mirrored)
				{
					if (frame == 20) offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -123);
					else if (frame == 1) offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -205);
					else if (frame == 2) offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -246);
					else if (frame == 3) offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -287);
					else offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -((frame - 1) * 41));
				}
				else
				{
					if (frame == 20) offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -123);
					else if (frame == 1) offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -205);
					else if (frame == 2) offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -246);
					else if (frame == 3) offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -287);
					else offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -((frame - 1) * 41));
				}
			}
			else
			{
				if (mirrored)
				{
					if (frame == 20) offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -123);
					else offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -((frame - 1) * 41));
				}
				else
				{
					if (frame == 20) offScreen.drawSurfaceAt(applet.assets.fishSprites[3], -((2 - pos) * 33), -123);
					else offScreen.drawSurfaceAt(applet.assets.images[3], -(pos * 33), -((frame - 1) * 41));
				}
			}
		}
	}
	
	public void steerToFood()
	{
		// Velocity changes at most once per five moveTimer counts. eatFood still runs on every
		// call, even when no target was found.
		Sprite fyshToEat = findNearestFood();
		if (kind == 1)
		{
			if ((moveTimer >= 5) && (fyshToEat != null))
			{
				moveTimer = 0;
				// Each step is 3.5 horizontally and 1.5 vertically, allowed while speed is under 8
				// or 4, so a step can overshoot: velX -7 becomes -10.5.
				if (posX + 20 > fyshToEat.x + 40)	// we are to the right of it
				{
					if (velX > -8) velX -= 3.5;
				}
				else if (posX + 20 < fyshToEat.x + 40)	// we are to the left of it
				{
					if (velX < 8) velX += 3.5;
				}
				if (posY + 16 > fyshToEat.y + 40) // we are lower than it
				{
					if (velY > -4) velY -= 1.5;
				}
				else if (posY + 16 < fyshToEat.y + 40)	// we are higher than it
				{
					if (velY < 4) velY += 1.5;
				}
				if (speedLevel < 5) speedLevel++;
			}
		}
		else
		{
			if ((moveTimer >= 5) && (fyshToEat != null))
			{
				moveTimer = 0;
				// Vertically the hunter rises by 0.5 only while velY > -1, but sinks by 1.5 while
				// velY < 3.
				if (posX + 20 > fyshToEat.x + 4)	// we are to the right of it
				{
					if (velX > -2) velX -= 1;
				}
				else if (posX + 20 < fyshToEat.x + 4) // we are to the left of it
				{
					if (velX < 2) velX += 1;
				}
				if (posY + 20 > fyshToEat.y + 4) // we are lower than it
				{
					if (velY > -1) velY -= .5;
				}
				else if (posY + 20 < fyshToEat.y + 4) // we are higher than it
				{
					if (velY < 3) velY += 1.5;
				}
			}
			
		}
		eatFood();
	}
	
	public void eatFood()
	{
		Sprite nom = null;
		Enumeration food = foodList.elements();
		while (food.hasMoreElements())
		{
			nom = (Sprite)food.nextElement();
			if (kind == 1)
			{
				// Every sprite within 10 pixels on both axes is collected in the same pass, so
				// several can be hit per call.
				if ((Math.abs(posX + 20 - (nom.x + 40)) < 10) && (Math.abs(posY + 16 - (nom.y + 40)) < 10)) { onCollect(nom); }
			}
			else
			{
				if ((Math.abs(posX + 20 - (nom.x + 11)) < 10) && (Math.abs(posY + 16 - (nom.y + 11)) < 10)) { onCollect(nom); }
			
			}
		}
	}
	
	public void onCollect(Sprite nom)
	{
		if (kind == 1) // if it's a alien
		{
			// Alien types 4 and 5 lose 0.25 health per call and any other type loses 1, on every
			// call while contact lasts.
			if ((((Predator)nom).type == 5) || (((Predator)nom).type == 4)) ((Predator)nom).health = ((Predator)nom).health - .25;
			else ((Predator)nom).health = ((Predator)nom).health - 1;
		}
		else
		{
			applet.playSound(6);
			if (nom instanceof Bait) { ((Bait)nom).remove(); }
		}
	}
	
	private boolean updateTail()
	{
		boolean weDid = false;
		Fish yummyFish;
		Enumeration fishEnum = applet.gameScreen.fish.elements();
		while (fishEnum.hasMoreElements())
		{
			yummyFish = (Fish)fishEnum.nextElement();
			// A fish counts only if it is more than 10 pixels away on both axes and has growth
			// below 2. One such fish is enough to make the result true.
			if (Math.abs(posX + -yummyFish.x) > 10)
			{
				if (Math.abs(posY + -yummyFish.y) > 10)
				{
					if (yummyFish.growth < 2) weDid = true;
				}
			}
		}
		return weDid;
	}
}
