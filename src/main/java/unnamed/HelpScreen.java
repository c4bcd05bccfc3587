/*
 * Draws a full-screen, five-page help and credits screen and moves between pages when its buttons
 * are clicked. The applet's scene holds the sprite. addButtons places four Buttons, each of which
 * reports back through buttonClicked by its id, and removeButtons takes them out again. update and
 * paint both branch on pageNumber. On pages 1 to 4 they animate and draw the applet's shared
 * screenBubbles vector over a blue background. On page 5 they advance tickCount and coinPhase to
 * slide an animated coin across a black background.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.util.Enumeration;

/**
 * Receives the Button callbacks (buttonPressed, buttonClicked, buttonHeld) as a ValueListener, but
 * acts only on buttonClicked.
 */
public final class HelpScreen extends Sprite
    implements ValueListener
{

    /**
     * Counts update ticks on pages 1 to 4 and goes back to 0 each time a bubble spawns. It is left
     * alone on page 5, so spawning resumes from the same count when the screen returns to pages 1
     * to 4.
     */
    private int frameCounter;
    private FishtankApplet applet;
    private BitmapFont titleFont;
    private BitmapFont buttonFont;
    private BitmapFont bodyFont;
    private BitmapFont smallFont;
    /**
     * Derived from tickCount as half its value, so the coin moves and changes frame only every
     * second tick. drawCoin uses it for both the coin's x position and its animation frame.
     */
    private int coinPhase;
    /**
     * Set to 0 when the next button reaches page 5, so the coin always starts its slide from
     * beyond the right edge.
     */
    private int tickCount;
    /**
     * The page currently shown. buttonClicked clamps it to the range 1..5.
     */
    private int pageNumber;
    private Button playButton;
    private Button restartButton;
    private Button prevButton;
    private Button nextButton;

    /**
     * Sizes the sprite to the applet's screen and starts on page 1. The buttons are not created
     * here: addButtons must run before any click arrives, because buttonClicked reads prevButton
     * and nextButton.
     */
    public HelpScreen(FishtankApplet applet)
    {
        super(applet.scene);
        frameCounter = 0;
        this.applet = applet;
        titleFont = applet.loadFont("Arial", 1, 20);
        buttonFont = applet.loadFont("Arial", 1, 14);
        bodyFont = applet.loadFont("Arial", 0, 13);
        smallFont = applet.loadFont("Arial", 1, 12);
        x = 0;
        y = 0;
        width = applet.screenWidth;
        height = applet.screenHeight;
        pageNumber = 1;
        coinPhase = 0;
        tickCount = 0;
    }

    /**
     * The ids 10 to 13 given to each Button are the values buttonClicked dispatches on. All four
     * buttons start taking clicks.
     */
    public void addButtons()
    {
        playButton = new Button(super.scene, 10, this);
        playButton.acceptsMouse = true;
        playButton.image = applet.assets.images[10];
        playButton.hoverImage = applet.assets.introContinueLarge;
        playButton.pressedImage = applet.assets.introContinueSmall;
        playButton.setBounds(15, 318, 212, 33);
        super.scene.addItem(playButton);
        restartButton = new Button(super.scene, 11, this);
        restartButton.acceptsMouse = true;
        restartButton.image = applet.assets.images[34];
        restartButton.hoverImage = applet.assets.helpRestartLarge;
        restartButton.pressedImage = applet.assets.helpRestartSmall;
        restartButton.setBounds(245, 318, 212, 33);
        super.scene.addItem(restartButton);
        // The previous and next buttons have no normal or hover image, only a pressed image. Their
        // visible labels are drawn by paint: the bounds 10,8 width 65 and 430,8 width 32 match the
        // "previous" and "next" underlines that paint draws at y 28.
        prevButton = new Button(super.scene, 12, this);
        prevButton.acceptsMouse = true;
        prevButton.pressedImage = applet.assets.images[5];
        prevButton.setBounds(10, 8, 65, 24);
        super.scene.addItem(prevButton);
        nextButton = new Button(super.scene, 13, this);
        nextButton.acceptsMouse = true;
        nextButton.pressedImage = applet.assets.images[5];
        nextButton.setBounds(430, 8, 32, 24);
        super.scene.addItem(nextButton);
    }

    /**
     * Takes the four buttons out of the scene. It assumes addButtons has already filled the
     * fields; the fields still point at the removed Buttons afterwards.
     */
    public void removeButtons()
    {
        super.scene.removeItem(playButton);
        super.scene.removeItem(restartButton);
        super.scene.removeItem(prevButton);
        super.scene.removeItem(nextButton);
    }

    public void onPress(int x, int y, int button)
    {
        super.onPress(x, y, button);
    }

    public void onRelease(int x, int y)
    {
        super.onRelease(x, y);
    }

    /**
     * Sets the tint before drawing, so text drawn after this call keeps the light blue tint until
     * the caller sets another one.
     */
    private void drawTitle(PixelCanvas pixelcanvas, String text, int x, int y)
    {
        pixelcanvas.setTint(new Color(160, 205, 230));
        pixelcanvas.drawString(text, x, y);
    }

    /**
     * Draws the string twice, one pixel apart, to thicken it. Unlike drawTitle it keeps whatever
     * tint the caller set.
     */
    private void drawBoldText(PixelCanvas pixelcanvas, String text, int x, int y)
    {
        pixelcanvas.drawString(text, x, y);
        pixelcanvas.drawString(text, x + 1, y);
    }

    /**
     * Painting goes in layers: background and bubbles first, then the header and footer bars, then
     * the page content, so later layers cover earlier ones. The 472 by 354 fills use fixed sizes
     * rather than width and height.
     */
    public void paint(PixelCanvas pixelcanvas)
    {
        if(pageNumber != 5)
        {
            pixelcanvas.setTint(new Color(0, 100, 165));
            pixelcanvas.fillRect(0, 0, 472, 354);
            Bubble2 bubble;
            // Every element of screenBubbles is cast to Bubble2, so anything else in that vector
            // would throw. The loop's update clause clears each bubble's dirty flag after it is
            // painted.
            for(Enumeration enumeration = applet.screenBubbles.elements(); enumeration.hasMoreElements(); bubble.dirty = false)
            {
                bubble = (Bubble2)enumeration.nextElement();
                // Each bubble gets its own copy of the canvas, so its clip and translate do not
                // carry over to the main canvas or to the next bubble.
                PixelCanvas bubbleCanvas = new PixelCanvas(pixelcanvas);
                bubbleCanvas.clipRect(bubble.x, bubble.y, bubble.width, bubble.height);
                bubbleCanvas.translate(bubble.x, bubble.y);
                bubble.paint(bubbleCanvas);
                bubbleCanvas.translate(-bubble.x, -bubble.y);
            }

        } else
        {
            pixelcanvas.setTint(Color.black);
            pixelcanvas.fillRect(0, 0, 472, 354);
        }
        pixelcanvas.setTint(new Color(100, 150, 180));
        // Each bar is built from three nested rectangles, each smaller and darker than the one
        // before. The outer two start at -3 and -1, so their lighter edges show only on the sides
        // facing the page. The header covers y 0 to 47 and the footer starts at 315.
        pixelcanvas.fillRect(-3, -3, 478, 53);
        pixelcanvas.setTint(new Color(50, 100, 130));
        pixelcanvas.fillRect(-1, -1, 474, 49);
        pixelcanvas.setTint(new Color(0, 50, 80));
        pixelcanvas.fillRect(0, 0, 472, 47);
        pixelcanvas.setTint(new Color(100, 150, 180));
        pixelcanvas.fillRect(-3, 312, 478, 53);
        pixelcanvas.setTint(new Color(50, 100, 130));
        pixelcanvas.fillRect(-1, 314, 474, 49);
        pixelcanvas.setTint(new Color(0, 50, 80));
        pixelcanvas.fillRect(0, 315, 472, 47);
        pixelcanvas.font = bodyFont;
        // The page label is drawn twice, one pixel apart, for a bold look. drawTitle gives it the
        // light blue tint.
        drawTitle(pixelcanvas, new StringBuffer().append("page ").append(pageNumber).append(" of 5").toString(), 200, 40);
        drawTitle(pixelcanvas, new StringBuffer().append("page ").append(pageNumber).append(" of 5").toString(), 201, 40);
        // Pages 1 and 2 share a layout of four rows at y 95, 150, 205 and 260, 55 pixels apart.
        // Each row has a numbered icon box at x 45 and two lines of text at x 105.
        switch(pageNumber)
        {
        case 1:
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "The Basics", 178, 22);
            pixelcanvas.setTint(new Color(0, 50, 80));
            pixelcanvas.fillRect(10, 95, 452, 40);
            pixelcanvas.fillRect(10, 150, 452, 40);
            pixelcanvas.fillRect(10, 205, 452, 40);
            pixelcanvas.fillRect(10, 260, 452, 40);
            pixelcanvas.setTint(new Color(100, 150, 180));
            pixelcanvas.drawRectOutline(10, 95, 452, 40);
            pixelcanvas.drawRectOutline(10, 150, 452, 40);
            pixelcanvas.drawRectOutline(10, 205, 452, 40);
            pixelcanvas.drawRectOutline(10, 260, 452, 40);
            pixelcanvas.setTint(new Color(50, 100, 130));
            pixelcanvas.fillRect(45, 100, 50, 30);
            pixelcanvas.fillRect(45, 155, 50, 30);
            pixelcanvas.fillRect(45, 210, 50, 30);
            pixelcanvas.fillRect(45, 265, 50, 30);
            pixelcanvas.setTint(new Color(100, 150, 180));
            pixelcanvas.drawRectOutline(45, 100, 50, 30);
            pixelcanvas.drawRectOutline(45, 155, 50, 30);
            pixelcanvas.drawRectOutline(45, 210, 50, 30);
            pixelcanvas.drawRectOutline(45, 265, 50, 30);
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "1.", 20, 122);
            drawTitle(pixelcanvas, "2.", 20, 177);
            drawTitle(pixelcanvas, "3.", 20, 232);
            drawTitle(pixelcanvas, "4.", 20, 287);
            pixelcanvas.font = buttonFont;
            pixelcanvas.setTint(Color.green);
            pixelcanvas.drawString("next", 430, 25);
            pixelcanvas.fillRect(430, 28, 32, 2);
            // Declared inside case 1 but also assigned and used in case 2. Java scopes a
            // declaration in a switch block across the later cases, so moving it into case 1 alone
            // would stop case 2 from compiling.
            PixelCanvas pixelcanvas2;
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(50, 100, 40, 32);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[8], -155, 100);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(48, 150, 36, 36);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[20], 48, 150);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(59, 157, 36, 36);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[20], 59, 120);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(54, 210, 36, 36);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[20], 54, -12);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(58, 267, 28, 28);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[19], 58, 209);
            pixelcanvas.font = bodyFont;
            pixelcanvas.setTint(new Color(230, 230, 230));
            // Body lines sit 15 pixels apart, so each row's two lines land at its top plus 18 and
            // plus 33.
            drawBoldText(pixelcanvas, "Drop food for your fish to make them grow, then defend them from evil aliens!", 10, 70);
            drawBoldText(pixelcanvas, "Collect coins to buy upgrades and Egg pieces.  Complete an Egg to level up!", 10, 85);
            drawBoldText(pixelcanvas, "Fish turn green when hungry!  Click on the tank to drop food.", 105, 113);
            drawBoldText(pixelcanvas, "Well fed fish grow larger, but unfed fish may starve!", 105, 128);
            drawBoldText(pixelcanvas, "Fish will drop coins for you.  Click on the coins to earn", 105, 168);
            drawBoldText(pixelcanvas, "money!  Bigger fish will drop more valuable coins.", 105, 183);
            drawBoldText(pixelcanvas, "Aliens will attack your fish!  Click on them to shoot.  Clicking", 105, 223);
            drawBoldText(pixelcanvas, "on the right side of the alien will make it move left, and so on.", 105, 238);
            drawBoldText(pixelcanvas, "Click buttons at the top to buy new upgrades.  Buy 3 Egg", 105, 278);
            drawBoldText(pixelcanvas, "Pieces to finish the level and earn a new pet!", 105, 293);
            break;

        case 2:
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "Upgrades", 185, 22);
            pixelcanvas.setTint(new Color(0, 50, 80));
            pixelcanvas.fillRect(10, 95, 452, 40);
            pixelcanvas.fillRect(10, 150, 452, 40);
            pixelcanvas.fillRect(10, 205, 452, 40);
            pixelcanvas.fillRect(10, 260, 452, 40);
            pixelcanvas.setTint(new Color(100, 150, 180));
            pixelcanvas.drawRectOutline(10, 95, 452, 40);
            pixelcanvas.drawRectOutline(10, 150, 452, 40);
            pixelcanvas.drawRectOutline(10, 205, 452, 40);
            pixelcanvas.drawRectOutline(10, 260, 452, 40);
            pixelcanvas.setTint(new Color(50, 100, 130));
            pixelcanvas.fillRect(45, 100, 50, 30);
            pixelcanvas.fillRect(45, 155, 50, 30);
            pixelcanvas.fillRect(45, 210, 50, 30);
            pixelcanvas.fillRect(45, 265, 50, 30);
            pixelcanvas.setTint(new Color(100, 150, 180));
            pixelcanvas.drawRectOutline(45, 100, 50, 30);
            pixelcanvas.drawRectOutline(45, 155, 50, 30);
            pixelcanvas.drawRectOutline(45, 210, 50, 30);
            pixelcanvas.drawRectOutline(45, 265, 50, 30);
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "1.", 20, 122);
            drawTitle(pixelcanvas, "2.", 20, 177);
            drawTitle(pixelcanvas, "3.", 20, 232);
            drawTitle(pixelcanvas, "4.", 20, 287);
            pixelcanvas.font = buttonFont;
            pixelcanvas.setTint(Color.green);
            pixelcanvas.drawString("previous", 10, 25);
            pixelcanvas.fillRect(10, 28, 65, 2);
            pixelcanvas.drawString("next", 430, 25);
            pixelcanvas.fillRect(430, 28, 32, 2);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(50, 100, 40, 32);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[8], 50, 100);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(52, 166, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 52, 103);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(64, 164, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 64, -4);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(77, 166, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 77, 82);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(59, 217, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 59, 154);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(64, 224, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 64, 161);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(70, 219, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 70, 156);
            (pixelcanvas2 = new PixelCanvas(pixelcanvas)).clipRect(61, 272, 20, 20);
            pixelcanvas2.drawSurfaceAt(applet.assets.images[18], 61, 125);
            pixelcanvas.font = bodyFont;
            pixelcanvas.setTint(new Color(230, 230, 230));
            drawBoldText(pixelcanvas, "There are several upgrades you can purchase if you have enough money.", 10, 70);
            drawBoldText(pixelcanvas, "Click on the buttons at the top of the screen to buy the ones you want.", 10, 85);
            drawBoldText(pixelcanvas, "You can buy new fish for you tank!  Click on the appropriate", 105, 113);
            drawBoldText(pixelcanvas, "button to buy a new Guppy or Carnivore, if you can afford it.", 105, 128);
            drawBoldText(pixelcanvas, "You can upgrade the quality of your food pellets.  Better food", 105, 168);
            drawBoldText(pixelcanvas, "will feed fish for a longer time and make them grow faster.", 105, 183);
            drawBoldText(pixelcanvas, "You can also increase the number of food pellets you can", 105, 223);
            drawBoldText(pixelcanvas, "drop at once by upgrading your food quantity.", 105, 238);
            drawBoldText(pixelcanvas, "You can also increase the power of your anti-alien weapon.", 105, 278);
            drawBoldText(pixelcanvas, "More powerful weapons kill aliens in fewer clicks!", 105, 293);
            break;

        case 3:
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "Pets", 210, 22);
            pixelcanvas.font = buttonFont;
            pixelcanvas.setTint(Color.green);
            pixelcanvas.drawString("previous", 10, 25);
            pixelcanvas.fillRect(10, 28, 65, 2);
            pixelcanvas.drawString("next", 430, 25);
            pixelcanvas.fillRect(430, 28, 32, 2);
            pixelcanvas.font = bodyFont;
            pixelcanvas.setTint(new Color(230, 230, 230));
            drawBoldText(pixelcanvas, "You can finish a level by collecting all three pieces of an Egg. Click on the", 10, 70);
            drawBoldText(pixelcanvas, "Egg Piece button in the control bar to buy an Egg Piece.", 10, 85);
            drawBoldText(pixelcanvas, "When you advance to the next level, your egg will hatch, and you will receive", 10, 115);
            drawBoldText(pixelcanvas, "a new pet!  There are numerous different pets, each with their own special", 10, 130);
            drawBoldText(pixelcanvas, "powers to help you out.", 10, 145);
            drawBoldText(pixelcanvas, "You can only bring 3 pets into each tank.  If you have more than 3 pets, you'll", 10, 175);
            drawBoldText(pixelcanvas, "Have to choose which 3 you want to bring along into each tank.", 10, 190);
            drawBoldText(pixelcanvas, "Some of the pets you'll find include:", 10, 220);
            drawBoldText(pixelcanvas, "ZORF the Sea Horse:  He helps feed your fish by throwing out extra food.", 10, 245);
            drawBoldText(pixelcanvas, "ITCHY the Swordfish:  This pet will attack aliens when they appear.", 10, 270);
            drawBoldText(pixelcanvas, "STINKY the Snail:  He roams the bottom of the tank, grabbing coins for you!", 10, 295);
            // The pet names are drawn again in green over the same positions. Only the label
            // prefix of each white line is recoloured, so these strings must match the start of
            // the lines above character for character.
            pixelcanvas.setTint(Color.green);
            drawBoldText(pixelcanvas, "ZORF the Sea Horse:", 10, 245);
            drawBoldText(pixelcanvas, "ITCHY the Swordfish:", 10, 270);
            drawBoldText(pixelcanvas, "STINKY the Snail:", 10, 295);
            break;

        case 4:
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "Saving Your Game", 143, 22);
            pixelcanvas.font = buttonFont;
            pixelcanvas.setTint(Color.green);
            pixelcanvas.drawString("previous", 10, 25);
            pixelcanvas.fillRect(10, 28, 65, 2);
            pixelcanvas.drawString("next", 430, 25);
            pixelcanvas.fillRect(430, 28, 32, 2);
            pixelcanvas.font = bodyFont;
            pixelcanvas.setTint(new Color(230, 230, 230));
            drawBoldText(pixelcanvas, "This should help you get through the first couple of levels, but be careful!", 10, 70);
            drawBoldText(pixelcanvas, "There are plenty of surprises waiting for you as you explore the", 10, 85);
            drawBoldText(pixelcanvas, "Insaniquarium, and several tricks you'll have to discover yourself!", 10, 100);
            drawBoldText(pixelcanvas, "Your game is automatically saved to a cookie in your browser every time", 10, 145);
            drawBoldText(pixelcanvas, "you complete a level, letting you continue where you left off the next time", 10, 160);
            drawBoldText(pixelcanvas, "you play.  If you're not able to continue, you may need to change the settings", 10, 175);
            drawBoldText(pixelcanvas, "on your browser to allow cookies.  In Internet Explorer 6, you have to click", 10, 190);
            drawBoldText(pixelcanvas, "TOOLS, then INTERNET OPTIONS, then PRIVACY, and make sure the", 10, 205);
            drawBoldText(pixelcanvas, "slider is set to Medium or lower.  For other browsers, the procedure may be", 10, 220);
            drawBoldText(pixelcanvas, "different.", 10, 235);
            drawBoldText(pixelcanvas, "If you ever want to clear your cookie and start over from scratch, press C on", 10, 265);
            drawBoldText(pixelcanvas, "your keyboard after starting a game.  You'll be asked if you're sure you want", 10, 280);
            drawBoldText(pixelcanvas, "to continue.", 10, 295);
            pixelcanvas.setTint(Color.green);
            // The heading is drawn last so it takes the green tint set just above, after the white
            // body text.
            drawBoldText(pixelcanvas, "SAVING GAMES", 10, 130);
            break;

        case 5:
            pixelcanvas.font = titleFont;
            drawTitle(pixelcanvas, "Credits", 198, 22);
            pixelcanvas.font = buttonFont;
            pixelcanvas.setTint(Color.green);
            pixelcanvas.drawString("previous", 10, 25);
            pixelcanvas.fillRect(10, 28, 65, 2);
            // The credits page has no next link, because page 5 is the last page.
            pixelcanvas.drawSurfaceAt(applet.assets.images[35], 140, 65);
            pixelcanvas.font = buttonFont;
            pixelcanvas.setTint(new Color(230, 230, 230));
            pixelcanvas.drawString("ALEX MORROW: game design, programming, sprite art", 55, 260);
            pixelcanvas.drawString("SAM CARVER: background art, web", 55, 280);
            pixelcanvas.drawString("ROBIN HALE: additional art & game design", 55, 300);
            // Same overdraw method as page 3: each role line is redrawn in orange up to and
            // including its colon.
            pixelcanvas.setTint(Color.orange);
            pixelcanvas.drawString("ALEX MORROW:", 55, 260);
            pixelcanvas.drawString("SAM CARVER:", 55, 280);
            pixelcanvas.drawString("ROBIN HALE:", 55, 300);
            // Drawn last so the coin and the black box behind it cover any credits content in the
            // band from y 150 to 230.
            drawCoin(pixelcanvas);
            break;
        }
    }

    /**
     * The bubbles advance and spawn only on pages 1 to 4, so on page 5 they stay frozen until the
     * page changes back.
     */
    public void update()
    {
        super.update();
        if(pageNumber != 5)
        {
            Enumeration enumeration = applet.screenBubbles.elements();
            while (enumeration.hasMoreElements()) 
                ((Bubble2)enumeration.nextElement()).update();
            // a new bubble every 15 ticks
            frameCounter++;
            if(frameCounter == 15)
            {
                spawnBubble();
                frameCounter = 0;
            }
        } else
        {
            tickCount++;
            // tickCount only counts up from 0, so the shift halves it: tick 7 gives coinPhase 3.
            coinPhase = tickCount >> 1;
        }
    }

    private void spawnBubble()
    {
        // The bubble is handed the same vector it is added to, which is the vector that update and
        // paint iterate.
        Bubble2 bubble = new Bubble2(applet, applet.screenBubbles);
        applet.screenBubbles.addElement(bubble);
    }

    /**
     * Gives the coin an x of width - (coinPhase - 20) * 5. At coinPhase 0 this is width + 100, off
     * the right edge; at 20 it is exactly width; at 30 it is width - 50. The coin moves 5 pixels
     * left per phase step. tickCount keeps growing, so the coin goes on past the left edge until
     * page 5 is entered again.
     */
    public void drawCoin(PixelCanvas pixelcanvas)
    {
        pixelcanvas.setTint(Color.black);
        // Clears a black box 84 pixels wide behind the 80 by 80 coin clip, so the previous frame's
        // pixels do not show around the coin.
        pixelcanvas.fillRect(super.width - (coinPhase - 20) * 5, 150, 84, 80);
        PixelCanvas coinCanvas = new PixelCanvas(pixelcanvas);
        coinCanvas.clipRect(super.width - (coinPhase - 20) * 5, 150, 80, 80);
        // pick one of six animation frames from the sprite strip
        if(coinPhase % 6 <= 0)
        {
            // coinPhase is never negative, so the remainder is 0 to 5 and each <= test works as an
            // equality. The y origins step by 81 (150, 69, -12, -93), showing image rows starting
            // at 0, 81, 162 and 243. The remainders 0 to 5 play frames 0,1,2,3,2,1, so the
            // animation runs forward and back; for example, coinPhase 9 gives remainder 3 and
            // origin -93.
            coinCanvas.drawSurfaceAt(applet.assets.images[36], super.width - (coinPhase - 20) * 5, 150);
        } else
        if(coinPhase % 6 <= 1)
        {
            coinCanvas.drawSurfaceAt(applet.assets.images[36], super.width - (coinPhase - 20) * 5, 69);
        } else
        if(coinPhase % 6 <= 2)
        {
            coinCanvas.drawSurfaceAt(applet.assets.images[36], super.width - (coinPhase - 20) * 5, -12);
        } else
        if(coinPhase % 6 <= 3)
        {
            coinCanvas.drawSurfaceAt(applet.assets.images[36], super.width - (coinPhase - 20) * 5, -93);
        } else
        if(coinPhase % 6 <= 4)
        {
            coinCanvas.drawSurfaceAt(applet.assets.images[36], super.width - (coinPhase - 20) * 5, -12);
        } else
        if(coinPhase % 6 <= 5)
        {
            coinCanvas.drawSurfaceAt(applet.assets.images[36], super.width - (coinPhase - 20) * 5, 69);
        }
    }

    /**
     * Not used by this screen; presses act only on release, through buttonClicked.
     */
    public void buttonPressed(int i)
    {
    }

    /**
     * Dispatches on the ids set in addButtons. After any click, including 10 and 11, the bottom
     * block recomputes which page links accept the mouse.
     */
    public void buttonClicked(int i)
    {
        if(i == 10)
            applet.closeMenuScreen();
        else
        if(i == 11)
        {
            // The dialog opens first and then applet.mode is set to 6. The page number is left as
            // it is.
            applet.showSmallDialog("RESTART LEVEL", "Are you sure you wish to restart?", null, 1);
            applet.mode = 6;
        } else
        if(i == 12)
        {
            // The page is clamped rather than wrapped: a previous click on page 1 goes to 0 and is
            // set back to 1.
            pageNumber--;
            if(pageNumber < 1)
                pageNumber = 1;
        } else
        if(i == 13)
        {
            pageNumber++;
            if(pageNumber > 5)
                pageNumber = 5;
            // Resetting tickCount here makes coinPhase start at 0, so the coin enters from width +
            // 100 and needs 20 phases (40 ticks) to reach the right edge.
            if(pageNumber == 5)
                tickCount = 0;
        }
        // Each page-edge link stops taking clicks on its last page. setEnabled(false) is called on
        // this screen itself, not on a button, and this method never calls setEnabled(true). Until
        // the first click, all four buttons accept the mouse even on page 1, and the clamp above
        // keeps the page at 1.
        if(pageNumber == 1)
        {
            setEnabled(false);
            prevButton.acceptsMouse = false;
        } else
        {
            prevButton.acceptsMouse = true;
        }
        if(pageNumber == 5)
        {
            setEnabled(false);
            nextButton.acceptsMouse = false;
        } else
        {
            nextButton.acceptsMouse = true;
        }
    }

    /**
     * Not used by this screen; holding a button has no effect here.
     */
    public void buttonHeld(int i)
    {
    }
}
