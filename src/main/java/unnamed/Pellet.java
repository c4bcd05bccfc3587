/*
 * A collectible sprite that moves by kind and, once collected, glides to the corner at (315, 10)
 * and pays money. update runs each tick unless the game screen is frozen: kinds 1 to 4 sink to a
 * floor at y 295, kind 5 first rises to y 120 and then sinks, kind 6 stays put for a while, and
 * kind 7 drifts upward. A floor pellet waits a grace period and is then removed unpaid. A press
 * calls collect, and collect or markSettled sets settled, after which update eases the pellet to
 * the corner, removes it and calls awardScore. expire pays at once without the glide, and draw
 * chooses a pulsing frame and a sheet row by kind.
 */
package unnamed;

import fishtank.FishtankApplet;

public final class Pellet extends Sprite
{

    private FishtankApplet applet;
    /**
     * Picks the motion branch, the sprite-sheet row and the payout. Kinds 1 to 7 are handled, and
     * kind 7 pays nothing.
     */
    public int kind;
    private double posX;
    private double posY;
    /**
     * For kinds 1 to 5 this counts only ticks spent resting on the floor, so it stays 0 while
     * falling. For kinds 6 and 7 it counts every unfrozen tick.
     */
    private int age;
    /**
     * Set once kind 5 climbs above y 120. From then on it takes the ordinary sinking branch.
     */
    private boolean risen;
    /**
     * Once true, the kind-based motion stops and update runs the glide to the corner instead.
     */
    public boolean settled;
    /**
     * Advances on every unfrozen tick, settled or not, and draw resets it after 31 so the pulse
     * repeats about every 32 ticks.
     */
    private int settleAnim;

    public Pellet(FishtankApplet applet, int startX, int startY, int kind)
    {
        super(applet.scene);
        this.applet = applet;
        this.kind = kind;
        posX = startX;
        posY = startY;
        super.x = (int) posX;
        super.y = (int) posY;
        // Kind 7 is small and takes no clicks; all other kinds are 36×36.
        if (this.kind == 7)
        {
            super.acceptsMouse = false;
            super.width = 20;
            super.height = 20;
        } else
        {
            super.width = 36;
            super.height = 36;
            super.acceptsMouse = true;
        }
        age = 0;
        risen = false;
        settled = false;
        settleAnim = 0;
    }

    /**
     * Frozen ticks skip everything, including the pulse counter, so the animation pauses along
     * with the motion.
     */
    public void update()
    {
        if (!applet.gameScreen.frozen)
        {
            settleAnim++;
            if (!settled)
            {
                if (kind == 6)
                {
                    // Kind 6 never moves on its own and is removed unpaid after 199 ticks unless
                    // it is collected first.
                    age++;
                    if (age > 198)
                    {
                        applet.gameScreen.scene.removeItem(this);
                    }
                } else if (kind == 7)
                {
                    // Kind 7 climbs one pixel per tick and is removed when it is older than 100
                    // ticks or above y 50, whichever comes first.
                    age++;
                    if (age > 100 || posY < 50D)
                    {
                        applet.gameScreen.scene.removeItem(this);
                    }

                    posY--;
                    setPosition((int) posX, (int) posY);
                } else if (kind == 5 && !risen)
                {
                    // The climb slows as the pellet nears y 120. Above 150 it moves 4 px per tick,
                    // then 2.5, 1.5, 1 and 0.5 in the narrower bands, so it eases in rather than
                    // overshooting. For example, a start at 300 takes about 38 fast ticks to pass
                    // 150.
                    if (posY < 120D)
                    {
                        risen = true;
                    } else if (posY < 125D)
                    {
                        posY -= 0.5D;
                    } else if (posY < 130D)
                    {
                        posY--;
                    } else if (posY < 135D)
                    {
                        posY -= 1.5D;
                    } else if (posY < 150D)
                    {
                        posY -= 2.5D;
                    } else
                    {
                        posY -= 4D;
                    }
                    setPosition((int) posX, (int) posY);
                } else
                {
                    // The ordinary sink is one pixel per tick, used by kinds 1 to 4 and by kind 5
                    // after it has risen.
                    posY++;
                    if (posY > 295D && kind != 6)
                        if (age < 20)
                        {
                            age++;
                            posY = 295D;
                        } else if (applet.levelIndex == 1 && applet.tierIndex == 1 && age < 250)
                        {
                            age++;
                            posY = 295D;
                        } else if (applet.levelIndex == 2 && applet.tierIndex == 1 && age < 75)
                        {
                            age++;
                            posY = 295D;
                        } else
                        {
                            applet.gameScreen.coins.removeElement(this);
                            applet.gameScreen.scene.removeItem(this);
                        }
                    setPosition((int) posX, (int) posY);
                }
            } else
            {
                // glide toward the counter in the top corner
                if (posX > 315D)
                {
                    // Each tick closes one seventh of the remaining distance on each axis. For
                    // example, y 295 becomes 295 - 285/7 ≈ 254.3, so the motion slows as it nears
                    // the target.
                    posX -= (posX - 315D) / 7D;
                } else
                if (posX < 315D)
                {
                    posX += (315D - posX) / 7D;
                }
                if (posY > 10D)
                {
                    posY -= (posY - 10D) / 7D;
                } else
                if (posY < 10D)
                {
                    posY += (10D - posY) / 7D;
                }
                // This tests the integer sprite y, not posY. Because the target is y 10, the
                // geometric approach passes 20 after roughly 22 ticks from the floor, then pays
                // and removes the pellet.
                if (super.y < 20)
                {
                    applet.gameScreen.coins.removeElement(this);
                    applet.gameScreen.scene.removeItem(this);
                    awardScore();
                }
                setPosition((int) posX, (int) posY);
            }
        }
    }

