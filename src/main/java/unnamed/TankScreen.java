/*
 * Runs the intro screen and its animated background. paint draws, in order: a blue fill, every
 * bubble in the shared list, three panels with a drop shadow, picture slices, captions, a
 * saved-game line when progress is past the start, the play button's backing image and a credit
 * line. update moves every bubble, spawns one every 15 ticks and one more on each tick while
 * hovered. Bubbles remove themselves from the list once they pass the top. The play button is its
 * own scene item, added and removed in attach and detach, and its click comes back through
 * buttonClicked.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

/**
 * Intro screen shown before play: three instruction panels over a field of rising bubbles, plus a
 * start or continue button. The bubbles live in app.screenBubbles, and this screen paints and
 * updates them itself rather than leaving that to the scene.
 */
public final class TankScreen extends Sprite implements ValueListener {
    private FishtankApplet app;
    private BitmapFont smallFont;
    private BitmapFont bigFont;
    private BitmapFont headingFont;
    private BitmapFont subheadingFont;
    private Button playButton;

    /**
     * Ticks since the last timed spawn; it runs from 0 to 14 and is reset when it reaches 15.
     */
    private int counter;

    public TankScreen(FishtankApplet app) {
        super(app.scene);
        this.counter = 0;
        this.app = app;

        // All four fonts are loaded once here and reused by every paint.
        this.headingFont = this.app.loadFont("Arial", Font.BOLD, 16);
        this.subheadingFont = this.app.loadFont("Arial", Font.BOLD, 14);
        this.bigFont = this.app.loadFont("Arial", Font.BOLD, 48);
        this.smallFont = this.app.loadFont("Arial", Font.BOLD, 10);


        this.x = 0;
        this.y = 0;
        // Spans the app's screen size, while paint fills a fixed 472 by 354 area.
        this.width = app.screenWidth;
        this.height = app.screenHeight;

        // The id 10 given here is the value buttonClicked checks for, so change both together.
        this.playButton = new Button(this.scene, 10, this);
        this.playButton.acceptsMouse = true;
        // set up image
        if ((this.app.levelIndex <= 1) && (this.app.tierIndex <= 1)) {
            this.playButton.image = this.app.assets.images[12];
            this.playButton.hoverImage = this.app.assets.introStartLarge;
            this.playButton.pressedImage = this.app.assets.introStartSmall;
        } else {
            this.playButton.image = this.app.assets.images[10];
            this.playButton.hoverImage = this.app.assets.introContinueLarge;
            this.playButton.pressedImage = this.app.assets.introContinueSmall;
        }

        // Placed one pixel right and down from the backing image that paint draws at 130, 300.
        this.playButton.setBounds(131, 301, 212, 33);

        // Clears bubbles left from an earlier intro so each new screen starts with an empty field.
        app.screenBubbles.removeAllElements();
    }


    /**
     * The button is a separate scene item rather than something this sprite paints, so it has to
     * enter the scene along with this sprite.
     */
    public void attach(Scene scene) {
        // called to attach subtree into scene
        super.attach(scene);
        scene.addItem(this.playButton);
     }

    /**
     * Removing the button here keeps it from staying clickable after the intro is gone.
     */
    public void detach(Scene scene) {
        // called to be detached from a scene
        super.detach(scene);
        scene.removeItem(this.playButton);
     }

    // ======================================================================
    // RENDERING METHODS
    // ======================================================================

