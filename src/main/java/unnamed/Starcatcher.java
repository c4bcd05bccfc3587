/*
 * A tank creature that each tick() either chases the nearest kind-3 pellet (a star) from the game
 * screen's coin list or drifts in a randomly chosen swim mode, then clamps itself to the tank and
 * moves by velocity divided by speedDivisor. A life counter drains while no alien is spawned.
 * Eating a star refills it and drops a new coin. When it reaches zero, die() runs and a
 * StarcatcherGhost takes the sprite's place. checkTarget() refreshes the cached lists before
 * steer() and findNearestStar() read them, and draw() picks a sprite cell from the life level and
 * a frame that updateAnimation() advances with horizontal speed.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;
import java.util.Vector;

public final class Starcatcher
        extends Sprite {

    public FishtankApplet applet;
    private double x;
    public double y;
    private double velocityX;
    private double velocityY;
    private double targetVelocityX;
    private double speedDivisor;
    /**
     * Hunger counter: loses one per tick while no alien is spawned and calls dropGhost() at 0.
     * Chasing is allowed only below 900. Each star adds 900, up to 1300. Drawing uses sprite
     * column 10 above 400 and column 11 at or below.
     */
    private int life;
    /**
     * Swim mode that tick() maps to a target drift speed for 0–8; any other value leaves
     * targetVelocityX as it was.
     */
    private int moveMode;
    /**
     * Ticks since the last steering nudge; starting at 40 lets the first chase nudge at once.
     */
    private int steerTimer;
    private int moveTimer;
    private int swimFrameCounter;
    private int animFrame;
    private Vector coinList;
    private Vector objectList;
    private int hungerLimit;
    private int spawnDelay;
    public boolean hasBonus;

    public Starcatcher(FishtankApplet applet) {
        super(applet.scene);
        this.applet = applet;
        // Java's % keeps the sign of the left operand, so xRange lies strictly between -402 and
        // 402 and x between -382 and 422; tick() later clamps x into 10..432.
        int xRange = this.applet.random.nextInt() % (422 - 10 - 10);
        x = xRange + 10 + 10;
        y = 285 + this.applet.random.nextInt() % 5;
        super.x = (int) x;
        super.y = (int) y;
        super.width = 40;
        super.height = 32;
        velocityX = 0.0;
        velocityY = 0.0;
        targetVelocityX = 0.0;
        // Only remainders 0 and 1 are tested, so 2 and any negative remainder give 2.6. A larger
        // divisor is slower: velocity 2.5 moves 1 px per tick at 2.5 but about 0.93 px at 2.7.
        int speedChoice = this.applet.random.nextInt() % 3;
        if (speedChoice == 0) {
            this.speedDivisor = 2.7;
        } else if (speedChoice == 1) {
            this.speedDivisor = 2.5;
        } else {
            this.speedDivisor = 2.6;
        }
        // For a non-negative draw, life starts at 600–799, already under the 900 chasing
        // threshold.
        life = this.applet.random.nextInt() % 200 + 600;
        moveMode = this.applet.random.nextInt() % 10;
        steerTimer = 40;
        moveTimer = 0;
        swimFrameCounter = 0;
        animFrame = 0;
        hungerLimit = 50;
        spawnDelay = (int) (Math.random() * 200D) + 150;
        if (this.applet.gameScreen != null && this.applet.gameScreen.alienSpawned) {
            super.acceptsMouse = false;
        }
        hasBonus = false;
    }

    /**
     * coinList and objectList are refreshed here on every call; steer() and findNearestStar() read
     * coinList, so this must run before them.
     */
    private boolean checkTarget() {
        coinList = applet.gameScreen.coins;
        objectList = applet.gameScreen.aliens;
        // Hunger is paused while an alien is spawned.
        if (!applet.gameScreen.alienSpawned) {
            life--;
        }
        // Starving ends here. dropGhost() removes this sprite, and the method returns false, so
        // tick() still runs its drift code once more.
        if (life <= 0) {
            dropGhost();
        } else if (life < 900 && coinList.size() != 0) {
            steer();
            // Looked up again after steer() may have eaten stars, so true means a star is still
            // left and tick() skips drift steering.
            if (findNearestStar() == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void tick() {
        if (!applet.gameScreen.frozen) {
            if (checkTarget()) {
            } else {
                // Each mode fixes a target speed, and velocityX approaches it in 0.1 steps. Mode 4
                // from rest takes about ten ticks to reach 1.0, and since 0.1 is inexact in binary
                // the speed can hover within 0.1 of the target.
                if (moveMode == 0) {
                    targetVelocityX = 0.0;
                } else if (moveMode == 1) {
                    targetVelocityX = -0.5;
                } else if (moveMode == 2) {
                    targetVelocityX = 0.5;
                } else if (moveMode == 3) {
                    targetVelocityX = -1.0;
                } else if (moveMode == 4) {
                    targetVelocityX = 1.0;
                } else if (moveMode == 5) {
                    targetVelocityX = 0.0;
                } else if (moveMode == 6) {
                    targetVelocityX = 0.0;
                } else if (moveMode == 7) {
                    targetVelocityX = -2.5;
                } else if (moveMode == 8) {
                    targetVelocityX = 2.5;
                }
                if (velocityX > targetVelocityX) {
                    velocityX -= 0.1;
                }
                if (velocityX < targetVelocityX) {
                    velocityX += 0.1;
                }
            }
            steerTimer++;
            moveTimer++;
            // every 20 ticks, or at the side walls, maybe pick a new swimming mode
            checkBounds:
            {
                // The reroll runs when more than 20 ticks have passed or x is at or past either
                // wall; otherwise the labelled break skips it.
                if (moveTimer <= 20) {
                    if (!(x <= 10)) {
                        if (!(x >= 422)) {
                            break checkBounds;
                        }
                    }
                }
                moveTimer = 0;
                // Only a draw of 0 rerolls, and the new mode is a remainder by 9, so a
                // non-negative draw gives 0–8.
                if (applet.random.nextInt() % 10 == 0) {
                    moveMode = applet.random.nextInt() % 9;
                }
            }
            // x is held to 10..432 and y to 85..290; the right bound is 10 past the 422 used for
            // the wall tests.
            if (x > 422 + 10) {
                x = 422 + 10;
            }
            if (x < 10) {
                x = 10;
            }
            if (y > 290) {
                y = 290;
            }
            if (y < 85) {
                y = 85;
            }
            // Within 5 px of a wall, an outward speed above 0.1 is bled off by 0.1 per tick, on
            // top of any drift correction above.
            if (x > 422 - 5 && velocityX > 0.1D) {
                velocityX -= 0.1D;
            }
            if (x < 10 + 5 && velocityX < -0.1D) {
                velocityX += 0.1D;
            }
            updateAnimation();
            // velocityX 1.0 at divisor 2.5 moves 0.4 px. x and y keep the fraction, and only the
            // sprite's copy is truncated.
            x += velocityX / speedDivisor;
            y += velocityY / speedDivisor;
            setPosition((int) x, (int) y);
        }
    }

    /**
     * Cycles animFrame 1→4 when moving left (zero counts as left) or 4→1 when moving right, as
     * swimFrameCounter climbs past 23 and wraps to 0. Faster swimming adds 2 or 3 per tick instead
     * of 1, so velocityX -2.5 adds 3 and each frame lasts about two ticks.
     */
    private void updateAnimation() {
        if (velocityX <= 0.0) {
            if (velocityX <= -2D) {
                swimFrameCounter += 3;
            } else if (velocityX <= -1D) {
                swimFrameCounter += 2;
            } else {
                swimFrameCounter++;
            }
            if (swimFrameCounter <= 6) {
                animFrame = 1;
            } else if (swimFrameCounter <= 12) {
                animFrame = 2;
            } else if (swimFrameCounter <= 18) {
                animFrame = 3;
            } else if (swimFrameCounter <= 23) {
                animFrame = 4;
            } else {
                animFrame = 4;
                swimFrameCounter = 0;
            }
        } else {
            // The rightward thresholds differ slightly: exactly 1.0 adds only 1, while -1.0 adds
            // 2.
            if (velocityX >= 2.0D) {
                swimFrameCounter += 3;
            } else if (velocityX > 1.0D) {
                swimFrameCounter += 2;
            } else {
                swimFrameCounter++;
            }
            if (swimFrameCounter <= 6) {
                animFrame = 4;
            } else if (swimFrameCounter <= 12) {
                animFrame = 3;
            } else if (swimFrameCounter <= 18) {
                animFrame = 2;
            } else if (swimFrameCounter <= 23) {
                animFrame = 1;
            } else {
                animFrame = 1;
                swimFrameCounter = 0;
            }
        }
    }

    /**
     * Cells in images[8] are 41 px wide and 33 px tall, with column 10 or 11 chosen by life and
     * the row given by animFrame - 1. Life 500 with animFrame 3 draws at (-410, -66), bringing
     * that cell to the origin.
     */
    private void drawBody(PixelCanvas canvas) {
        int bodyOffset;
        if (life > 400) {
            bodyOffset = 10;
        } else {
            bodyOffset = 11;
        }
        canvas.drawSurfaceAt(applet.assets.images[8], -bodyOffset * 41, -(animFrame - 1) * 33);
        if (hasBonus) {
            PixelCanvas layer = new PixelCanvas(canvas);
            // The overlay goes through a copy clipped to a 32x32 box at x 2, limiting it to that
            // area.
            layer.clipRect(2, 0, 32, 32);
            layer.drawSurfaceAt(applet.assets.images[20], 2, -185);
        }
    }

    public void draw(PixelCanvas canvas) {
        drawBody(canvas);
    }

    /**
     * Compares this sprite's centre (x + 16) with the target: beyond target.x + 24 or before
     * target.x + 12 gets a large push, otherwise a small push toward target.x + 18. At life 300 or
     * less, the pushes and caps grow from 0.8/2.5 and 0.6/1.5 to 1.5/4 and 0.8/2.5. The cap is
     * tested before adding, so -2.4 becomes -3.2.
     */
    private void steer() {
        Sprite target = findNearestStar();
        // Velocity is nudged at most once every 5 ticks, but eatNearbyStars() runs on every call.
        if (steerTimer >= 5 && target != null) {
            steerTimer = 0;
            if (life > 300) {
                // With x 100 and target.x 70, the centre 116 exceeds 94, so velocityX drops by 0.8
                // unless it is already at or below -2.5. A centre exactly at target.x + 18 is left
                // alone.
                if (x + 16.0 > target.x + 24) {
                    if (velocityX > -2.5D) {
                        velocityX -= 0.8D;
                    }
                } else if (x + 16.0 < target.x + 12) {
                    if (velocityX < 2.5D) {
                        velocityX += 0.8D;
                    }
                } else if (x + 16.0 > target.x + 18) {
                    if (velocityX > -1.5D) {
                        velocityX -= 0.6D;
                    }
                } else if (x + 16.0 < target.x + 18 && velocityX < 1.5D) {
                    velocityX += 0.6D;
                }
            } else if (x + 16.0 > target.x + 24) {
                if (velocityX > -4D) {
                    velocityX -= 1.5D;
                }
            } else if (x + 16.0 < target.x + 12) {
                if (velocityX < 4D) {
                    velocityX += 1.5D;
                }
            } else if (x + 16.0 > target.x + 18) {
                if (velocityX > -2.5D) {
                    velocityX -= 0.8D;
                }
            } else if (x + 16.0 < target.x + 18 && velocityX < 2.5D) {
                velocityX += 0.8D;
            }
        }
        eatNearbyStars();
    }

    /**
     * Returns the kind-3 pellet closest to x, y (not the centre) by truncated Euclidean distance,
     * keeping the first on ties, or null if there is none. Every list item is cast to Pellet.
     */
    private Sprite findNearestStar() {
        int minDist = 10000;
        Sprite nearest = null;
        Enumeration enumeration = coinList.elements();
        while (enumeration.hasMoreElements()) {
            Sprite item = (Sprite) enumeration.nextElement();
            if (((Pellet) item).kind == 3) {
                int dx = (int) (item.x - x);
                int dy = (int) (item.y - y);
                int dist = (int) Math.sqrt(dx * dx + dy * dy);
                if (dist < minDist) {
                    minDist = dist;
                    nearest = item;
                }
            }
        }
        return nearest;
    }

    private void eatNearbyStars() {
        // A copy, since eating takes items out of the list.
        Enumeration enumeration = ((Vector) coinList.clone()).elements();
        while (enumeration.hasMoreElements()) {
            Sprite coin = (Sprite) enumeration.nextElement();
            // Needs the centre strictly between coin.x + 4 and coin.x + 32 and y above coin.y + 25.
            if (x + 16.0 < coin.x + 32 && x + 16.0 > coin.x + 4 && y < coin.y + 25 && ((Pellet) coin).kind == 3) {
                // Taken out of both the shared coin list and the scene before onEat(). Several
                // stars can be eaten in one call, each adding 900 life.
                coinList.removeElement(coin);
                applet.gameScreen.scene.removeItem(coin);
                onEat(coin);
            }
        }
    }

    private void onEat(Sprite star) {
        applet.playSound(2);
        life += 900;
        // For example, 1000 + 900 = 1900 is cut to 1300.
        if (life > 1300) {
            life = 1300;
        }
        // The new coin appears 5 px right of and 12 px above the sprite's integer position.
        applet.gameScreen.addCoin(super.x + 5, super.y - 12, 5);
    }

    /**
     * Unregisters from the screen's list and the scene and counts the death whatever the cause.
     * The sound and the level hints run only for a starved death (life at or below 0).
     */
    public void die() {
        applet.gameScreen.starCatchers.removeElement(this);
        applet.gameScreen.scene.removeItem(this);
        if (life <= 0) {
            applet.playSound(5);
        }
        applet.gameScreen.starcatchersKilled++;
        // The flag is cleared only when the last starcatcher goes.
        if (applet.gameScreen.starCatchers.size() == 0) {
            applet.gameScreen.hasStarCatchers = false;
        }
        if (applet.levelIndex == 2 && applet.tierIndex == 2 && life <= 0) {
            // Messages are sent in the order 36, 35, 34. Each hint depends on the flag of the tip
            // numbered one lower, and the warning is always sent.
            if (applet.gameScreen.tipsShown[35]) {
                applet.gameScreen.showMessage("Hint: Star potions allow guppies to produce stars!", false, 36);
            }
            if (applet.gameScreen.tipsShown[34]) {
                applet.gameScreen.showMessage("Hint: Starcatchers need stars to stay alive!", false, 35);
            }
            applet.gameScreen.showMessage("Warning! Your starcatcher has died!", false, 34);
        }
    }

    public void dropGhost() {
        die();
        // The ghost adds itself to the screen's effects and scene in its constructor, so the
        // object isn't kept. Type 11 and the sign of velocityX choose its frames and facing.
        new StarcatcherGhost(applet, x, y, velocityX, velocityY, speedDivisor, 11, velocityX > 0.0);
    }

    public void onPress(int mouseX, int mouseY, int delta) {
        // Only a negative delta is forwarded, as a drag at the press position.
        if (delta < 0) {
            applet.gameScreen.onMouseDrag(mouseX, mouseY);
        }
    }
}