    public void draw(PixelCanvas g)
    {
        // Floor pellets of kinds 1 to 5 blink by skipping 4 of every 12 age ticks, ages 8 to 11,
        // 20 to 23 and so on. This warns that the grace period is running out.
        if (age % 12 >= 8 && kind != 6 && kind != 7 && !settled)
            return;
        if (!super.hovered)
        {
            Image2 frame = applet.assets.images[20];
            // The frame steps up through the miscScale images to miscScale160 by tick 14, back
            // down to images[20] by tick 26, and through miscScale090 and miscScale080 before the
            // counter resets.
            if (settleAnim <= 2)
                frame = applet.assets.images[20];
            else if (settleAnim <= 4)
                frame = applet.assets.miscScale110;
            else if (settleAnim <= 6)
                frame = applet.assets.miscScale120;
            else if (settleAnim <= 8)
                frame = applet.assets.miscScale130;
            else if (settleAnim <= 10)
                frame = applet.assets.miscScale140;
            else if (settleAnim <= 12)
                frame = applet.assets.miscScale150;
            else if (settleAnim <= 14)
                frame = applet.assets.miscScale160;
            else if (settleAnim <= 16)
                frame = applet.assets.miscScale150;
            else if (settleAnim <= 18)
                frame = applet.assets.miscScale140;
            else if (settleAnim <= 20)
                frame = applet.assets.miscScale130;
            else if (settleAnim <= 22)
                frame = applet.assets.miscScale120;
            else if (settleAnim <= 24)
                frame = applet.assets.miscScale110;
            else if (settleAnim <= 26)
                frame = applet.assets.images[20];
            else if (settleAnim <= 28)
                frame = applet.assets.miscScale090;
            else if (settleAnim <= 30)
                frame = applet.assets.miscScale080;
            else if (settleAnim <= 31)
                frame = applet.assets.miscScale090;
            else
            {
                frame = applet.assets.miscScale090;
                settleAnim = 0;
            }

            // Kinds sit in rows 37 px apart on the same sheet. Kinds 4 and 5 share a row, and kind
            // 7 draws from a separate image with no pulse.
            if (kind == 1)
                g.drawSurfaceAt(frame, 0, 0);
            else if (kind == 2)
                g.drawSurfaceAt(frame, 0, -37);
            else if (kind == 3)
                g.drawSurfaceAt(frame, 0, -74);
            else if (kind == 4)
                g.drawSurfaceAt(frame, 0, -111);
            else if (kind == 5)
                g.drawSurfaceAt(frame, 0, -111);
            else if (kind == 6)
                g.drawSurfaceAt(frame, 0, -148);
            else if (kind == 7)
                g.drawSurfaceAt(applet.assets.images[18], 0, -189);
        } else
        if (kind == 1)
            g.drawSurfaceAt(applet.assets.miscScale140, 0, 0);
        else if (kind == 2)
            g.drawSurfaceAt(applet.assets.miscScale140, 0, -37);
        else if (kind == 3)
            g.drawSurfaceAt(applet.assets.miscScale140, 0, -74);
        else if (kind == 4)
            g.drawSurfaceAt(applet.assets.miscScale140, 0, -111);
        else if (kind == 5)
            g.drawSurfaceAt(applet.assets.miscScale140, 0, -111);
        else if (kind == 6)
            g.drawSurfaceAt(applet.assets.miscScale140, 0, -148);
        else if (kind == 7)
            g.drawSurfaceAt(applet.assets.images[18], 0, -189);
    }