    public void paint(PixelCanvas canvas) {
        canvas.setTint(new Color(0, 100, 165));
        canvas.fillRect(0, 0, 472, 354);
        for (Enumeration en = this.app.screenBubbles.elements(); en.hasMoreElements(); ) {
            Bubble2 bubble = (Bubble2)en.nextElement();
            // Each bubble gets a child canvas clipped to its 20 by 20 box and moved to its origin,
            // so the strip offsets in Bubble2.paint show just one frame; dirty is cleared because
            // this loop is what draws them.
            PixelCanvas bubbleCanvas = new PixelCanvas(canvas);
            bubbleCanvas.clipRect(bubble.x, bubble.y, bubble.width, bubble.height);
            bubbleCanvas.translate(bubble.x, bubble.y);
            bubble.paint(bubbleCanvas);
            bubbleCanvas.translate(-bubble.x, -bubble.y);
            bubble.dirty = false;
        }
        // Dark boxes offset by 10, 10 are filled first and the grey panels drawn over them, which
        // leaves a drop shadow on the right and bottom.
        canvas.setTint(Color.darkGray);
        canvas.fillRect(30, 80, 120, 180);
        canvas.fillRect(182, 80, 120, 180);
        canvas.fillRect(334, 80, 120, 180);
        canvas.setTint(new Color(150, 150, 150));
        canvas.fillRect(20, 70, 120, 180);
        canvas.fillRect(172, 70, 120, 180);
        canvas.fillRect(324, 70, 120, 180);
        canvas.setTint(Color.darkGray);
        canvas.drawRectOutline(20, 70, 120, 180);
        canvas.drawRectOutline(172, 70, 120, 180);
        canvas.drawRectOutline(324, 70, 120, 180);

        // The three headings are slices of one strip: each 25-pixel clip starts at y 75 and the
        // image is drawn at y 75, 50 and 25, exposing strip rows 0, 25 and 50.
        PixelCanvas child3 = new PixelCanvas(canvas);
            child3.clipRect(25, 75, 112, 25);
            child3.drawSurfaceAt(this.app.assets.images[2], 25, 75);
         PixelCanvas child4 = new PixelCanvas(canvas);
            child4.clipRect(177, 75, 112, 25);
            child4.drawSurfaceAt(this.app.assets.images[2], 177, 50);
         PixelCanvas child5 = new PixelCanvas(canvas);
            child5.clipRect(329, 75, 112, 25);
            child5.drawSurfaceAt(this.app.assets.images[2], 329, 25);
        

        PixelCanvas child6 = new PixelCanvas(canvas);
            child6.clipRect(58, 130, 40, 32);
            child6.drawSurfaceAt(this.app.assets.images[8], 58, 130);

        PixelCanvas child7 = new PixelCanvas(canvas);
            child7.clipRect(35, 99, 20, 20);
            child7.drawSurfaceAt(this.app.assets.images[18], 35, 99);
        // Drawn at y 62 under a clip starting at 125, so strip row 63 shows instead of the top
        // frame used by the box above.
        PixelCanvas child8 = new PixelCanvas(canvas);
            child8.clipRect(35, 125, 20, 20);
            child8.drawSurfaceAt(this.app.assets.images[18], 35, 62);


        PixelCanvas child9 = new PixelCanvas(canvas);
            child9.clipRect(195, 100, 80, 80);
            child9.drawSurfaceAt(this.app.assets.images[0], 195, 100);

            PixelCanvas child10 = new PixelCanvas(canvas);
                child10.clipRect(198, 130, 20, 20);
                child10.drawSurfaceAt(this.app.assets.images[27], 198, 109);
           PixelCanvas child11 = new PixelCanvas(canvas);
                child11.clipRect(209, 142, 20, 20);
                child11.drawSurfaceAt(this.app.assets.images[18], 209, 142);
           // Both this slice and the next show the same strip row, 168 (clip top minus draw y),
           // stacked 20 pixels apart.
           PixelCanvas child12 = new PixelCanvas(canvas);
                child12.clipRect(265, 130, 20, 20);
                child12.drawSurfaceAt(this.app.assets.images[18], 265, -38);
           PixelCanvas child13 = new PixelCanvas(canvas);
                child13.clipRect(265, 150, 20, 20);
                child13.drawSurfaceAt(this.app.assets.images[18], 265, -18);
        PixelCanvas child14 = new PixelCanvas(canvas);
                // Clip top 125 minus draw y 38 exposes row 87 of that image.
                child14.clipRect(369, 125, 28, 28);
                child14.drawSurfaceAt(this.app.assets.images[19], 369, 38);




        canvas.drawSurfaceAt(this.app.assets.images[14], 6, 4);

        // Each caption line is drawn twice, the second copy one pixel to the right, which thickens
        // the small text.
        canvas.font = this.smallFont;
        canvas.setTint(Color.black);
        canvas.drawString("CLICK ON TANK", 41, 190);
        canvas.drawString("TO DROP FOOD", 42, 200);
        canvas.drawString("FOR YOUR FISH", 41, 210);
        canvas.drawString("CLICK ON TANK", 42, 190);
        canvas.drawString("TO DROP FOOD", 43, 200);
        canvas.drawString("FOR YOUR FISH", 42, 210);

        canvas.drawString("USE THE MOUSE TO", 183, 190);
        canvas.drawString("ZAP ALIENS! HIT", 191, 200);
        canvas.drawString("THEM ON THE LEFT", 185, 210);
        canvas.drawString("TO MAKE THEM", 194, 220);
        canvas.drawString("MOVE RIGHT (AND", 187, 230);
        canvas.drawString("VICE VERSA)", 198, 240);
        canvas.drawString("USE THE MOUSE TO", 184, 190);
        canvas.drawString("ZAP ALIENS! HIT", 192, 200);
        canvas.drawString("THEM ON THE LEFT", 186, 210);
        canvas.drawString("TO MAKE THEM", 195, 220);
        canvas.drawString("MOVE RIGHT (AND", 188, 230);
        canvas.drawString("VICE VERSA)", 199, 240);

        canvas.drawString("COLLECT ALL 3", 344, 190);
        canvas.drawString("PIECES OF THE", 344, 200);
        canvas.drawString("EGG TO ADVANCE", 340, 210);
        canvas.drawString("A LEVEL AND GAIN", 337, 220);
        canvas.drawString("A NEW PET!", 355, 230);
        canvas.drawString("COLLECT ALL 3", 345, 190);
        canvas.drawString("PIECES OF THE", 345, 200);
        canvas.drawString("EGG TO ADVANCE", 341, 210);
        canvas.drawString("A LEVEL AND GAIN", 338, 220);
        canvas.drawString("A NEW PET!", 356, 230);

        // Shown when progress is past level 1-1 and not at tier 2 with level 6 or more; tier 1
        // level 3 shows it, tier 2 level 6 and tier 1 level 1 do not.
        if (((this.app.levelIndex > 1)||(this.app.tierIndex > 1))&&((this.app.levelIndex < 6)||(this.app.tierIndex != 2))) {
        	// the player has played before
            canvas.font = this.subheadingFont;
            canvas.setTint(Color.gray);
            // A grey copy one pixel down and right sits under the light text as a shadow; tier
            // then level gives, for example, "Level 2-3".
            canvas.drawString("You have played before! Your game is saved on Level " + this.app.tierIndex + "-" + this.app.levelIndex, 35, 285);
            canvas.setTint(new Color(230, 230, 230));
            canvas.drawString("You have played before! Your game is saved on Level " + this.app.tierIndex + "-" + this.app.levelIndex, 34, 284);
        }


        // Backing image under the play button, whose bounds start one pixel inside it.
        canvas.drawSurfaceAt(this.app.assets.images[11], 130, 300);

        
        canvas.font = this.smallFont;
        // The dark copy is drawn one pixel down and right of the light copy to act as its shadow.
        canvas.setTint(new Color(20, 65, 90));
        canvas.drawString("by Acme Studios", 261, 64);
        canvas.setTint(new Color(160, 205, 230));
        canvas.drawString("by Acme Studios", 260, 63);
     }

