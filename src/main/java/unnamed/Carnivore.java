/*
 * Runs a fish that hunts other fish, ages by hunger and drops coins on a timer. Each call to
 * updateHunger reloads foodList and alienList from the game screen, lowers hunger while no alien
 * is spawned, and either calls die() or, once hunger is under 500, chases food. steerToFood asks
 * findNearestFood for a target, nudges velocity toward it, then always runs eatFood. eatFood
 * removes any overlapping prey and calls onCollect to refill hunger. removeFromTank takes the fish
 * out of the carnivores list and the scene, updates the game screen's counters and, on level 3 of
 * tier 1, queues hint messages.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;

public final class Carnivore extends Fish {

    /**
     * growth starts at 10, not the 0 that findNearestFood and eatFood require of their prey.
     */
    public Carnivore(FishtankApplet applet, int x, int y) {
        super(applet, x, y);
        active = false;
        growth = 10;
    }

    public void dropCoin() {
        // coinTimer counts calls; with a coinInterval of 3, a coin appears on every third call and
        // the count starts again from 0.
        coinTimer++;

        if (coinTimer >= coinInterval) {
            coinTimer = 0;
            int coinLeft = x + 5;

            int coinTop = y + 10;
            applet.gameScreen.addCoin(coinLeft, coinTop, 4);
        }
    }

    public boolean updateHunger() {
        // Both lists are reloaded here before any steering, because findNearestFood and eatFood
        // read foodList and need the current fish.
        foodList = applet.gameScreen.fish;
        alienList = applet.gameScreen.aliens;

        if (!applet.gameScreen.alienSpawned)
            hunger--;

        if (hunger <= 0)
            die();
        else {
            // Chasing starts only below 500 hunger and only while the game screen reports fish;
            // the result is true only when a target exists.
            if (hunger < 500 && applet.gameScreen.hasFish) {
                steerToFood();
                if (findNearestFood() == null)
                    return false;
                else
                    return true;
            }
        }
        return false;
    }

    public void drawBody(PixelCanvas cxt, boolean reversed) {

        // Hunger above 300 picks sprite column 8, anything lower picks column 9.
        int dex = 0;
        if (hunger > 300)
            dex = 8;
        else
            dex = 9;

        // Frames are 41 pixels wide and 33 tall, and frame 20 uses the row at -99. For example,
        // with hunger 400, frame 3 and not reversed, the offset is (-328, -66); reversed, the
        // column becomes 13 - 8 = 5, giving -205.
        if (reversed) {
            if (frame != 20)
                cxt.drawSurfaceAt(applet.assets.fishSprites[8], -(41 * (13 - dex)), -(33 * (frame - 1)));
            else
                cxt.drawSurfaceAt(applet.assets.images[8], -(41 * dex), -99);
        } else {
            if (frame != 20)
                cxt.drawSurfaceAt(applet.assets.images[8], -(41 * dex), -(33 * (frame - 1)));
            else
                cxt.drawSurfaceAt(applet.assets.fishSprites[8], -(41 * (13 - dex)), -99);
        }
    }

    public Sprite findNearestFood() {
        Sprite nearest = null;
        // The 10000 start means a fish that is 10000 or more pixels away is never picked; on equal
        // distances the first fish in the list is kept.
        int minDist = 10000;

        Enumeration e = foodList.elements();
        while (e.hasMoreElements()) {
            Sprite p = (Sprite) e.nextElement();
            // Every element of foodList is cast to Fish, so the list must hold only Fish.
            Fish q = (Fish) p;
            if (q.growth == 0) {
                // Find distance from this fish to the food fish
                int dx = (int) (p.x - posX) ;
                int dy = (int) (p.y - posY) ;
                // The distance is measured from posX/posY to the prey's x/y and truncated to an
                // int.
                int dist = (int) Math.sqrt(dx * dx + dy * dy);

                // Compare to distance to previous nearest fish
                if (dist < minDist) {
                    minDist = dist;
                    nearest = p;
                }
            }
        }

        return nearest;
    }

    public void steerToFood() {
        Sprite nearestFood = findNearestFood();

        // Steering happens only once moveTimer has reached 5, which is reset here, so velocity
        // changes in steps rather than on every call.
        if (moveTimer >= 5 && nearestFood != null) {
            moveTimer = 0;

            if (hunger > 300) {
                if (posX + 20 > nearestFood.x + 20) {
                    // The limit is tested before the 1.5 is added, so speed can pass it by one
                    // step: velX -3.5 passes the test and becomes -5.0.
                    if (velX > -4)
                        velX -= 1.5;
                } else if (posX + 20 < nearestFood.x + 20) {
                    if (velX < 4)
                        velX += 1.5;
                }

                if (posY + 16 > nearestFood.y + 10) {
                    if (velY > -3)
                        velY -= 1.5;
                } else if (posY + 16 < nearestFood.y + 10) {
                    if (velY < 4)
                        velY += 1.5;
                }

                if (speedLevel < 5)
                speedLevel++;
            } else {
                // Below 301 hunger the horizontal limit rises from 4 to 5, so a hungrier carnivore
                // can chase faster.
                if (posX + 20 > nearestFood.x + 20) {
                    if (velX > -5)
                        velX -= 1.5;
                } else if (posX + 16 < nearestFood.x + 10) {
                    if (velX < 5)
                        velX += 1.5;
                }

                if (posY + 20 > nearestFood.y + 20) {
                    if (velY > -3)
                        velY -= 1.5;
                } else if (posY + 16 < nearestFood.y + 10) {
                    if (velY < 4)
                        velY += 1.5;
                }

                if (speedLevel < 5)
                speedLevel++;
            }

        }
        // eatFood runs on every call, even when no target was found or velocity was left alone.
        eatFood();
    }

    public void eatFood() {
        Enumeration e = foodList.elements();

        while (e.hasMoreElements()) {
            Sprite p = (Sprite) e.nextElement();
            // The carnivore's centre (posX+20, posY+16) must lie strictly between p.x+7 and
            // p.x+33, and between p.y+3 and p.y+22.
            if (posX + 20 < p.x + 33 &&
                    posX + 20 > p.x + 7) {

                if (posY + 16 < p.y + 17 + 5 &&
                        posY + 16 > p.y + 3)
                {
                    // If the food is alive, eat it.
                    Fish q = (Fish) p;
                    // Only fish with growth 0 are eaten; other fish in range are left alone.
                    if (q.growth == 0) {
                        // Remove from tank
                        q.removeFromTank();

                        // Draw bubbles
                        if (applet.showIntro) {
                            // Bubbles are added only while applet.showIntro is set; each sits near
                            // the prey's centre less 7, shifted by up to 3 pixels either way.
                            int bubbleCount = applet.random.nextInt() % 3 + 2;
                            for (int i = 0; i < bubbleCount; i++)
                                applet.gameScreen.addTypedBubble(p.x + 20 - 7 + (applet.random.nextInt() % 4), p.y + 16 - 7 + (applet.random.nextInt() % 4), 1);
                        }

                        onCollect(p);
                    }
                }
            }
        }
    }

    public void onCollect(Sprite collected) {
        applet.playSound(22);
        // Eating adds 700 hunger, capped at 1000: hunger 450 becomes 1150, then 1000.
        hunger += 700;
        if (hunger > 1000)
            hunger = 1000;

        flinchTimer = 30;
    }

    public void removeFromTank() {
        // Remove this fish from the tank
        applet.gameScreen.carnivores.removeElement(this);
        // Both the carnivores list and the scene drop this fish, so it is no longer updated as a
        // carnivore or drawn.
        applet.gameScreen.scene.removeItem(this);

        // Play sound if it starved
        if (hunger <= 0)
            applet.playSound(5);

        // carnivoresKilled rises on every removal, whether by starving or not.
        applet.gameScreen.carnivoresKilled++;
        // hasCarnivores is cleared only when the last carnivore has gone.
        if (applet.gameScreen.carnivores.size() == 0)
            applet.gameScreen.hasCarnivores = false;

        // Only on level 3 of tier 1. The warning (id 27) is always shown, tip 28 only if
        // tipsShown[27] is set, and tip 29 only if tipsShown[28] is set; the calls run from 29
        // down to 27.
        if (applet.levelIndex == 3 && applet.tierIndex == 1) {
            if (applet.gameScreen.tipsShown[28])
                applet.gameScreen.showMessage("Try feeding small guppies to your carnivores!", false, 29);
            if (applet.gameScreen.tipsShown[27])
                applet.gameScreen.showMessage("Hint: Carnivores won't eat fish food!", false, 28);
            applet.gameScreen.showMessage("Warning! Your carnivore has died!", false, 27);
        }
    }
}