    public void collect()
    {
        // Kind 6 settles right away, whatever its age.
        if (kind == 6)
        {
            settled = true;
            applet.playSound(8);
        }
        // On level 1 tier 1 a press also dismisses tutorial messages 5, 25 and 26.
        if (applet.tierIndex == 1 && applet.levelIndex == 1)
            applet.gameScreen.dismissMessage(5);
        if (applet.tierIndex == 1 && applet.levelIndex == 1)
            applet.gameScreen.dismissMessage(25);
        if (applet.tierIndex == 1 && applet.levelIndex == 1)
            applet.gameScreen.dismissMessage(26);
        // Kinds 1 to 5 can be collected only inside the same grace windows update uses. A falling
        // pellet has age 0 and so always qualifies.
        if (kind <= 5 && age < 20)
        {
            markSettled();
        } else
        if (applet.levelIndex == 1 && applet.tierIndex == 1 && kind <= 5 && age < 250)
        {
            markSettled();
        } else
        if (applet.levelIndex == 2 && applet.tierIndex == 1 && kind <= 5 && age < 75)
            markSettled();
    }

    /**
     * The settled guard makes repeat calls harmless: the sound plays once and the glide starts
     * once. Kinds up to 3 use sound 8 and the rest sound 20.
     */
    public void markSettled()
    {
        if (!settled)
        {
            settled = true;
            if (kind <= 3)
                applet.playSound(8);
            else
                applet.playSound(20);
        }
    }

    /**
     * Removes a qualifying pellet and pays at once, skipping the glide. It applies only to kinds 1
     * to 5 still inside the 20-tick grace period.
     */
    public void expire()
    {
        if (kind <= 5 && age < 20)
        {
            applet.gameScreen.coins.removeElement(this);
            applet.gameScreen.scene.removeItem(this);
            awardScore();
            if (kind <= 3)
                applet.playSound(8);
            else
                applet.playSound(20);
        }
    }

    private void awardScore()
    {
        // Payouts are 15, 35 and 40 for kinds 1 to 3 and 200 for kinds 4 to 6. Kind 7 adds
        // nothing.
        if (kind == 1)
            applet.gameScreen.addMoney(15);
        else if (kind == 2)
            applet.gameScreen.addMoney(35);
        else if (kind == 3)
            applet.gameScreen.addMoney(40);
        else if (kind == 4)
            applet.gameScreen.addMoney(200);
        else if (kind == 5)
            applet.gameScreen.addMoney(200);
        else if (kind == 6)
            applet.gameScreen.addMoney(200);
    }

    public void onPress(int x, int y, int button)
    {
        // Non-negative buttons collect, and kind 7 ignores presses. A negative button value is
        // passed on to the game screen as a drag.
        if (button >= 0)
        {
            if (kind != 7)
                collect();
        } else
        {
            applet.gameScreen.onMouseDrag(x, y);
        }
    }
}