    // ======================================================================
    // UPDATE METHODS
    // ======================================================================

    public void update() {
        super.update();

        // Bubbles are not updated by the scene, so this loop is what makes them rise.
        for (Enumeration en = this.app.screenBubbles.elements(); en.hasMoreElements(); ) {
            Bubble2 bubble = (Bubble2)en.nextElement();
            bubble.update();
        }

        this.counter++;
        // With one update per frame this adds a bubble every fifteenth frame.
        if (this.counter == 15) {
            this.spawnBubble();
            this.counter = 0;
        }
        // While the pointer is over the screen a bubble is added on every tick, on top of the
        // timed ones.
        if (this.hovered) {
            this.spawnBubble();
        }
    }

    private void spawnBubble() {
        // The list constructor gives the bubble a reference to this same list, so it can remove
        // itself once it is off the top.
        Bubble2 b = new Bubble2(this.app, this.app.screenBubbles);
        this.app.screenBubbles.addElement(b);
    }


    public void buttonPressed(int id)   { }
    /**
     * Only the play button's id is handled. The intro screen is closed before the game screen is
     * shown.
     */
    public void buttonClicked(int id)  { if (id == 10) { app.closeIntroScreen(); app.showGameScreen(); } }
    public void buttonHeld(int id)   { }

}
