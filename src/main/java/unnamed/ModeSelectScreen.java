/*
 * Shows a full-screen mode picker over drifting bubbles and turns a click into game settings
 * before handing off to the pet select screen. The constructor builds six buttons, and attach and
 * detach move them in and out of the scene together. Each click comes back through buttonClicked
 * with the id the button was built with. Two flags, one per column, remember which of the two
 * option rows is marked: paint reads them to place the radio marks, and startGame reads them to
 * set timed mode, time limit and free play on the game screen. The bubble list lives on the
 * applet, so update and paint work on a list that the pet select screen also uses.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.util.Enumeration;

/**
 * Mode picker with two columns, each holding a thumbnail button and a pair of option rows. The six
 * button ids are what buttonClicked dispatches on.
 */
public final class ModeSelectScreen extends Sprite
  implements ValueListener
{
    private FishtankApplet applet;
    private BitmapFont bodyFont;
    private BitmapFont headerFont;
    /**
     * Counts update calls since the last timed bubble; it runs from 1 to 15 and then resets.
     */
    private int frameCount = 0;
    private Button timeTrialOnButton;
    private Button timeTrialOffButton;
    private Button freePlayOnButton;
    private Button freePlayOffButton;
    private Button timeTrialButton;
    private Button freePlayButton;
    /**
     * Left-column choice: true marks the upper option row (button 2) and false marks the lower row
     * (button 3). Both paint and startGame read it.
     */
    private boolean timeTrialSelected;
    /**
     * Right-column counterpart of timeTrialSelected, for buttons 5 and 6.
     */
    private boolean freePlaySelected;

    /**
     * Button ids 1–3 belong to the left column and 4–6 to the right. Changing an id means changing
     * the matching branch in buttonClicked.
     */
    public ModeSelectScreen(FishtankApplet applet)
    {
        super(applet.scene);
        
        this.applet = applet;
        bodyFont = this.applet.loadFont("Arial", 1, 14);
        headerFont = this.applet.loadFont("TimesRoman", 1, 20);
        
        super.x = 0;
        super.y = 0;
        
        // The sprite takes the applet's screen size, while paint fills a fixed 472 by 354 area.
        super.width = this.applet.screenWidth;
        super.height = this.applet.screenHeight;
        
        timeTrialButton = new Button(scene, 1, this);
        timeTrialButton.handCursor = true;
        timeTrialButton.image = this.applet.assets.images[24];
        timeTrialButton.hoverImage = this.applet.assets.aquariumThumbLarge;
        timeTrialButton.pressedImage = this.applet.assets.aquariumThumbSmall;
        // The button sits 4 px inside the frame that paint draws at 27,131 (128 by 88). That
        // leaves a 2 px dark ring and a 2 px light ring around the 120 by 80 button.
        timeTrialButton.setBounds(31, 135, 120, 80);
        
        // The option rows get only a pressed image, and paint draws their labels and radio marks.
        // The two rows stack with no gap, from 273 to 307 and from 307 to 341.
        timeTrialOnButton = new Button(scene, 2, this);
        timeTrialOnButton.handCursor = true;
        timeTrialOnButton.pressedImage = this.applet.assets.images[5];
        timeTrialOnButton.setBounds(38, 273, 107, 34);
        
        timeTrialOffButton = new Button(scene, 3, this);
        timeTrialOffButton.handCursor = true;
        timeTrialOffButton.pressedImage = this.applet.assets.images[5];
        timeTrialOffButton.setBounds(38, 307, 107, 34);
        
        // The right column mirrors the left one, shifted 144 px to the right (31 to 175, and 38 to
        // 182).
        freePlayButton = new Button(scene, 4, this);
        freePlayButton.handCursor = true;
        freePlayButton.image = this.applet.assets.images[23];
        freePlayButton.hoverImage = this.applet.assets.aquarium2ThumbLarge;
        freePlayButton.pressedImage = this.applet.assets.aquarium2ThumbSmall;
        freePlayButton.setBounds(175, 135, 120, 80);
        
        freePlayOnButton = new Button(scene, 5, this);
        freePlayOnButton.handCursor = true;
        freePlayOnButton.pressedImage = this.applet.assets.images[5];
        freePlayOnButton.setBounds(182, 273, 107, 34);
        
        freePlayOffButton = new Button(scene, 6, this);
        freePlayOffButton.handCursor = true;
        freePlayOffButton.pressedImage = this.applet.assets.images[5];
        freePlayOffButton.setBounds(182, 307, 107, 34);
        
        // Each column starts with its upper row marked, so clicking a thumbnail straight away
        // starts a timed game.
        timeTrialSelected = true;
        freePlaySelected = true;
    }

    /**
     * The buttons are separate scene items, so every one added here needs a matching removal in
     * detach.
     */
    public void attach(Scene scene)
    {
        super.attach(scene);
        
        scene.addItem(timeTrialButton);
        scene.addItem(timeTrialOnButton);
        scene.addItem(timeTrialOffButton);
        scene.addItem(freePlayButton);
        scene.addItem(freePlayOnButton);
        scene.addItem(freePlayOffButton);
    }

    public void detach(Scene scene)
    {
        // Mirrors attach, so all six buttons leave the scene with the screen.
        super.detach(scene);
        
        scene.removeItem(timeTrialButton);
        scene.removeItem(timeTrialOnButton);
        scene.removeItem(timeTrialOffButton);
        scene.removeItem(freePlayButton);
        scene.removeItem(freePlayOnButton);
        scene.removeItem(freePlayOffButton);
    }

    public void paint(PixelCanvas graphics)
    {
        graphics.setTint(new Color(0, 100, 165));
        // The background is drawn first so the bubbles and frames drawn next land on top of it.
        graphics.fillRect(0, 0, 472, 354);

        Enumeration enumeration = applet.screenBubbles.elements();
        while (enumeration.hasMoreElements()) 
        {
            Bubble2 bubble = (Bubble2)enumeration.nextElement();

            // Each bubble paints through a new PixelCanvas made from graphics, clipped to the
            // bubble's bounds and shifted so the bubble draws from its own 0,0. The shift is
            // undone once the bubble has painted.
            PixelCanvas bubbleGraphics = new PixelCanvas(graphics);
            bubbleGraphics.clipRect(bubble.x, bubble.y, bubble.width, bubble.height);
            bubbleGraphics.translate(bubble.x, bubble.y);
            bubble.paint(bubbleGraphics);
            bubbleGraphics.translate(-bubble.x, -bubble.y);
            bubble.dirty = false;
        }
        
        // Each thumbnail frame is two filled rectangles: a light 128 by 88 one and a dark one 2 px
        // inside it. The third frame, at x 318, has no button and gets an extra middle ring.
        graphics.setTint(new Color(100, 150, 180));
        graphics.fillRect(27, 131, 128, 88);
        
        graphics.setTint(new Color(0, 50, 80));
        graphics.fillRect(29, 133, 124, 84);
        
        graphics.setTint(new Color(100, 150, 180));
        graphics.fillRect(171, 131, 128, 88);
        
        graphics.setTint(new Color(0, 50, 80));
        graphics.fillRect(173, 133, 124, 84);
        
        graphics.setTint(new Color(100, 150, 180));
        graphics.fillRect(318, 131, 128, 88);
        
        graphics.setTint(new Color(50, 100, 130));
        graphics.fillRect(320, 133, 124, 84);
        
        graphics.setTint(new Color(0, 50, 80));
        graphics.fillRect(321, 134, 122, 82);
        
        graphics.drawSurfaceAt(applet.assets.images[14], 6, 4);
        graphics.drawSurfaceAt(applet.assets.images[7], 42, 70);
        
        graphics.font = bodyFont;
        // Each line is drawn twice, first in gray one pixel down and right, then light on top. The
        // gray pass must come first so it stays underneath as a shadow.
        graphics.setTint(Color.gray);
        graphics.drawString("Coming Soon!", 335, 180);
        graphics.drawString("Only available in", 325, 300);
        graphics.drawString("Insaniquarium", 333, 318);
        graphics.drawString("Deluxe!", 357, 336);
        graphics.setTint(new Color(230, 230, 230));
        graphics.drawString("Coming Soon!", 334, 179);
        graphics.drawString("Only available in", 324, 299);
        graphics.drawString("Insaniquarium", 332, 317);
        graphics.drawString("Deluxe!", 356, 335);
        
        // Both columns use the same two labels. The x variables are reused for the right column
        // while y stays the same, and the headers use a 2 px shadow.
        String timeTrialText = "Time Trial";
        int timeTrialX = 45;
        int timeTrialY = 300;
        
        graphics.font = headerFont;
        graphics.setTint(new Color(20, 65, 90));
        graphics.drawString(timeTrialText, timeTrialX + 2, timeTrialY + 2);
        graphics.setTint(new Color(160, 205, 230));
        graphics.drawString(timeTrialText, timeTrialX, timeTrialY);
        
        timeTrialX = 190;
        
        graphics.setTint(new Color(20, 65, 90));
        graphics.drawString(timeTrialText, timeTrialX + 2, timeTrialY + 2);
        graphics.setTint(new Color(160, 205, 230));
        graphics.drawString(timeTrialText, timeTrialX, timeTrialY);
        
        String freePlayText = "Free Play";
        int freePlayY = 333;
        int freePlayX = 50;
        
        graphics.setTint(new Color(20, 65, 90));
        graphics.drawString(freePlayText, freePlayX + 2, freePlayY + 2);
        graphics.setTint(new Color(160, 205, 230));
        graphics.drawString(freePlayText, freePlayX, freePlayY);
        
        freePlayX = 195;
        
        graphics.setTint(new Color(20, 65, 90));
        graphics.drawString(freePlayText, freePlayX + 2, freePlayY + 2);
        graphics.setTint(new Color(160, 205, 230));
        graphics.drawString(freePlayText, freePlayX, freePlayY);
        
        // Radio marks: clip to one 20x20 box and draw the checkbox image behind it
        PixelCanvas timeTrialBox = new PixelCanvas(graphics);

        if (timeTrialSelected) 
        {
            // In both states the image is drawn 273 px above the clip box (283 - 10 and 316 - 43).
            // The same 20 by 20 piece of the image therefore shows, moved 33 px down for the lower
            // row.
            timeTrialBox.clipRect(25, 283, 20, 20);
            timeTrialBox.drawSurfaceAt(applet.assets.images[18], 25, 10);
        }
        else {
            timeTrialBox.clipRect(25, 316, 20, 20);
            timeTrialBox.drawSurfaceAt(applet.assets.images[18], 25, 43);
        }
        
        PixelCanvas freePlayBox = new PixelCanvas(graphics);

        if (freePlaySelected) 
        {
            // Same method for the right column at x 170. The image x equals the clip x, so the
            // image's left 20 columns show.
            freePlayBox.clipRect(170, 283, 20, 20);
            freePlayBox.drawSurfaceAt(applet.assets.images[18], 170, 10);
        }
        else {
            freePlayBox.clipRect(170, 316, 20, 20);
            freePlayBox.drawSurfaceAt(applet.assets.images[18], 170, 43);
        }
    }

    public void update()
    {
        super.update();
        
        // Bubbles move here and are drawn in paint, and both walk the applet's shared list.
        Enumeration enumeration = applet.screenBubbles.elements();
        while (enumeration.hasMoreElements()) 
            ((Bubble2)enumeration.nextElement()).update();
        
        frameCount += 1;
        
        // Fires on the fifteenth call and then restarts the count, so a bubble is added every
        // fifteen updates.
        if (frameCount == 15) 
        {
            spawnBubble();
            frameCount = 0;
        }
        
        // While the inherited pressed flag is set, each update adds one more bubble on top of the
        // timed ones.
        if (super.pressed)
            spawnBubble();
    }

    private void spawnBubble()
    {
        // The new bubble is given the list it is stored in, as well as the applet.
        Bubble2 bubble = new Bubble2(applet, applet.screenBubbles);
        applet.screenBubbles.addElement(bubble);
    }

    /**
     * Presses and holds take no action; only buttonClicked changes anything.
     */
    public void buttonPressed(int buttonId)
    {
    }
    
    /**
     * A thumbnail click starts its column with whichever row is marked. A row click marks that row
     * if it is not marked yet, and starts the game if it already is. Example: with the left upper
     * row marked, a click on button 3 sets the flag false and starts nothing. A second click on
     * button 3 sets tierIndex 1 and calls startGame with the lower row.
     */
    public void buttonClicked(int buttonId) 
    {
        if (buttonId == 1) 
        {
            // tierIndex must be set before startGame, because startGame branches on it.
            applet.tierIndex = 1;
            startGame();
        }
        else if (buttonId == 2) 
        {
            if (timeTrialSelected) 
            {
                applet.tierIndex = 1;
                startGame();
            }
            else {
                timeTrialSelected = true;
            }
        }
        else if (buttonId == 3) 
        {
            if (timeTrialSelected)
                timeTrialSelected = false;
            else 
            {
                applet.tierIndex = 1;
                startGame();
            }
        }
        else if (buttonId == 4) 
        {
            applet.tierIndex = 2;
            startGame();
        }
        else if (buttonId == 5) 
        {
            if (freePlaySelected) 
            {
                applet.tierIndex = 2;
                startGame();
            }
            else {
                freePlaySelected = true;
            }
        }
        else if (buttonId == 6) 
        {
            if (freePlaySelected) 
            {
                freePlaySelected = false;
            }
            else 
            {
                applet.tierIndex = 2;
                startGame();
            }
            
            freePlaySelected = false;
        }
    }

    public void buttonHeld(int buttonId)
    {
    }

    private void startGame()
    {
        // The screen is closed first, but its flags are still read below because they live on this
        // object.
        applet.closeModeSelectScreen();
        applet.levelIndex = 5;
        
        // Any tierIndex other than 1 falls through to the right column's flag. The upper row gives
        // a timed game (360 on the left, 600 on the right). The lower row gives free play and
        // writes no timeLimit, so timeLimit keeps whatever value it had before.
        if (applet.tierIndex == 1) 
        {
            if (timeTrialSelected) 
            {
                applet.gameScreen.timedMode = true;
                applet.gameScreen.timeLimit = 360;
                applet.gameScreen.freePlay = false;
            }
            else 
            {
                applet.gameScreen.timedMode = false;
                applet.gameScreen.freePlay = true;
            }
        }
        else if (freePlaySelected) 
        {
            applet.gameScreen.timedMode = true;
            applet.gameScreen.timeLimit = 600;
            applet.gameScreen.freePlay = false;
        }
        else 
        {
            applet.gameScreen.timedMode = false;
            applet.gameScreen.freePlay = true;
        }
        
        // All the game screen fields are set before the pet select screen is shown.
        applet.showPetSelectScreen();
    }
}
