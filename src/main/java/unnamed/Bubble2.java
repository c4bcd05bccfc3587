/*
 * Animates a rising bubble sprite whose type selects both how it moves and where it is drawn from.
 * Each constructor picks a type, a start point and one of several fixed rise rates. update
 * subtracts that rate from a fractional y on every tick and takes the bubble out of its owner once
 * it passes a cutoff. paint draws one 20-pixel frame from a strip image shared by all types. Types
 * 1 and 2 pause while the game screen is frozen, but higher types keep moving.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.util.Vector;

/**
 * A 20 by 20 bubble that rises by its speed on each update and takes no clicks. Types 1 and 2
 * belong to the game screen; types above 2 belong to the list passed in, whose owner paints them,
 * as TankScreen does.
 */
public final class Bubble2 extends Sprite {
    private FishtankApplet app;
    private int type;
    /**
     * Fractional position that speed is subtracted from, so rates such as 2.5 add up across ticks;
     * x and y only get truncated copies.
     */
    private double currentx, currenty;
    private double speed;
    /**
     * Set only by the list constructor and read only in the branch for types above 2, where the
     * bubble removes itself from this list.
     */
    private Vector movingObjects;

    public Bubble2(FishtankApplet app) {
        super(app.scene);
        this.app = app;
        // spawn in a random spot
        this.type = this.app.random.nextInt() % 2 + 1;
        this.currenty = 300 + this.app.random.nextInt() % 4;
        // With nonnegative draws the bubble starts at y 300 to 303 and x 100 to 114, a small
        // cluster rather than a single point.
        this.currentx = 100 + this.app.random.nextInt() % 15;

        this.x = (int)this.currentx;
        this.y = (int)this.currenty;

        this.width = 20;
        this.height = 20;
        this.acceptsMouse = false;
        // Maps a draw of 0 to 5 onto one of six rise rates between 2 and 3.2 pixels per tick.
        int speedChoice = this.app.random.nextInt() % 6;
        if (speedChoice == 0) {
            this.speed = 2;
        } else if (speedChoice == 1) {
            this.speed = 2.5;
        } else if (speedChoice == 2) {
            this.speed = 3;
        } else if (speedChoice == 3) {
            this.speed = 3.2;
        } else if (speedChoice == 4) {
            this.speed = 2.3;
        } else if (speedChoice == 5) {
            this.speed = 2.8;
        }
    }

    /**
     * Like the first constructor but starts at the given point; no list is stored, so the type
     * drawn here stays in the game screen range.
     */
    public Bubble2(FishtankApplet app, int x, int y) {
        super(app.scene);
        this.app = app;
        this.type = this.app.random.nextInt() % 2 + 1;
        
        this.currentx = x;
        this.currenty = y;


        this.x = (int)this.currentx;
        this.y = (int)this.currenty;

        this.width = 20;
        this.height = 20;
        this.acceptsMouse = false;
        int speedChoice = this.app.random.nextInt() % 6;
        if (speedChoice == 0) {
            this.speed = 2;
        } else if (speedChoice == 1) {
            this.speed = 2.5;
        } else if (speedChoice == 2) {
            this.speed = 3;
        } else if (speedChoice == 3) {
            this.speed = 3.2;
        } else if (speedChoice == 4) {
            this.speed = 2.3;
        } else if (speedChoice == 5) {
            this.speed = 2.8;
        }
     }



    public Bubble2(FishtankApplet app, Vector movingObjects) {
        super(app.scene);
        this.app = app;
        // spawn in a random spot
        this.type = this.app.random.nextInt() % 3 + 3;
        // Starts at y 354, the bottom edge of the 472 by 354 area TankScreen paints; a nonnegative
        // draw puts x between -10 and 471, across that width.
        this.currenty = 354;
        this.currentx =-10 + this.app.random.nextInt() % 482;

        this.x = (int)this.currentx;
        this.y = (int)this.currenty;

        this.width = 20;
        this.height = 20;
        this.acceptsMouse = false;
        // Only the first four rates of the table used by the other constructors apply here.
        int speedChoice = this.app.random.nextInt() % 4;
        if (speedChoice == 0) {
            this.speed = 2;
        } else if (speedChoice == 1) {
            this.speed = 2.5;
        } else if (speedChoice == 2) {
            this.speed = 3;
        } else if (speedChoice == 3) {
            this.speed = 3.2;
        }
        this.movingObjects = movingObjects;
    }
    
    

    public void update() {
    	
        if (this.type > 2) {
        this.currenty -= this.speed;
        // -20 is one bubble height above the top, so removal waits until it is fully off screen;
        // the position is still updated on this tick.
        if (this.currenty < -20) {
        	this.movingObjects.removeElement(this);
        }
        this.setPosition((int)this.currentx, (int)this.currenty);
        // Reassigns x after setPosition with a random offset from currentx, so the bubble wobbles
        // sideways while currentx stays fixed and the wobble never builds up.
        this.x = (int)this.currentx + (this.app.random.nextInt() % 2);
        } else if (!this.app.gameScreen.frozen) {
        	
        this.currenty -= this.speed;
        // Game screen bubbles stop at y 64 and must leave both the sparkles list and the scene,
        // because both hold them.
        if (this.currenty < 64) {
        	this.app.gameScreen.sparkles.removeElement(this);
        	this.app.gameScreen.scene.removeItem(this);
        }
        this.setPosition((int)this.currentx, (int)this.currenty);
        this.x = (int)this.currentx + (this.app.random.nextInt() % 2);
         	
        }
    }

    /**
     * Every type draws the same strip shifted up, so the strip row at that offset lands at the
     * sprite origin; type 3 at -210 shows row 210, and a 20 by 20 clip leaves a single frame.
     */
    public void paint(PixelCanvas canvas) {
        if (this.type == 1) {
            canvas.drawSurfaceAt(this.app.assets.images[18], 0, -21);
        } else if (this.type == 2) {
            canvas.drawSurfaceAt(this.app.assets.images[18], 0, -42);
        } else if (this.type == 3) {
            canvas.drawSurfaceAt(this.app.assets.images[18], 0, -210);
        } else if (this.type == 4) {
            canvas.drawSurfaceAt(this.app.assets.images[18], 0, -231);
        } else if (this.type == 5) {
            canvas.drawSurfaceAt(this.app.assets.images[18], 0, -252);
        }
        
        
     }
}
