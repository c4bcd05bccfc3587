/*
 * Draws a full-screen summary once a level ends, revealed step by step as the stage counter rises
 * by one on each update. paint picks one of three layouts: free-play statistics, a timed-mode
 * score, or a pet reveal that shows the pet's frame, name, description and save notice. update
 * moves the shared applet.screenBubbles, adds a bubble every 15 updates, plays sounds at set
 * stages and watches the finished flag set by onPress. A first click jumps the stage ahead; once
 * the stage has passed 170, the screen removes itself and its button, unfreezes the game screen
 * and resets the level. The continue button, id 10, opens a dialog about saving and sets
 * applet.mode to 5.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

public final class LevelSummaryScreen
        extends Sprite implements ValueListener {

    private FishtankApplet applet;
    /**
     * Counts update calls from 0; paint compares it with fixed thresholds to decide what to show.
     */
    private int stage;
    private BitmapFont titleFont;
    private BitmapFont textFont;
    private int fishType;
    /**
     * Counts updates from 0 to 15 between bubble spawns.
     */
    private int frameCount = 0;
    /**
     * Created by addButton; removeButton expects addButton to have run first.
     */
    private Button continueButton;
    private boolean finished;   // the player has clicked the summary

    public LevelSummaryScreen(FishtankApplet applet, int fishType) {
        super(applet.scene);

        this.applet = applet;
        // The reveal always starts from stage 0, so every layout begins with only the backdrop.
        stage = 0;
        titleFont = applet.loadFont("Arial", Font.BOLD, 20);
        textFont = applet.loadFont("Arial", Font.BOLD, 14);

        this.fishType = fishType;

        x = 0;
        y = 0;
        // The sprite covers the whole screen, so presses anywhere on it reach onPress.
        width = applet.screenWidth;
        height = applet.screenHeight;
    }

    /**
     * Button id 10 is the id buttonClicked reacts to. Its bounds sit on the "Read More!" underline that
     * paint draws at x 296, or at x 358 when the cookie is missing.
     */
    public void addButton() {
        // This screen is passed as the button's listener, so clicks arrive in buttonClicked with
        // id 10.
        continueButton = new Button(scene, 10, this);
        continueButton.acceptsMouse = true;
        continueButton.pressedImage = applet.assets.images[5];
        if (applet.cookieMissing)
            continueButton.setBounds(358, 280, 80, 24);
        else
            continueButton.setBounds(296, 280, 80, 24);
        scene.addItem(continueButton);
    }

    public void removeButton() {
        // Called from update when the screen closes, together with removing this sprite.
        scene.removeItem(continueButton);
    }

    public void onPress(int x, int y, int button) {
        super.onPress(x, y, button);
        // Only records the press; update acts on it, because the skip and close depend on the
        // current stage.
        finished = true;
    }

    public void onRelease(int x, int y) {
        super.onRelease(x, y);
    }

    /**
     * Draws text in a dark shadow at five offsets, then in white, then draws plainText over it in
     * light blue at the same point. For "Money: 50" with plainText "Money: ", the label ends up
     * blue and the value stays white; passing the same string twice turns the whole line blue.
     */
    private void drawShadowedText(PixelCanvas cxt, String text, String plainText, int x, int y) {
        // Draw text shadow
        cxt.setTint(new Color(20, 65, 90));
        cxt.drawString(text, x + 2, y + 2);
        cxt.drawString(text, x - 1, y);
        cxt.drawString(text, x + 1, y);
        cxt.drawString(text, x, y - 1);
        cxt.drawString(text, x, y + 1);

        // Draw white text
        cxt.setTint(new Color(230, 230, 230));
        cxt.drawString(text, x, y);

        // Draw blue overlay
        cxt.setTint(new Color(160, 205, 230));
        cxt.drawString(plainText, x, y);
    }

    public void paint(PixelCanvas cxt) {
        // Names and lines start empty, so a fishType with no match draws no frame and empty text,
        // and types with two-line descriptions draw an empty third line.
        String fishName = "";
        String fishDesc1 = "";
        String fishDesc2 = "";
        String fishDesc3 = "";
        // Fill background
        cxt.setTint(new Color(0, 100, 165));
        // The background fill is a fixed 472 by 354 and does not use width and height.
        cxt.fillRect(0, 0, 472, 354);

        // Render all bubbles
        Enumeration e = applet.screenBubbles.elements();
        while (e.hasMoreElements()) {
            Bubble2 p = (Bubble2) e.nextElement();

            // Each bubble paints on its own copy of the canvas, clipped to its bounds and shifted
            // so it draws at local coordinates from 0,0.
            PixelCanvas clipCxt = new PixelCanvas(cxt);

            clipCxt.clipRect(p.x, p.y, p.width, p.height);
            clipCxt.translate(p.x, p.y);
            p.paint(clipCxt);
            clipCxt.translate(-p.x, -p.y);

            // Each bubble is marked clean once it has been painted here.
            p.dirty = false;
        }

        // Draw header image
        cxt.drawSurfaceAt(applet.assets.images[13], 52, 10);

        // Show the frame and stats for free play mode
        if (applet.gameScreen.freePlay && (applet.gameScreen.guppiesKilled != 0 || applet.tierIndex != 1)) {
            // Draw backdrop
            cxt.setTint(new Color(100, 150, 180));
            // Reached only in free play, and not on tier 1 while guppiesKilled is 0; that case
            // falls through to the timed and found-pet layouts. Three nested rectangles give a
            // two-tone border.
            cxt.fillRect(65, 63, 333, 210);
            cxt.setTint(new Color(50, 100, 130));
            cxt.fillRect(67, 65, 329, 206);
            cxt.setTint(new Color(0, 50, 80));
            cxt.fillRect(68, 66, 327, 204);

            cxt.font = titleFont;

            int labelX = 80;

            // Rows appear 20 stages apart, from 30 to 130; update plays a sound two stages before
            // each one. At 125 seconds the time reads "2:05": 125 / 60 = 2, and the remainder 5 is
            // under 10, so a zero is added.
            if (stage >= 30) {
                String timeText = "" + (applet.gameScreen.elapsedSeconds / 60) + ":";
                if (applet.gameScreen.elapsedSeconds % 60 < 10)
                    timeText += "0";
                timeText += applet.gameScreen.elapsedSeconds % 60;
                drawShadowedText(cxt, "Total Game Time: " + timeText, "Total Game Time: ", labelX, 100);
            }
            if (stage >= 50) {
                drawShadowedText(cxt, "Max # of Guppies: " + applet.gameScreen.maxFish, "Max # of Guppies: ", labelX, 130);
            }
            if (stage >= 70) {
                drawShadowedText(cxt, "Guppies Killed: " + applet.gameScreen.guppiesKilled, "Guppies Killed: ", labelX, 160);
            }
            if (stage >= 90) {
                String maxLine, maxPlain;
                // Tier 1 counts carnivores and every other tier counts starcatchers, both for the
                // maximum and for the losses.
                if (applet.tierIndex == 1) {
                    maxLine = "Max # of Carnivores: " + applet.gameScreen.maxCarnivores;
                    maxPlain = "Max # of Carnivores: ";
                } else {
                    maxLine = "Max # of Starcatchers: " + applet.gameScreen.maxStarCatchers;
                    maxPlain = "Max # of Starcatchers: ";
                }
                drawShadowedText(cxt, maxLine, maxPlain, labelX, 190);
            }
            if (stage >= 110) {
                String lostLine, lostPlain;
                if (applet.tierIndex == 1) {
                    lostLine = "Carnivores Killed: " + applet.gameScreen.carnivoresKilled;
                    lostPlain = "Carnivores Killed: ";
                } else {
                    lostLine = "Starcatchers Killed: " + applet.gameScreen.starcatchersKilled;
                    lostPlain = "Starcatchers Killed: ";
                }
                drawShadowedText(cxt, lostLine, lostPlain, labelX, 220);
            }
            if (stage >= 130) {
                drawShadowedText(cxt, "Total Money Earned: " + applet.gameScreen.totalEarned, "Total Money Earned: ", labelX, 250);
            }
            // The continue prompt is drawn four times in dark green, one pixel off in each
            // direction, and then in bright green, which gives it an outline.
            if (stage >= 170) {
                cxt.font = titleFont;

                cxt.setTint(new Color(10, 130, 10));
                cxt.drawString("CLICK TO CONTINUE", 133, 320);
                cxt.drawString("CLICK TO CONTINUE", 131, 320);
                cxt.drawString("CLICK TO CONTINUE", 132, 321);
                cxt.drawString("CLICK TO CONTINUE", 132, 319);
                cxt.setTint(Color.green);
                cxt.drawString("CLICK TO CONTINUE", 132, 320);
            }
            // Show the frame and stats for timed mode
        } else if (applet.gameScreen.timedMode) {
            // Draw backdrop
            cxt.setTint(new Color(100, 150, 180));
            // The timed box is 15 pixels shorter than the free-play box, since it has one row
            // fewer.
            cxt.fillRect(65, 63, 333, 195);
            cxt.setTint(new Color(50, 100, 130));
            cxt.fillRect(67, 65, 329, 191);
            cxt.setTint(new Color(0, 50, 80));
            cxt.fillRect(68, 66, 327, 189);

            cxt.font = titleFont;

            int labelX = 80;

            if (stage >= 30) {
                // This row is a heading with no value; the lines below add up to the total.
                drawShadowedText(cxt, "Your Score: ", "Your Score: ", labelX, 100);
            }
            if (stage >= 50) {
                drawShadowedText(cxt, "Money: " + applet.gameScreen.money, "Money: ", labelX, 130);
            }
            if (stage >= 70) {
                drawShadowedText(cxt, "- Guppies Killed: " + applet.gameScreen.guppiesKilled, "- Guppies Killed: ", labelX, 160);
            }
            if (stage >= 90) {
                String timedLine, timedPlain;
                if (applet.tierIndex == 1) {
                    timedLine = "- Carnivores Killed * 100: " + (applet.gameScreen.carnivoresKilled * 100);
                    timedPlain = "- Carnivores Killed * 100: ";
                } else {
                    timedLine = "- Starcatchers Killed * 100: " + (applet.gameScreen.starcatchersKilled * 100);
                    timedPlain = "- Starcatchers Killed * 100: ";
                }
                drawShadowedText(cxt, timedLine, timedPlain, labelX, 190);
            }

            if (stage >= 110) {

                // A row of underscores at y 200 separates the terms from the total.
                drawShadowedText(cxt, "______________", "______________", labelX, 200);

                int score;
                // Score is money minus guppies lost minus 100 per lost carnivore or starcatcher:
                // 900 money, 3 guppies and 2 carnivores give 900 - 3 - 200 = 697.
                if (applet.tierIndex == 1)
                    score = applet.gameScreen.money - applet.gameScreen.guppiesKilled - applet.gameScreen.carnivoresKilled * 100;
                else
                    score = applet.gameScreen.money - applet.gameScreen.guppiesKilled - applet.gameScreen.starcatchersKilled * 100;
                drawShadowedText(cxt, "Total Score: " + score, "Total Score: ", labelX, 230);
            }
            if (stage >= 170) {

                cxt.font = titleFont;

                cxt.setTint(new Color(10, 130, 10));
                cxt.drawString("CLICK TO CONTINUE", 133, 295);
                cxt.drawString("CLICK TO CONTINUE", 131, 295);
                cxt.drawString("CLICK TO CONTINUE", 132, 296);
                cxt.drawString("CLICK TO CONTINUE", 132, 294);
                cxt.setTint(Color.green);
                cxt.drawString("CLICK TO CONTINUE", 132, 295);
            }
        } else {
            // Draw backdrop
            cxt.setTint(new Color(100, 150, 180));
            cxt.fillRect(95, 123, 275, 75);
            cxt.setTint(new Color(50, 100, 130));
            cxt.fillRect(97, 125, 271, 71);
            cxt.setTint(new Color(0, 50, 80));
            cxt.fillRect(98, 126, 269, 69);

            // The pet layout runs whenever neither free play nor timed mode applies, and also in
            // free play on tier 1 while guppiesKilled is 0.
            cxt.font = textFont;
            cxt.setTint(Color.gray);
            cxt.drawString("You have found:", 172, 80);
            cxt.setTint(new Color(230, 230, 230));
            cxt.drawString("You have found:", 171, 79);

            // Draw fish
            PixelCanvas clip = new PixelCanvas(cxt);
            // Up to stage 80, images[19] is shown through a fixed 28 by 28 window. Stages 81 to
            // 140 draw another part of the same image, shifted each paint by 0 to 3 pixels across
            // and 0 to 1 down, so it shakes.
            if (stage <= 80) {
                clip.clipRect(217, 151, 28, 28);
                clip.drawSurfaceAt(applet.assets.images[19], 217, 64);
            } else if (stage <= 140) {
                // Math.random() is below 1, so the casts give 0 to 3 for dx and 0 to 1 for dy.
                int dx = (int) (Math.random() * 4), dy = (int) (Math.random() * 2);
                clip.clipRect(215 + dx, 150 + dy, 28, 28);
                clip.drawSurfaceAt(applet.assets.images[19], 215 + dx, 150 + dy - 116);
            } else {
                // Sea horse, momma fish and jellyfish use a tall frame
                if (fishType == 5 || fishType == 4 || fishType == 11)
                    clip.clipRect(212, 145, 32, 40);
                else
                    clip.clipRect(209, 148, 40, 32);
                // Draw Correct Sprite Image

                if (fishType == 1)        // Swordfish
                    clip.drawSurfaceAt(applet.assets.images[4], 209, 148);
                else if (fishType == 2)    // Snail
                    clip.drawSurfaceAt(applet.assets.images[4], 168, 148);
                else if (fishType == 5)    // SeaHorse
                    clip.drawSurfaceAt(applet.assets.images[3], 179, 145);
                else if (fishType == 4)    // Mom
                    clip.drawSurfaceAt(applet.assets.images[3], 212, 145);
                else if (fishType == 10)    // Skeleton
                    clip.drawSurfaceAt(applet.assets.images[4], -78, 148);
                else if (fishType == 6)    // Elephant
                    clip.drawSurfaceAt(applet.assets.images[4], 86, 148);
                else if (fishType == 7)    // Whale
                    clip.drawSurfaceAt(applet.assets.images[4], 45, 148);
                else if (fishType == 8)    // Mermaid
                    clip.drawSurfaceAt(applet.assets.images[4], 4, 148);
                else if (fishType == 9)    // Crab
                    clip.drawSurfaceAt(applet.assets.images[4], -37, 148);
                else if (fishType == 3)
                    clip.drawSurfaceAt(applet.assets.images[4], 127, 148);
                else if (fishType == 11)
                    clip.drawSurfaceAt(applet.assets.images[3], 146, 145);

                // draw fish name
                if (fishType == 1) {
                    fishName = "ITCHY the Swordfish";
                } else if (fishType == 2) {
                    fishName = "STINKY the Snail";
                } else if (fishType == 5)//sea horse
                {
                    fishName = "ZORF the Sea Horse";
                } else if (fishType == 4)//momma
                {
                    fishName = "PREGO the Momma Fish";
                } else if (fishType == 10)//skeleton
                {
                    fishName = "VERT the Skeleton";
                } else if (fishType == 6) {
                    fishName = "BRINKLEY the Scuba Diving Elephant";
                } else if (fishType == 7)//whale
                {
                    fishName = "WADSWORTH the Whale";
                } else if (fishType == 8)//mermaid
                {
                    fishName = "MERYL the Mermaid";
                } else if (fishType == 9) {
                    fishName = "RUFUS the Fiddler Crab";
                } else if (fishType == 3)//oyster
                {
                    fishName = "NIKO the Oyster";
                } else if (fishType == 11) {
                    fishName = "CLYDE the Jellyfish";
                }
                // Subtraction binds tighter than the shift, so this computes half of (472 - width)
                // and moves it 3 pixels left: a 200-pixel name gives 136 - 3 = 133.
                int xPos = (472 - titleFont.measureWidth(fishName) >> 1) - 3;
                cxt.font = titleFont;
                drawShadowedText(cxt, fishName, fishName, xPos, 107);
            }
            // draw fish description
            if (stage > 170) {
                cxt.font = textFont;
                if (fishType == 1) {
                    fishDesc1 = "ITCHY helps you by attacking";
                    fishDesc2 = "aliens when they appear.";
                } else if (fishType == 2) {
                    fishDesc1 = "STINKY roams around the bottom";
                    fishDesc2 = "of your tank, catching any coins";
                    fishDesc3 = "you may have missed.";
                } else if (fishType == 5)//sea horse
                {
                    fishDesc1 = "ZORF gives you a hand in";
                    fishDesc2 = "keeping your fish fed.";
                } else if (fishType == 4)//momma
                {
                    fishDesc1 = "PREGO helps populate your tank";
                    fishDesc2 = "by giving birth to a new baby";
                    fishDesc3 = "guppy every so often.";

                } else if (fishType == 10)//skeleton
                {
                    fishDesc1 = "VERT drops gold coins just like";
                    fishDesc2 = "a large guppy, but doesn't need";
                    fishDesc3 = "fish food to survive.";
                } else if (fishType == 6) {
                    fishDesc1 = "Congratulations!";
                    fishDesc2 = "You've found a secret pet!";
                } else if (fishType == 7)//whale
                {
                    fishDesc1 = "WADSWORTH helps by sheltering";
                    fishDesc2 = "your baby and medium guppies";
                    fishDesc3 = "from hungry aliens.";
                } else if (fishType == 8)//mermaid
                {
                    fishDesc1 = "MERYL's song cheers up all the";
                    fishDesc2 = "guppies in the tank, making them";
                    fishDesc3 = "drop coins at a faster rate.";
                } else if (fishType == 9)//crab
                {
                    fishDesc1 = "RUFUS does heavy damage to";
                    fishDesc2 = "enemies you've lured to the";
                    fishDesc3 = "bottom of the tank.";
                } else if (fishType == 3)//oyster
                {
                    fishDesc1 = "NIKO produces pearls that";
                    fishDesc2 = "you can click on for a";
                    fishDesc3 = "hefty sum of money.";
                } else if (fishType == 11) {
                    fishDesc1 = "CLYDE drifts slowly through";
                    fishDesc2 = "your tank, collecting any";
                    fishDesc3 = "coins it passes by.";
                }
                cxt.setTint(Color.gray);
                // Each line is centred like the name, in gray, then redrawn in white one pixel up
                // and to the left.
                cxt.drawString(fishDesc1, (472 - textFont.measureWidth(fishDesc1) >> 1) - 3, 230);
                cxt.drawString(fishDesc2, (472 - textFont.measureWidth(fishDesc2) >> 1) - 3, 245);
                cxt.drawString(fishDesc3, (472 - textFont.measureWidth(fishDesc3) >> 1) - 3, 260);
                cxt.setTint(new Color(230, 230, 230));
                cxt.drawString(fishDesc1, (472 - textFont.measureWidth(fishDesc1) >> 1) - 3 - 1, 229);
                cxt.drawString(fishDesc2, (472 - textFont.measureWidth(fishDesc2) >> 1) - 3 - 1, 244);
                cxt.drawString(fishDesc3, (472 - textFont.measureWidth(fishDesc3) >> 1) - 3 - 1, 259);
                cxt.setTint(new Color(160, 205, 230));
                // The save line depends on cookieMissing, the same flag that addButton uses to
                // place the button over "Read More!".
                if (!applet.cookieMissing) {
                    cxt.drawString("Your game has been saved.   Read More!", 79 + 8, 292);
                    cxt.fillRect(296, 295, 80, 2);
                } else {
                    cxt.drawString("IMPORTANT! Your game could not be saved.   Read More!", 37, 292);
                    cxt.fillRect(358, 295, 80, 2);
                }
                cxt.font = titleFont;
                cxt.setTint(new Color(10, 130, 10));
                // The plain prompt is used when levelIndex is 1 on tier 3, or for fishType 6;
                // otherwise the prompt names the level as tierIndex-levelIndex.
                if ((applet.levelIndex == 1 && applet.tierIndex == 3) || fishType == 6) {
                    cxt.drawString("CLICK TO CONTINUE", 135, 330);
                    cxt.drawString("CLICK TO CONTINUE", 133, 330);
                    cxt.drawString("CLICK TO CONTINUE", 134, 331);
                    cxt.drawString("CLICK TO CONTINUE", 134, 329);
                    cxt.setTint(Color.green);
                    cxt.drawString("CLICK TO CONTINUE", 134, 330);
                } else {
                    cxt.drawString("CLICK TO CONTINUE TO LEVEL " + applet.tierIndex + "-" + applet.levelIndex, 63, 330);
                    cxt.drawString("CLICK TO CONTINUE TO LEVEL " + applet.tierIndex + "-" + applet.levelIndex, 61, 330);
                    cxt.drawString("CLICK TO CONTINUE TO LEVEL " + applet.tierIndex + "-" + applet.levelIndex, 62, 331);
                    cxt.drawString("CLICK TO CONTINUE TO LEVEL " + applet.tierIndex + "-" + applet.levelIndex, 62, 329);
                    cxt.setTint(Color.green);
                    cxt.drawString("CLICK TO CONTINUE TO LEVEL " + applet.tierIndex + "-" + applet.levelIndex, 62, 330);
                }
            }
        }
    }

    public void update() {
        super.update();

        // Bubbles share applet.screenBubbles, so bubbles added here are the ones paint draws.
        Enumeration e = applet.screenBubbles.elements();
        while (e.hasMoreElements()) {
            Bubble2 p = (Bubble2) e.nextElement();
            p.update();
        }

        frameCount++;
        // A new bubble is added on every 15th update, and the count starts again.
        if (frameCount == 15) {
            spawnBubble();
            frameCount = 0;
        }

        // finished stays set after the first click. A click at stage 40 jumps to 140, which shows
        // every statistics row at once and skips the sounds still due before then; the screen then
        // closes on its own when stage passes 170.
        if (finished && stage < 140) {
            stage = 140;
        } else if (stage == 141) {
            // Sound 15 plays only in the pet layout, at the stage where the pet's frame first
            // appears.
            if (!applet.gameScreen.freePlay && !applet.gameScreen.timedMode)
                applet.playSound(15);
        } else if (finished && stage > 170) {
            // Closing removes this sprite and its button, unfreezes the game screen and only then
            // calls resetLevel.
            applet.scene.removeItem(this);
            removeButton();
            applet.gameScreen.frozen = false;
            applet.gameScreen.resetLevel();
        }

        // Play the sounds for the free play and timed play stats as they appear
        if (applet.gameScreen.freePlay) {
            // Sound 2 marks each statistics row two stages before paint shows it, and sound 7
            // marks the last row; timed mode has one row fewer, so its final sound comes at 108.
            if (stage == 28 || stage == 48 || stage == 68 || stage == 88 || stage == 108)
                applet.playSound(2);

            if (stage == 128)
                applet.playSound(7);
        } else if (applet.gameScreen.timedMode) {
            if (stage == 28 || stage == 48 || stage == 68 || stage == 88)
                applet.playSound(2);

            if (stage == 108)
                applet.playSound(7);
        }

        // stage grows only at the end, so every test above uses the value from before this update.
        stage++;
    }

    private void spawnBubble() {
        // Each new bubble receives a reference to the shared list it is added to.
        Bubble2 p = new Bubble2(applet, applet.screenBubbles);
        applet.screenBubbles.addElement(p);
    }

    /**
     * Button presses need no handling here; only clicks act.
     */
    public void buttonPressed(int id) {
    }

    public void buttonClicked(int id) {
        // Id 10 is the only id that is handled; the dialog text depends on cookieMissing, matching
        // the line drawn by paint.
        if (id == 10) {
            // Check for cookies
            String cookieMessage = "";
            if (applet.cookieMissing) {
                cookieMessage += "Your game was NOT saved. Insaniquarium used COOKIES\n";
                cookieMessage += "to save your game information so you can continue later.\n";
                cookieMessage += "Cookies are files stored in your browser's directory.\n";
                cookieMessage += "\n";
                cookieMessage += "You may have your security setting adjusted to block\n";
                cookieMessage += "cookies. If you want to change this, and are using Internet\n";
                cookieMessage += "Explorer 6, click the Tools button, then Internet Options,\n";
                cookieMessage += "then the Privacy tab. Your privacy level must be set\n";
                cookieMessage += "to Medium or lower for Insaniquarium's cookies to save.\n";
                cookieMessage += "\n";
                cookieMessage += "On other browsers, you may need to set different options.";
            } else {
                cookieMessage += "Your game has been saved using a COOKIE in your web\n";
                cookieMessage += "browser. This is a file in your browser's directory that\n";
                cookieMessage += "stores information about your Insaniquarium game\n";
                cookieMessage += "\n";
                cookieMessage += "No information about you or your computer is sent to\n";
                cookieMessage += "Bluefin Studio at any time.\n";
                cookieMessage += "\n";
                cookieMessage += "The saved game is specific to your computer, so you will\n";
                cookieMessage += "have to start a new game if you play on a different\n";
                cookieMessage += "computer.  If you erase your internet cache or disable\n";
                cookieMessage += "cookies, your save game will be lost. Sorry!";
            }
            applet.showLargeDialog("SAVING YOUR GAME", cookieMessage, "Back To Game", 2);
            // The mode is set to 5 right after the dialog is opened.
            applet.mode = 5;
        }
    }

    /**
     * Held buttons are ignored.
     */
    public void buttonHeld(int id) {
    }
}
