/*
 * A tank fish whose update() runs once per tick unless the game screen is frozen. updateHunger()
 * first counts hunger down and may kill the fish, or steer it to the nearest food and eat it
 * through onCollect(); otherwise the fish follows the shared chase target or its current behavior
 * mode. The fish then sinks, is clamped to the tank, animates its tail and moves. Eating raises
 * hunger, counts pellets and grows the fish, which can unlock shop items; draw() and drawBody()
 * pick the sprite cell from growth, hunger and frame. die() removes the fish and hands its motion
 * to a StarcatcherGhost.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;
import java.util.Vector;

public class Fish extends Sprite
{
	public FishtankApplet applet;
	/**
	 * Exact position as doubles; the inherited int x and y only follow it through setPosition at
	 * the end of update().
	 */
	public double posX;
	public double posY;
	public double velX;
	public double velY;
	public int direction;
	public int hitCount;
	/**
	 * Divides every velocity and drift step, so a larger value makes this fish slower.
	 */
	public double speedDivisor;
	/**
	 * Only its sign is tested; updateTail copies any nonzero velX into it.
	 */
	public double facing;
	public int maxY;
	/**
	 * Counts down one per tick; above 300 the fish uses the normal sprite columns and gentler
	 * steering, at 300 or below the hungry ones.
	 */
	public int hunger;
	/**
	 * Growth stage 0 to 4: stages 1 and 2 come from pellets, 3 from a star potion, 4 from ten
	 * times the pellet goal.
	 */
	public int growth;
	public int pellets;
	public int pelletsToGrow;
	/**
	 * Movement mode read in update(): 0 sinks, 1 and 2 drift sideways, 3 and 4 dive, and anything
	 * above 4 patrols.
	 */
	public int behavior;
	/**
	 * Velocity changes only when this reaches 40, or 3 while steering to food, and each change
	 * resets it to 0.
	 */
	public int moveTimer;
	public int behaviorTimer;
	public int swimCount;
	public int speedLevel;
	public int frame;
	/**
	 * Set to 13 or -13 when velX changes sign against facing, then counted back to 0; its sign
	 * tells which sheet draws the turn.
	 */
	public int turnTimer;
	public int flinchTimer;
	public Vector foodList;
	public Vector alienList;
	public int coinTimer;
	public int coinInterval;
	/**
	 * When true the fish survives below zero hunger, gets warnings, and dies only at -500.
	 */
	public boolean hungry;
	public boolean heavy;
	
	/**
	 * Static fields are shared by every fish. With fastCoins a grown fish drops a coin every 35
	 * ticks; chasing pulls small fish to targetX/targetY.
	 */
	public static boolean fastCoins = false;
	public static boolean chasing = false;
	public static int targetX;
	public static int targetY;
	
	public boolean active;
	public boolean hasHat;
	
	public Fish(FishtankApplet applet, int x, int y)
	{
		super(applet.scene);
		this.applet = applet;
		posX = x;
		posY = y;
		
		super.x = (int) posX;
		super.y = (int) posY;
		width = 40;
		height = 32;
		velX = 0;
		velY = -0.5;
		facing = 1;
		// Random coin flip: an even value starts the fish facing and drifting left.
		if (this.applet.random.nextInt() % 2 == 0)
		{
			velX = -0.1;
			facing = -1;
		}
		direction = 1;
		hitCount = 0;
		
		maxY = 290;
		// A remainder of 0 gives 2.7, 1 gives 2.5, and every other remainder gives 2.6.
		int r = applet.random.nextInt() % 3;
		if (r == 0)
			speedDivisor = 2.7;
		else if (r == 1)
			speedDivisor = 2.5;
		else
			speedDivisor = 2.6;
		hunger = (applet.random.nextInt() % 200 + 400);
		growth = 0;
		pellets = 0;
		pelletsToGrow = applet.random.nextInt() % 3 + 4;
		behavior = applet.random.nextInt() % 10;
		moveTimer = 40;
		flinchTimer = 0;
		behaviorTimer = 0;
		swimCount = 0;
		speedLevel = 0;
		frame = 0;
		turnTimer = 0;
		coinTimer = 0;
		// Math.random() * 200 truncates to 0..199, so a coin falls every 150 to 349 ticks.
		coinInterval = (int) (Math.random() * 200) + 150;
		hungry = false;
		if (this.applet.gameScreen != null) 
		{
			if (this.applet.levelIndex == 1 && this.applet.tierIndex == 1)
				hungry = true;
			else
				hungry = false;
			// A fish created while aliens are present takes no mouse input.
			if (this.applet.gameScreen.aliens.size() != 0)
				acceptsMouse = false;
		}
		heavy = false;
		active = true;
		hasHat = false;
	}

	/**
	 * Only grown fish pay out, and the coin's value argument is the growth stage. The tip calls
	 * run from the latest tip back to the first, each gated by the flag of the tip before it.
	 */
	public void dropCoin()
	{
		if (growth > 0)
		{
			coinTimer++;
	
			if (coinTimer >= coinInterval || (fastCoins && coinTimer >= 35))
			{
				coinTimer = 0;
				applet.gameScreen.addCoin(x + 5, y + 10, growth);
				if (applet.tierIndex == 1 && applet.levelIndex == 1 && applet.gameScreen.tipsShown[25])
					applet.gameScreen.showMessage("Click on coins for extra money!", true, 26);			
				if (applet.tierIndex == 1 && applet.levelIndex == 1 && applet.gameScreen.tipsShown[5])
					applet.gameScreen.showMessage("Click on coins for extra money!", true, 25);
				if (applet.tierIndex == 1 && applet.levelIndex == 1)
					applet.gameScreen.showMessage("Click on coins for extra money!", true, 5);						
			}
		}
	}
	
	/**
	 * Returns true only when the fish steered toward food this tick, which makes update() skip its
	 * own movement. Because hunger falls by exactly one, each == warning fires on a single tick.
	 * Between those values a hungry fish falls through to the feeding test.
	 */
	public boolean updateHunger()
	{
		foodList = applet.gameScreen.food;
		alienList = applet.gameScreen.aliens;
		
		// Hunger is paused while an alien is in the tank.
		if (!applet.gameScreen.alienSpawned)
			hunger--;
		
		if (hunger <= 0 && !hungry)
			die();
		else if (hunger == -1 && hungry)
		{
			if (applet.gameScreen.tipsShown[23])
				applet.gameScreen.showMessage("Fish are hungry! Click on tank to drop food!", true, 24);
			if (applet.gameScreen.tipsShown[8])
				applet.gameScreen.showMessage("Fish are hungry! Click on tank to drop food!", true, 23);
			applet.gameScreen.showMessage("Fish are hungry! Click on tank to drop food!", true, 8);
		}
		else if (hunger == -200 && hungry && !applet.gameScreen.tipsShown[21])
		{
			applet.gameScreen.showMessage("Fish are REALLY hungry! Click on tank to feed!", true, 21);
			applet.playSound(13);
		}
		else if (hunger == -400 && hungry)
			applet.gameScreen.showMessage("Fish are about to die of hunger! Click on tank!", true, 22);
		else if (hunger <= -500 && hungry)
			die();
		else if (hunger < 500 && applet.gameScreen.foodDropped && 
				(!applet.gameScreen.alienSpawned || ((Predator) alienList.firstElement()).type != 4))
		{
			steerToFood();
			return true;
		}
		return false;
	}
	
	public final void update()
	{
		if (!applet.gameScreen.frozen)
		{
			if (!updateHunger())
			{		
				// Small fish head for the shared target in fixed steps: 5 px when more than 50 px
				// away, 3 px within that, and none within 5 px. For example, posX 200 and targetX
				// 100 gives a 5 px step left. velX is set only to keep the facing.
				if (chasing && active && growth < 2)
				{
					if (velX >= 0)
						velX = 0.5;
					else
						velX = -0.5;
					velY = 0;
					if (posX > (targetX + 50))
						posX -= 5;
					else if (posX < (targetX - 50))
						posX += 5;
					else if (posX > (targetX + 5))
						posX -= 3;
					else if (posX < (targetX - 5))
						posX += 3;
					if (posY > (targetY + 50))
						posY -= 4;
					else if (posY < (targetY - 50))
						posY += 4;
					else if (posY > (targetY + 5))
						posY -= 3;
					else if (posY < (targetY - 5))
						posY += 3;
				}
				else if (behavior > 4)
				{
					if (posY < 85 + 20)
						velY = -0.1;
					else
						velY = -0.5;
					if (moveTimer >= 40)
					{
						moveTimer = 0;
						if (direction == 1)
						{
							if (velX >= 0)
								velX += 1;
							else
								velX += 2;
							speedLevel = (int) Math.abs(velX);
							if (posX > 250)
							{
								direction = - 1;
								velX -= 2;
							}
						}
						else if (direction == -1)
						{
							if (velX <= 0)
								velX -= 1;
							else
								velX -= 2;
							speedLevel = (int) Math.abs(velX);
							if (posX < 175)
							{
								direction = 1;
								velX += 2;
							}
						}
					}
				}
				else if (behavior == 0)
				{
					velY = 0.5;
					if (moveTimer >= 40)
					{
						moveTimer = 0;
						if (velX > 0)
						{
							if (velX > 0.5)
								velX -= 0.5;
						}
						else if (velX < 0)
						{
							if (velX < -0.5)
								velX += 0.5;
						}
						speedLevel = (int) Math.abs(velX);
					}
					posY -= (0.25 / speedDivisor);
				}
				else if (behavior == 1)
				{
					velY = -0.5;
					if (moveTimer >= 40)
					{
						moveTimer = 0;
						if (velX > 1)
							velX -= 1;
						else if (velX < 1)
							velX += 1;
						speedLevel = (int) Math.abs(velX);
					}
					posY -= (0.5 / speedDivisor);
				}
				else if (behavior == 2)
				{
					velY = -0.5;
					if (moveTimer >= 40)
					{
						moveTimer = 0;
						if (velX > -1)
							velX -= 1;
						else if (velX < -1)
							velX += 1;
						speedLevel = (int) Math.abs(velX);
					}
					posY -= (0.5 / speedDivisor);
				}
				else if (behavior == 3)
				{
					if (moveTimer >= 40)
					{
						moveTimer = 0;
						if (velX > -1)
							velX -= 1;
						else if (velX < -1)
							velX += 1;
						if (velY > 3)
							velY -= 1;
						else if (velY < 3)
							velY += 1;
						if (speedLevel > 4)
							speedLevel--;
						else if (velY < 4)
							speedLevel++;
					}
					if (posY > 240)
						behavior = 0;
				}
				else if (behavior == 4)
				{
					if (moveTimer >= 40)
					{
						moveTimer = 0;
						if (velX > 1)
							velX -= 1;
						else if (velX < 1)
							velX += 1;
						if (velY > 3)
							velY -= 1;
						else if (velY < 3)
							velY += 1;
						if (speedLevel > 4)
							speedLevel--;
						else if (velY < 4)
							speedLevel++;
					}
					if (posY > 240)
						 behavior = 0;
				}
			}
		
			moveTimer++;
			behaviorTimer++;
			// Every 21 ticks there is a one-in-ten chance of re-rolling the behavior.
			if (behaviorTimer > 20)
			{
				behaviorTimer = 0;
				if (applet.random.nextInt() % 10 == 0)
					behavior = applet.random.nextInt() % 9 + 1;
			}
	
			if (!applet.gameScreen.alienSpawned)
				dropCoin();
	
			// Only exact whole values of velX sink the fish: at velX 0 with divisor 2.5 it falls
			// 0.4 px per tick. Negative or fractional speeds get no sink here.
			if (velX == 0)
				posY += (1 / speedDivisor);
			if (velX == 1)
				posY += (0.75 / speedDivisor);
			if (velX == 2)
				posY += (0.5 / speedDivisor);
			if (velX == 3)
				posY += (0.25 / speedDivisor);
			// Heavy fish get a further downward push: 1 px when still, falling to 0.5 px at
			// speeds up to 3.
			if (heavy && Math.abs(velX) <= 0)
				posY += 1;
			else if (heavy && Math.abs(velX) <= 1)
				posY += 0.75;
			else if (heavy && Math.abs(velX) <= 2)
				posY += 0.5;
			else if (heavy && Math.abs(velX) <= 3)
				posY += 0.5;
			// When maxY has been lowered by at least 50, the fish is lifted slightly each tick.
			if (maxY <= (290 - 50))
				posY -= 0.25;
			// keep the fish inside the tank area
			if (posX > 422)
				posX = 422;
			if (posX < 10)
				posX = 10;
			if (posY > maxY)
				posY = maxY;
			if (posY < 85)
				posY = 85;
			// Near a side wall, outward speed bleeds off by 0.1 per tick so the fish turns back.
			if (posX > 422 - 5 && velX > 0.1)
				velX -= 0.1;
			if (posX < 10 + 5 && velX < -0.1)
				velX += 0.1;
			// Runs before the move, so the turn check compares the new velX with the facing from
			// the last tick.
			updateTail();
			posX += (velX / speedDivisor);
			posY += (velY / speedDivisor);
			setPosition((int) posX, (int) posY);
		}
	}
	
	/**
	 * Picks the animation frame with this priority: turning, then flinching, then swimming. Frame
	 * 20 marks the last turn step for drawBody.
	 */
	private final void updateTail()
	{
		if (facing > 0 && velX < 0)
			turnTimer = 13;
		else if (facing < 0 && velX > 0)
			turnTimer = -13;
		if (turnTimer > 0)
			turnTimer--;
		else if (turnTimer < 0)
			turnTimer++;
		// flinchTimer also drops again in the flinch branch, so the 30 set by onCollect lasts
		// about 15 ticks.
		if (flinchTimer > 0)
			flinchTimer--;
		if (turnTimer != 0)
		{
			if (turnTimer > 0)
			{
				if (turnTimer > 9)
					frame = 3;
				else if (turnTimer > 6)
					frame = 4;
				else if (turnTimer > 3)
					frame = 5;
				else
					frame = 20;
			}
			else if (turnTimer < 0)
			{
				if (turnTimer < -9)
					frame = 3;
				else if (turnTimer < -6)
					frame = 4;
				else if (turnTimer < -3)
					frame = 5;
				else
					frame = 20;
			}
		}
		else if (flinchTimer > 0)
		{
			flinchTimer--;
			if (flinchTimer >= 26)
				frame = 7;
			else if (flinchTimer >= 22)
				frame = 6;
			else if (flinchTimer >= 18)
				frame = 7;
			else if (flinchTimer >= 14)
				frame = 1;
			else if (flinchTimer >= 0)
				frame = 8;
		}
		else
		{
			// Faster fish advance the swim cycle 2 or 3 steps per tick. It shows frames 1, 2, 1, 3
			// and wraps after 23.
			if (speedLevel <= 1)
				swimCount++;
			else if (speedLevel <= 2)
				swimCount += 2;
			else
				swimCount += 3;
			if (swimCount <= 6)
				frame = 1;
			else if (swimCount <= 12)
				frame = 2;
			else if (swimCount <= 18)
				frame = 1;
			else if (swimCount <= 23)
				frame = 3;
			else
			{
				frame = 3;
				swimCount = 0;
			}
		}			
		if (facing != velX && velX != 0 && facing != 0)
			facing = velX;
	}
	
	public final void draw(PixelCanvas graphics)
	{
		// A small active fish within 8 px of the chase target is not drawn.
		if (!chasing || !(posX < targetX + 8 && posX > targetX - 8 && posY < targetY + 8 &&
				posY > targetY - 8) || !active || growth >= 2)
		{
			if (turnTimer != 0)
			{ 
				if (turnTimer > 0)
					drawBody(graphics, true);
				else if (turnTimer < 0)
					drawBody(graphics, false);
			}
			else
			{
				// When velX is 0, the sign of facing picks the sheet.
				if (velX < 0 || (((int) velX == 0) && (facing < 0)))
					drawBody(graphics, false);
				else if (velX > 0 || (((int) velX == 0) && (facing > 0)))
					drawBody(graphics, true);
			}
		}
	}
	
	public void drawBody(PixelCanvas graphics, boolean right)
	{
		int drawingX = 0;
		// The column is the growth stage when well fed (0 to 4). Hungry fish use columns 5 to 7,
		// and stages 2 to 4 share column 7.
		if (hunger > 300)
		{
			if (growth == 0)
				drawingX = 0;
			else if (growth == 1)
				drawingX = 1;
			else if (growth == 2)
				drawingX = 2;
			else if (growth == 3)
				drawingX = 3;
			else if (growth == 4)
				drawingX = 4;
		}
		else
		{
			if (growth == 0)
				drawingX = 5;
			else if (growth == 1)
				drawingX = 6;
			else if (growth == 2)
				drawingX = 7;
			else if (growth == 3)
				drawingX = 7;
			else if (growth == 4)
				drawingX = 7;
			// Hungry columns have no flinch frames, so frames 6 to 8 are rewritten to 1 in the
			// field itself.
			if (frame >= 6 && frame <= 8)
				frame = 1;
		}
		// Cells are 41 by 33 px, with the row taken from frame - 1. The right sheet counts columns
		// from the other end (13 - column). Frame 20 draws row 4 from the opposite sheet.
		if (right)
		{
			if (frame == 20)
				graphics.drawSurfaceAt(applet.assets.images[8], -drawingX * 41, -99);
			else
				graphics.drawSurfaceAt(applet.assets.fishSprites[8], -(13 - drawingX) * 41, -(frame - 1) * 33);
		}
		else
		{
			if (frame == 20)
				graphics.drawSurfaceAt(applet.assets.fishSprites[8], -(13 - drawingX) * 41, -99);
			else
				graphics.drawSurfaceAt(applet.assets.images[8], -drawingX * 41, -(frame - 1) * 33);
		}
		if (this.hasHat)
		{
			// The hat is drawn through a copy clipped to 32 by 32, with the image shifted up 185
			// px.
			PixelCanvas spec = new PixelCanvas(graphics);
			
			spec.clipRect(2,0,32,32);
			spec.drawSurfaceAt(applet.assets.images[20], 2, -1075 + 890);
		}
	}
	
	/**
	 * Velocity is adjusted every 3 ticks toward the nearest food, measured from the mouth point
	 * (posX + 20, posY + 16). Coarse steps apply far off and finer ones near the centre. For
	 * example, posX 100 and food x 130 gives 120 < 131, so velX rises by 1. eatFood runs even when
	 * no food is found.
	 */
	public void steerToFood()
	{
		Sprite f = findNearestFood();
		if (moveTimer >= 3 && f != null)
		{
			moveTimer = 0;
			if (hunger > 300)
			{
				if (posX + 20 > f.x + 9)
				{
					if (velX > -3)
						velX -= 1;
				}
				else if (posX + 20 < f.x + 1)
				{
					if (velX < 3)
						velX += 1;
				}
				else if (posX + 20 > f.x + 7)
				{
					if (velX > -3)
						velX -= 0.1;
				}
				else if (posX + 20 < f.x + 3)
				{
					if (velX < 3)
						velX += 0.1;
				}
				else if (posX + 20 > f.x + 5)
				{
					if (velX > -3)
						velX -= 0.05;
				}
				else if (posX + 20 < f.x + 5)
				{
					if (velX < 3)
						velX += 0.05;
				}
				if (posY + 16 > f.y + 8)
				{
					if (velY > -2)
						velY -= 0.6;
				}
				else if (posY + 16 < f.y + 2)
				{
					if (velY < 3)
						velY += 1;
				}
				else if (posY + 16 > f.y + 5)
				{
					if (velY > -2)
						velY -= 0.3;
				}
				else if (posY + 16 < f.y + 5)
				{
					if (velY < 3)
						velY += 0.5;
				}
				if (speedLevel < 5)
					speedLevel++;
			}
			else
			{
				if (posX + 20 > f.x + 9)
				{
					if (velX > -4)
						velX -= 1.3;
				}
				else if (posX + 16 < f.x + 1)
				{
					if (velX < 4)
						velX += 1.3;
				}
				else if (posX + 20 > f.x + 7)
				{
					if (velX > -4)
						velX -= 0.2;
				}
				else if (posX + 16 < f.x + 3)
				{
					if (velX < 4)
						velX += 0.2;
				}
				else if (posX + 20 > f.x + 5)
				{
					if (velX > -4)
						velX -= 0.05;
				}
				else if (posX + 16 < f.x + 5)
				{
					if (velX < 4)
						velX += 0.05;
				}
				if (posY + 20 > f.y + 5)
				{
					if (velY > -3)
						velY -= 1;
				}
				else if (posY + 16 < f.y + 5)
				{
					if (velY < 4)
						velY += 1.3;
				}
				else if (posY + 16 > f.y + 5)
				{
					if (velY > -3)
						velY -= 0.5;
				}
				else if (posY + 16 < f.y + 5)
				{
					if (velY < 4)
						velY += 0.7;
				}
				if(speedLevel < 5)
					speedLevel++;
			}
		}
		eatFood();
	}
	
	/**
	 * Returns null on an empty list. Distances are truncated and measured from the fish's corner.
	 * For example, offsets 30 and 40 give 50. Ties keep the earlier food, and food 10000 or more
	 * away is ignored.
	 */
	public Sprite findNearestFood()
	{
		Sprite f = null;
		int closest = 10000;
		for (Enumeration e = foodList.elements(); e.hasMoreElements(); )
		{
			Sprite food = (Sprite) e.nextElement();
			int diffX = (int) (food.x - posX);
			int diffY = (int) (food.y - posY);
			int distance = (int) Math.sqrt(diffX * diffX + diffY * diffY);
			if (distance < closest)
			{
				closest = distance;
				f = food;
			}
		}
		return f;
	}
	
	public void eatFood()
  {
    for (Enumeration e = foodList.elements(); e.hasMoreElements(); )
    {
      Sprite f = (Sprite) e.nextElement();
      // The mouth point must fall strictly inside the food's box, widened by 4 px on each side.
      if (posX + 20 < f.x + 14 && posX + 20 > f.x - 4 && 
          posY + 16  < f.y + 14  && posY + 16 > f.y - 4)
      {
      	// Bait sprites go through their own remove(); any other sprite is taken out of the food
      	// list and the scene here.
      	if (f instanceof Bait)
      		((Bait) f).remove();
      	else
      	{
      	  foodList.removeElement(f);
      	  applet.gameScreen.scene.removeItem(f);
      	}
        // onCollect casts to Bait, so every food sprite reaching it must be one. One item a tick:
        // the list has just shrunk under the enumeration, and a star potion may have killed the fish.
        onCollect(f);
        return;
      }
    }
  }
	
	/**
	 * Phase 0 gives +500 hunger (+700 if hungry), capped at 800. For example, 450 becomes 1150 and
	 * is capped to 800. Phase 1 gives +700, capped at 1000. Phase 3 is the star potion. Any other
	 * phase gives +1100, capped at 1400.
	 */
	public void onCollect(Sprite f)
	{
    applet.playSound(6);
    if (((Bait) f).phase == 0)
    {
    	hunger += 500;
    	if (hungry)
    		hunger += 200;
    	if (hunger > 800)
    		hunger = 800;
    	pellets++;
    }
    else if (((Bait) f).phase == 1)
    {
    	hunger += 700;
    	if (hunger > 1000)
    		hunger = 1000;
    	pellets += 2;
    }
    else if (((Bait) f).phase == 3)
    {
    	// A star potion kills fish at growth 0 or 1, turns stage 2 into stage 3, and only feeds
    	// larger fish.
    	if (growth == 0 || growth == 1)
    	{
    		applet.playSound(19);
    		applet.playSound(5);
    		int num = applet.random.nextInt() % 3 + 2;
    		for (int i = 0; i < num; i++)
    			applet.gameScreen.addTypedBubble(x - 10 + (applet.random.nextInt() % 30),
    					y - 10 + (applet.random.nextInt() % 30), 
    					applet.random.nextInt() % 3 + 3);
    		if ((applet.levelIndex == 1 && applet.tierIndex == 2) ||
    				applet.levelIndex == 2 && applet.tierIndex == 2)
    		{
    			if (applet.gameScreen.tipsShown[32])
    				applet.gameScreen.showMessage("Hint: Feed star potions to BIG guppies!", false, 33);
    			if (applet.gameScreen.tipsShown[31])
    				applet.gameScreen.showMessage("Hint: Star potions are for big guppies only!", false, 32);
    			if (applet.gameScreen.tipsShown[30])
    	    	applet.gameScreen.showMessage("Hint: Only certain fish can handle star potions!", false, 31);
    			applet.gameScreen.showMessage("Warning! Use star potions carefully!", false, 30);
    		}
    		die();
    	}
    	else if (growth == 2)
    	{	
    		hunger += 1100;
        	if (hunger > 1400)
        		hunger = 1400;
        	growth = 3;
        	applet.playSound(7);
    	}
    	else
    	{	
    		hunger += 1100;
    		if (hunger > 1400)
    			hunger = 1400;
    	}
    }
    else
    {	
    	hunger += 1100;
    	if (hunger > 1400)
    		hunger = 1400;
    	pellets += 3;
    }
    // Reaching the pellet goal raises growth by one up to stage 2, resets pellets, and may add
    // shop items depending on level and tier.
    if (pellets >= pelletsToGrow)
    {
    	if (growth < 2)
    	{
        growth++;
        if (growth == 1 && applet.gameScreen.guppyButton == null)
        {
        	applet.gameScreen.addShopItem(1);
        	if (applet.levelIndex == 1 && applet.tierIndex == 1)
        	{
        		applet.gameScreen.tipsShown[2] = true;
        		if (applet.gameScreen.messageBox.lifetime <= 0)
        			applet.gameScreen.showMessage("Your fish has grown! Good work!", false, 9);
        	}
        }
        if (growth == 2 && applet.gameScreen.foodQualityButton == null)
        {
        	if (applet.levelIndex == 1 && applet.tierIndex == 1)
        	{
        		if (applet.gameScreen.eggButton == null)
        		{
        			applet.gameScreen.addShopItem(6);
        			applet.gameScreen.tipsShown[2] = false;
        			applet.gameScreen.tipsShown[36] = true;
            	if (applet.levelIndex == 1 && applet.tierIndex == 1 && applet.gameScreen.messageBox.lifetime <= 0)
            		applet.gameScreen.showMessage("Buy 3 egg pieces to complete level!", false, 7);
        		}
        	}
        	else if (applet.levelIndex == 2 && applet.tierIndex == 1)
        	{
        		applet.gameScreen.tipsShown[15] = true;
        		applet.gameScreen.showMessage("Upgrade Food Quality to make food more nourishing!", false, 11);
        		applet.gameScreen.frameCount = 0;
        		applet.gameScreen.addShopItem(2);
        	}
        	else if (applet.levelIndex == 1 && applet.tierIndex == 2)
        	{
        		applet.gameScreen.addShopItem(2);
        		applet.gameScreen.addShopItem(3);
        		applet.gameScreen.addShopItem(6);
        	}
        	else
        	{
        		applet.gameScreen.addShopItem(2);
            applet.gameScreen.addShopItem(3);
            applet.gameScreen.addShopItem(4);
        	}
        }
        pellets = 0;
        applet.playSound(7);
    	}
    	// Pellets are not reset from stage 2 on, so they accumulate. With a goal of 5, stage 4
    	// comes at 50 pellets.
    	if (pellets >= (pelletsToGrow * 10) && growth >= 2 && growth != 4)
    	{
    		growth = 4;
    		applet.playSound(7);
    		applet.playSound(20);
    	}
    }
    // Starts the flinch animation in updateTail.
    flinchTimer = 30;
	}
	
	/**
	 * The starve sound plays only at zero hunger or below. guppiesKilled counts every removal.
	 */
	public void removeFromTank()
	{
		applet.gameScreen.fish.removeElement(this);
    applet.gameScreen.scene.removeItem(this);
    if (hunger <= 0)
    	applet.playSound(5);
    applet.gameScreen.guppiesKilled++;
		// Clears hasFish when the last fish is removed.
		if (applet.gameScreen.fish.size() == 0)
	  	applet.gameScreen.hasFish = false;
	}
	
	public final void die()
	{
		removeFromTank();
		// Passes the fish's position, velocity, divisor, growth, and a flag that is true when velX
		// is positive.
		new StarcatcherGhost(applet, posX, posY, velX, velY, 
				speedDivisor, growth, velX > 0);
	}
	
	public void onPress(int x, int y, int hitCode)
	{
		// Negative hit codes are forwarded to the game screen's drag handler.
		if (hitCode < 0)
			applet.gameScreen.onMouseDrag(x, y);
	}
}
