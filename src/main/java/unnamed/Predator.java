/*
 * An enemy sprite with five types that wanders the tank, hunts creatures and takes damage from
 * presses. Each unfrozen update refreshes the prey lists, steers toward and bites the nearest
 * target, or drifts by a random mood when none is found. It then runs the swim animation, clamps
 * the position and moves by velocity divided by speedDivisor. Type 5 never chases. Instead it
 * fires volleys at the farthest unmarked creatures. Type 4 also hunts bait and is hurt by eating
 * it. Death drops a coin and removes the predator from the aliens list and the scene.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;
import java.util.Vector;

public final class Predator extends Sprite {

    public FishtankApplet applet;
    private double posX;
    private double posY;
    private double velX;
    private double velY;
    private double targetVelX;
    private double targetVelY;
    /**
     * Type 1 starts at 45, type 2 at 60, type 3 at 130, type 4 at 100 and type 5 at 140. Reaching
     * 0 or below calls die.
     */
    public double health;
    /**
     * Set to 10 on a hit and counted down each tick. Above 0 it blocks presses, above 5 it blocks
     * bait hits, and above 1 it shows the hurt frames.
     */
    private int hitCooldown;
    /**
     * Starts at 100. Until it reaches 0, non-type-4 predators do not bite and type 4 ignores
     * creatures and seeks only bait.
     */
    private int shotCooldown;
    private int spawnTimer;
    /**
     * Ticks between type 5 volleys. It starts at 75 and is rerolled after each volley.
     */
    private int spawnInterval;
    private int animTimer;
    /**
     * Velocity is divided by this before moving, so a larger value means a slower predator. For
     * example, velX 3 moves type 1 by 1 px per tick and type 3 by about 1.76.
     */
    private double speedDivisor;
    public int type;
    private int frame;
    /**
     * A random value from nextInt() % 10, so it ranges from -9 to 9. Only 0 to 3 set a target
     * velocity, and any other value keeps the previous target.
     */
    private int mood;
    private int tickCount;
    private int idleTicks;
    private Vector preyList;
    private Vector crabList;
    private Vector jellyList;

    public Predator(FishtankApplet applet, int startX, int startY, int type)
    {
        super(applet.scene);
        this.applet = applet;
        posX = startX;
        posY = startY;
        super.x = (int) posX;
        super.y = (int) posY;
        targetVelX = 0.0D;
        targetVelY = 0.0D;
        super.width = 80;
        super.height = 80;
        // nextInt() % 2 is 0 for even values and ±1 otherwise, so the starting direction is left
        // or right with about equal chance.
        if(this.applet.random.nextInt() % 2 == 0)
            velX = -3D;
        else
            velX = 3D;
        velY = 0.0D;
        frame = 1;
        this.type = type;
        super.acceptsMouse = false;
        if(this.type == 1)
        {
            speedDivisor = 3D;
            health = 45D;
        } else
        if(this.type == 2)
        {
            speedDivisor = 2D;
            health = 60D;
        } else
        if(this.type == 3)
        {
            speedDivisor = 1.7D;
            health = 130D;
        } else
        if(this.type == 4)
        {
            speedDivisor = 2D;
            health = 100D;
        } else
        if(this.type == 5)
        {
            speedDivisor = 1.7D;
            health = 140D;
            // Type 5 always starts at y 240, whatever startY is given.
            posY = 240D;
            super.y = 240;
        }
        hitCooldown = 0;
        shotCooldown = 100;
        spawnTimer = 0;
        spawnInterval = 75;
        mood = this.applet.random.nextInt() % 10;
        tickCount = 40;
        idleTicks = 20;
        animTimer = 0;
        if(this.type == 4)
            this.applet.playSound(24);
        else
            this.applet.playSound(9);
        // The arrival effect appears on the leading edge: the left corner when moving right, 60 px
        // in when moving left.
        if(velX > 0.0D)
            new Sparkle(this.applet, super.x, super.y);
        else
            new Sparkle(this.applet, super.x + 60, super.y);
    }

    /**
     * Refreshes the three prey lists on every call, since findNearestTarget, takeFarthestPrey and
     * bite read these fields. Returns true only when a target exists and steering ran. Type 5
     * always gets false.
     */
    private boolean updateTarget()
    {
        preyList = applet.gameScreen.fish;
        crabList = applet.gameScreen.carnivores;
        jellyList = applet.gameScreen.starCatchers;
        if((applet.gameScreen.hasFish || applet.gameScreen.hasCarnivores || applet.gameScreen.hasStarCatchers) && type != 5)
        {
            if(findNearestTarget() != null)
            {
                steer();
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    public void update()
    {
        if(!applet.gameScreen.frozen)
        {
            if(!updateTarget())
                if(type == 5)
                {
                    // Type 5 idles only horizontally: moods 0 to 3 choose -1, 1, -1.5 or 1.5.
                    if(mood == 0)
                        targetVelX = -1D;
                    else
                    if(mood == 1)
                        targetVelX = 1.0D;
                    else
                    if(mood == 2)
                        targetVelX = -1.5D;
                    else
                    if(mood == 3)
                        targetVelX = 1.5D;
                    // Velocity eases toward the target by 0.1 per tick instead of jumping.
                    if(velX > targetVelX)
                        velX -= 0.1D;
                    if(velX < targetVelX)
                        velX += 0.1D;
                    tickCount++;
                    idleTicks++;
                    // Every 21 ticks there is about a one-in-ten chance of a new mood. nextInt() %
                    // 4 can be negative, and a negative mood leaves the targets unchanged.
                    if(idleTicks > 20)
                    {
                        idleTicks = 0;
                        if(applet.random.nextInt() % 10 == 0)
                            mood = applet.random.nextInt() % 4;
                    }
                } else
                {
                    // Moods 0 and 1 set only the horizontal target and moods 2 and 3 only the
                    // vertical one, so the other axis keeps its earlier target.
                    if(mood == 0)
                        targetVelX = -1.5D;
                    else
                    if(mood == 1)
                        targetVelX = 1.5D;
                    else
                    if(mood == 2)
                        targetVelY = -1.5D;
                    else
                    if(mood == 3)
                        targetVelY = 1.5D;
                    if(velX > targetVelX)
                        velX -= 0.1D;
                    if(velX < targetVelX)
                        velX += 0.1D;
                    if(velY > targetVelY)
                        velY -= 0.1D;
                    if(velY < targetVelY)
                        velY += 0.1D;
                    tickCount++;
                    idleTicks++;
                    if(idleTicks > 20)
                    {
                        idleTicks = 0;
                        if(applet.random.nextInt() % 10 == 0)
                            mood = applet.random.nextInt() % 4;
                    }
                }
            // animate can nudge the position, and the clamp below runs before the velocity step. A
            // predator can therefore end a tick up to one step outside these bounds.
            animate();
            if(posX > 385D)
                posX = 385D;
            if(posX < 20D)
                posX = 20D;
            if(posY > 250D)
                posY = 250D;
            if(posY < 80D)
                posY = 80D;
            posX += velX / speedDivisor;
            posY += velY / speedDivisor;
            if(hitCooldown > 0)
                hitCooldown--;
            if(shotCooldown > 0)
                shotCooldown--;
            if(type == 5)
            {
                // Volleys fire once spawnTimer passes spawnInterval. The next interval is 100 +
                // nextInt() % 50, which gives 51 to 149 ticks.
                spawnTimer++;
                if(spawnTimer > spawnInterval)
                {
                    // fires up to three shots from the side the predator is facing
                    if(velX < 0.0D)
                    {
                        // Each takeFarthestPrey call marks its pick, so the three shots go to
                        // three different creatures. Once none remain unmarked the later calls
                        // return null. Only the first shot plays sound 18.
                        Sprite pursuit;
                        if((pursuit = takeFarthestPrey()) != null)
                        {
                            applet.gameScreen.fireProjectile(super.x + 10, super.y, pursuit);
                            applet.playSound(18);
                        }
                        if((pursuit = takeFarthestPrey()) != null)
                            applet.gameScreen.fireProjectile(super.x + 6, super.y + 4, pursuit);
                        if((pursuit = takeFarthestPrey()) != null)
                            applet.gameScreen.fireProjectile(super.x + 2, super.y + 8, pursuit);
                    } else
                    {
                        Sprite pursuit;
                        if((pursuit = takeFarthestPrey()) != null)
                        {
                            applet.gameScreen.fireProjectile(super.x + 70, super.y, pursuit);
                            applet.playSound(18);
                        }
                        if((pursuit = takeFarthestPrey()) != null)
                            applet.gameScreen.fireProjectile(super.x + 74, super.y + 4, pursuit);
                        if((pursuit = takeFarthestPrey()) != null)
                            applet.gameScreen.fireProjectile(super.x + 78, super.y + 8, pursuit);
                    }
                    spawnTimer = 0;
                    spawnInterval = 100 + applet.random.nextInt() % 50;
                }
            }
            setPosition((int) posX, (int) posY);
        }
    }

    private void animate()
    {
        // Hurt frames take priority and freeze animTimer. Every type shows frame 5 while
        // hitCooldown is above 6, and type 4 shows frame 6 for values 2 to 6.
        if(hitCooldown > 6 && type != 4)
            frame = 5;
        else
        if(type == 4 && hitCooldown > 6)
            frame = 5;
        else
        if(type == 4 && hitCooldown > 1)
            frame = 6;
        else
        if(velX < -1.6D || velX > 1.6D)
        {
            // A fast stroke lasts 40 ticks. Frames 1 and 2 pull back a quarter step per tick for 8
            // ticks, frame 3 lunges 0.75 step for 4 ticks, and frame 4 adds half a step until the
            // reset. A step means velocity divided by speedDivisor.
            animTimer++;
            if(animTimer <= 4)
            {
                frame = 1;
                posX -= (velX / speedDivisor) * 0.5D / 2D;
                posY -= (velY / speedDivisor) * 0.5D / 2D;
            } else
            if(animTimer <= 8)
            {
                frame = 2;
                posX -= (velX / speedDivisor) * 0.5D / 2D;
                posY -= (velY / speedDivisor) * 0.5D / 2D;
            } else
            if(animTimer <= 12)
            {
                frame = 3;
                posX += ((velX / speedDivisor) * 0.5D) * 1.5D;
                posY += ((velY / speedDivisor) * 0.5D) * 1.5D;
            } else
            if(animTimer <= 39)
            {
                frame = 4;
                posX += (velX / speedDivisor) * 0.5D;
                posY += (velY / speedDivisor) * 0.5D;
            } else
            {
                frame = 4;
                animTimer = 0;
            }
        } else
        {
            // A slow swim cycles frames 1 to 4 over 16 ticks with no extra displacement.
            animTimer++;
            if(animTimer <= 4)
                frame = 1;
            else
            if(animTimer <= 8)
                frame = 2;
            else
            if(animTimer <= 12)
                frame = 3;
            else
            if(animTimer <= 15)
                frame = 4;
            else
            {
                frame = 4;
                animTimer = 0;
            }
        }
    }

    private void drawFrame(PixelCanvas g, boolean mirrored)
    {
        // Columns are 81 px wide and hold types 1 and 2 together, then types 3, 4 and 5. The frame
        // picks the row.
        int col = 0;
        if(type == 2 || type == 1)
            col = 0;
        else
        if(type == 3)
            col = 1;
        else
        if(type == 4)
            col = 2;
        else
        if(type == 5)
            col = 3;
        // The mirrored sheet stores columns in reverse order. For example, type 3 frame 2 draws at
        // (-162, -81) mirrored and at (-81, -81) otherwise.
        if(mirrored)
            g.drawSurfaceAt(applet.assets.fishSprites[0], -(3 - col) * 81, -(frame - 1) * 81);
        else
            g.drawSurfaceAt(applet.assets.images[0], -col * 81, -(frame - 1) * 81);
    }

    public void draw(PixelCanvas g)
    {
        // Sprites moving left use images[0], and all others use the mirrored fishSprites sheet.
        if(velX < 0.0D)
            drawFrame(g, false);
        else
            drawFrame(g, true);
    }

    private void steer()
    {
        // Compares its own centre, 40 px in, with an aim point on the target. The aim point is 10
        // px in for bait and (20, 16) for creatures. Speed changes by 0.1 per tick up to ±1.8, but
        // type 4 dives toward bait faster, by 0.3 per tick up to 3.
        Sprite pursuit = findNearestTarget();
        if(pursuit != null)
            if(type == 4 && (pursuit instanceof Bait))
            {
                if(posX + 40D > (double)(pursuit.x + 10))
                {
                    if(velX > -1.8D)
                        velX -= 0.1D;
                } else
                if(posX + 40D < (double)(pursuit.x + 10) && velX < 1.8D)
                    velX += 0.1D;
                if(posY + 40D > (double)(pursuit.y + 10))
                {
                    if(velY > -1.8D)
                        velY -= 0.1D;
                } else
                if(posY + 40D < (double)(pursuit.y + 10) && velY < 3D)
                    velY += 0.3D;
            } else
            {
                if(posX + 40D > (double)(pursuit.x + 20))
                {
                    if(velX > -1.8D)
                        velX -= 0.1D;
                } else
                if(posX + 40D < (double)(pursuit.x + 20) && velX < 1.8D)
                    velX += 0.1D;
                if(posY + 40D > (double)(pursuit.y + 16))
                {
                    if(velY > -1.8D)
                        velY -= 0.1D;
                } else
                if(posY + 40D < (double)(pursuit.y + 16) && velY < 1.8D)
                    velY += 0.1D;
            }
        // Type 4 tries to bite on every steer so it can eat bait during its shot cooldown. Other
        // types wait for shotCooldown to reach 0.
        if(shotCooldown <= 0 || type == 4)
            bite();
    }

    private Sprite findNearestTarget()
    {
        // Distances are truncated integers measured between top-left corners. The 10000 start
        // accepts any target in the tank.
        int bestDist = 10000;
        Sprite bestSprite = null;
        int dx;
        int dy;
        int dist;
        if(type == 4 && applet.gameScreen.food != null)
            for(Enumeration foodEnum = applet.gameScreen.food.elements(); foodEnum.hasMoreElements();)
            {
                Sprite food = (Sprite)foodEnum.nextElement();
                dx = (int)(food.x - posX);
                dy = (int)(food.y - posY);
                dist = (int)Math.sqrt(dx * dx + dy * dy);
                if(dist < bestDist)
                {
                    // Bait is handicapped by 30. With bait at distance 100, the best becomes 70,
                    // so a fish at 80 loses and a fish at 60 wins. A second bait must also beat
                    // 70.
                    bestDist = dist - 30;
                    bestSprite = food;
                }
            }

        if(type != 4 || shotCooldown <= 0)
        {
            if(preyList != null)
            {
                Enumeration fishEnum = preyList.elements();
                while(fishEnum.hasMoreElements())
                {
                    Sprite fish = (Sprite)fishEnum.nextElement();
                    // While Fish.chasing is set, fish with growth below 2 are skipped here and in
                    // bite and takeFarthestPrey.
                    if(Fish.chasing && ((Fish)fish).growth < 2)
                        continue;
                    dx = (int)(fish.x - posX);
                    dy = (int)(fish.y - posY);
                    dist = (int)Math.sqrt(dx * dx + dy * dy);
                    if(dist < bestDist)
                    {
                        bestDist = dist;
                        bestSprite = fish;
                    }
                }
            }
            if(crabList != null)
            {
                Enumeration crabEnum = crabList.elements();
                while(crabEnum.hasMoreElements())
                {
                    Sprite crab = (Sprite)crabEnum.nextElement();
                    dx = (int)(crab.x - posX);
                    dy = (int)(crab.y - posY);
                    dist = (int)Math.sqrt(dx * dx + dy * dy);
                    if(dist < bestDist)
                    {
                        bestDist = dist;
                        bestSprite = crab;
                    }
                }
            }
            if(jellyList != null)
            {
                for(Enumeration jellyEnum = jellyList.elements(); jellyEnum.hasMoreElements();)
                {
                    Sprite jelly = (Sprite)jellyEnum.nextElement();
                    dx = (int)(jelly.x - posX);
                    dy = (int)(jelly.y - posY);
                    dist = (int)Math.sqrt(dx * dx + dy * dy);
                    if(dist < bestDist)
                    {
                        bestDist = dist;
                        bestSprite = jelly;
                    }
                }

            }
        }
        return bestSprite;
    }

    private Sprite takeFarthestPrey()
    {
        // bestDist carries across all three lists. A crab is kept only if it is farther than the
        // best fish, and a starcatcher only if it is farther than both. The later non-null picks
        // below therefore yield the overall farthest.
        int bestDist = 0;
        Fish bestFish = null;
        if(preyList != null)
        {
            Enumeration fishEnum = preyList.elements();
            while(fishEnum.hasMoreElements()) 
            {
                Fish fish = (Fish)fishEnum.nextElement();
                // Fish and carnivores already marked by hasHat, and starcatchers marked by
                // hasBonus, are skipped. This keeps one volley from targeting the same creature
                // twice.
                if((!Fish.chasing || fish.growth >= 2) && !fish.hasHat)
                {
                    int dx = (int)(fish.x - posX);
                    int dy = (int)(fish.y - posY);
                    int dist = (int)Math.sqrt(dx * dx + dy * dy);
                    if(dist > bestDist)
                    {
                        bestDist = dist;
                        bestFish = fish;
                    }
                }
            }
        }
        
        
        Carnivore bestCrab = null;
        if(crabList != null)
        {
            Enumeration crabEnum = crabList.elements();
            while(crabEnum.hasMoreElements()) 
            {
                Carnivore crab = (Carnivore)crabEnum.nextElement();
                if(!crab.hasHat)
                {
                    int dx = (int)(crab.x - posX);
                    int dy = (int)(crab.y - posY);
                    int dist = (int)Math.sqrt(dx * dx + dy * dy);
                    if(dist > bestDist)
                    {
                        bestDist = dist;
                        bestCrab = crab;
                    }
                }
            }
        }
        
        
        Starcatcher bestJelly = null;
        if(jellyList != null)
        {
            Enumeration jellyEnum = jellyList.elements();
            while(jellyEnum.hasMoreElements()) 
            {
                Starcatcher jelly = (Starcatcher)jellyEnum.nextElement();
                if(!jelly.hasBonus)
                {
                    int dx = (int)(((Sprite) jelly).x - posX);
                    int dy = (int)(((Sprite) jelly).y - posY);
                    int dist = (int)Math.sqrt(dx * dx + dy * dy);
                    if(dist > bestDist)
                    {
                        bestDist = dist;
                        bestJelly = jelly;
                    }
                }
            }
        }
        Sprite farthest = null;
        if(bestFish != null)
            farthest = bestFish;
        if(bestCrab != null)
            farthest = bestCrab;
        if(bestJelly != null)
            farthest = bestJelly;
        // mark the chosen target so it is not picked again
        if(farthest != null)
            if(farthest instanceof Starcatcher)
                ((Starcatcher)farthest).hasBonus = true;
            else
                ((Fish)farthest).hasHat = true;
        return farthest;
    }

    private void bite()
    {
        if(type == 4 && applet.gameScreen.food != null)
        {
            Enumeration foodEnum = applet.gameScreen.food.elements();
            do
            {
                if(!foodEnum.hasMoreElements())
                    break;
                Bait food = (Bait)foodEnum.nextElement();
                // Bait is hit when the predator centre lies inside an area from 20 px before to 40
                // px past the bait corner on each axis. Setting hitCooldown to 10 blocks the other
                // bait in the same pass, because hits need 5 or less.
                if(posX + 40D < (double)(((Sprite) food).x + 40) && posX + 40D > (double)(((Sprite) food).x - 20) && posY + 40D < (double)(((Sprite) food).y + 40) && posY + 40D > (double)(((Sprite) food).y - 20) && hitCooldown <= 5)
                {
                    if(food.phase == 3)
                    {
                        // Phase-3 bait deals 20 damage, and every other phase deals (phase + 1) *
                        // 2. For example, phase 0 deals 2 and phase 2 deals 6. The burst count
                        // from nextInt() % 3 + 1 ranges from -1 to 3, so 0 to 3 bubble pairs
                        // appear.
                        health -= 20D;
                        applet.playSound(19);
                        int burstCount = applet.random.nextInt() % 3 + 1;
                        for(int i = 0; i < burstCount; i++)
                        {
                            applet.gameScreen.addTypedBubble(super.x + 10 + applet.random.nextInt() % 40, super.y + 10 + applet.random.nextInt() % 40, applet.random.nextInt() % 3 + 3);
                            applet.gameScreen.addTypedBubble(super.x + 20 + applet.random.nextInt() % 20, super.y + 20 + applet.random.nextInt() % 20, applet.random.nextInt() % 3 + 3);
                        }

                    } else
                    {
                        health -= (food.phase + 1) * 2;
                    }
                    hitCooldown = 10;
                    applet.playSound(6);
                    food.remove();
                    if(health <= 0.0D)
                        die();
                }
            } while(true);
        }
        if(type != 4 || shotCooldown <= 0)
        {
            if(preyList != null)
            {
                Enumeration fishEnum = preyList.elements();
                while(fishEnum.hasMoreElements()) 
                {
                    Sprite prey = (Sprite)fishEnum.nextElement();
                    // A creature is eaten when its corner lies within 10 px before to 40 px past
                    // the predator corner on each axis. The creature is removed first, then onHit
                    // adds the effects.
                    if((!Fish.chasing || ((Fish)prey).growth >= 2) && posX - 10D < (double)prey.x && posX + 40D > (double)prey.x && posY - 10D < (double)prey.y && posY + 40D > (double)prey.y)
                    {
                        ((Fish)prey).removeFromTank();
                        onHit(prey);
                    }
                }
            }
            if(crabList != null)
            {
                Enumeration crabEnum = crabList.elements();
                while(crabEnum.hasMoreElements()) 
                {
                    Sprite prey = (Sprite)crabEnum.nextElement();
                    if(posX - 10D < (double)prey.x && posX + 40D > (double)prey.x && posY - 10D < (double)prey.y && posY + 40D > (double)prey.y)
                    {
                        ((Carnivore)prey).removeFromTank();
                        onHit(prey);
                    }
                }
            }
            if(jellyList != null)
            {
                Enumeration jellyEnum = jellyList.elements();
                while(jellyEnum.hasMoreElements()) 
                {
                    Sprite prey = (Sprite)jellyEnum.nextElement();
                    if(posX - 10D < (double)prey.x && posX + 40D > (double)prey.x && posY - 10D < (double)prey.y && posY + 40D > (double)prey.y)
                    {
                        ((Starcatcher)prey).die();
                        onHit(prey);
                    }
                }
            }
        }
    }

    private void onHit(Sprite hit)
    {
        // For type 4 every creature eaten costs 15 health.
        if(type == 4)
        {
            hitCooldown = 10;
            health -= 15D;
            if(health <= 0.0D)
                die();
        }
        applet.playSound(22);
        if(applet.showIntro)
        {
            // nextInt() % 3 + 2 ranges from 0 to 4 drops, placed near the centre of the eaten
            // creature.
            int numDrops = applet.random.nextInt() % 3 + 2;
            for(int i = 0; i < numDrops; i++)
                applet.gameScreen.addTypedBubble(hit.x + 20 - 7 + applet.random.nextInt() % 4, hit.y + 16 - 7 + applet.random.nextInt() % 4, 1);

        }
    }

    private void die()
    {
        // The coin drops near the predator centre before removal, and alienSpawned is cleared only
        // when the aliens list becomes empty.
        applet.gameScreen.addCoin(super.x + 25, super.y + 25, 4);
        applet.gameScreen.aliens.removeElement(this);
        applet.gameScreen.scene.removeItem(this);
        // When the last predator dies the spawn flag clears. All creatures take clicks again only if
        // no projectile was fired.
        if(applet.gameScreen.aliens.size() == 0)
        {
            applet.gameScreen.alienSpawned = false;
            if(!applet.gameScreen.projectileFired)
            {
                Fish f;
                // In these loops the body assigns each creature and the update clause then sets
                // acceptsMouse on it. This restores input for every fish, carnivore and
                // starcatcher.
                for(Enumeration fishEnum = applet.gameScreen.fish.elements(); fishEnum.hasMoreElements(); f.acceptsMouse = true)
                    f = (Fish)fishEnum.nextElement();

                Carnivore c;
                for(Enumeration crabEnum = applet.gameScreen.carnivores.elements(); crabEnum.hasMoreElements(); c.acceptsMouse = true)
                    c = (Carnivore)crabEnum.nextElement();

                Starcatcher s;
                for(Enumeration jellyEnum = applet.gameScreen.starCatchers.elements(); jellyEnum.hasMoreElements(); s.acceptsMouse = true)
                    s = (Starcatcher)jellyEnum.nextElement();


            }
        }
        // Random offsets and counts can come out negative. Here 1 to 3 sparkle pairs and 2 to 6
        // bubble pairs appear.
        int bubbleCount = (applet.random.nextInt() % 2) + 2;
        for(int i = 0; i < bubbleCount; i++)
        {
            applet.gameScreen.addSparkleAt(super.x + 10 + applet.random.nextInt() % 40, super.y + 10 + applet.random.nextInt() % 40);
            applet.gameScreen.addSparkleAt(super.x + 20 + applet.random.nextInt() % 20, super.y + 20 + applet.random.nextInt() % 20);
        }

        int burstCount = (applet.random.nextInt() % 3) + 4;
        for(int i = 0; i < burstCount; i++)
        {
            applet.gameScreen.addTypedBubble(super.x + 10 + applet.random.nextInt() % 40, super.y + 10 + applet.random.nextInt() % 40, (applet.random.nextInt() % 3) + 3);
            applet.gameScreen.addTypedBubble(super.x + 20 + applet.random.nextInt() % 20, super.y + 20 + applet.random.nextInt() % 20, (applet.random.nextInt() % 3) + 3);
        }

        applet.playSound(19);
    }

    public void onPressed(int x, int y)
    {
        // Presses test the full 80×80 box from posX and posY, not the narrower containsPoint area,
        // and are ignored during hitCooldown. Damage is weaponLevel * 3, or (weaponLevel + 1) * 2
        // for type 5. For example, weapon level 1 deals 3 or 4.
        if((double)x > posX && (double)x < posX + 80D && (double)y > posY && (double)y < posY + 80D && hitCooldown <= 0)
        {
            if(type != 5)
                health -= applet.gameScreen.weaponLevel * 3;
            else
                health -= (applet.gameScreen.weaponLevel + 1) * 2;
            // knock the predator away from the side that was hit
            if(type != 5)
                if((double)x < posX + 30D && (double)y < posY + 30D)
                {
                    velY = 1.5D * speedDivisor;
                    velX = 1.5D * speedDivisor;
                } else
                if((double)x < posX + 30D && (double)y < posY + 50D)
                    velX = 2D * speedDivisor;
                else
                if((double)x < posX + 30D)
                {
                    velX = 1.5D * speedDivisor;
                    velY = -1.5D * speedDivisor;
                } else
                if((double)x < posX + 50D && (double)y < posY + 30D)
                    velY = 2D * speedDivisor;
                else
                if((double)x > posX + 50D && (double)y > posY + 50D)
                {
                    velX = -1.5D * speedDivisor;
                    velY = -1.5D * speedDivisor;
                } else
                if((double)x > posX + 50D && (double)y < posY + 30D)
                {
                    velX = -1.5D * speedDivisor;
                    velY = 1.5D * speedDivisor;
                } else
                if((double)x > posX + 50D)
                    velX = -2D * speedDivisor;
                else
                if((double)y > posY + 50D)
                    velY = -2D * speedDivisor;
            if(type == 5)
            {
                if((double)x < posX + 30D)
                    velX = 2D * speedDivisor;
                else
                if((double)x > posX + 50D)
                    velX = -2D * speedDivisor;
            }
            // hitCooldown is set after the death check. A dying predator still runs the rest of
            // this method.
            if(health <= 0.0D)
                die();
            hitCooldown = 10;
        }
    }

    public boolean containsPoint(int x, int y)
    {
        // Accepts only a central area 40 px wide and 60 px tall inside the 80×80 sprite, with
        // strict bounds on every edge.
        return (double)x > posX + 20D && (double)x < posX + 60D && (double)y > posY + 10D && (double)y < posY + 70D;
    }
}
