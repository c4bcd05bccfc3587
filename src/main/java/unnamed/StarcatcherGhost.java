/*
 * Built from a dying sprite's position, velocity, speed divisor and type, it joins the screen's
 * effects and scene at once. Each tick() then runs the timer, eases the velocity, clamps the
 * position and moves. The timer starts at 125 and falls on each of the first 20 ticks, then only
 * while posY is past the bottom limit. draw() picks sprite rows by timer phase, and nothing moves
 * or counts while the screen is frozen.
 */
package unnamed;

import fishtank.FishtankApplet;

/**
 * Dying-fish effect: drifts and sinks, then clips away and removes itself from effects and the
 * scene once timer reaches 0.
 */
public final class StarcatcherGhost
        extends Sprite {

    private FishtankApplet applet;
    private int timer;
    private int type;
    private boolean facingRight;
    private double posY;
    private double posX;
    private double velocityX;
    private double velocityY;
    private double speedDivisor;
    private boolean landed;

    public StarcatcherGhost(FishtankApplet applet, double startX, double startY, double velocityX, double velocityY,
                            double speedDivisor, int type, boolean facingRight) {
        super(applet.scene);
        this.applet = applet;
        super.x = (int) startX;
        super.y = (int) startY;
        this.posY = startY;
        this.posX = startX;
        this.velocityX = velocityX;
        // With the field still at its default 0, the test turns on posY alone: from 105 down, the
        // start velocity loses 2.5, and above that only 1. So posY 200 with velocityY 0 starts at
        // -2.5.
        if (!(this.posY < 85 + 20) && !(this.velocityY < -3D)) {
            this.velocityY = velocityY - 2.5D;
        } else {
            this.velocityY = velocityY - 1D;
        }
        this.speedDivisor = speedDivisor;
        super.width = 40;
        super.height = 32;
        timer = 125;
        super.acceptsMouse = false;
        this.type = type;
        this.facingRight = facingRight;
        landed = false;
        // Registered in both effects and the scene; tick() removes it from both.
        this.applet.gameScreen.effects.addElement(this);
        this.applet.gameScreen.scene.addItem(this);
    }

    public void tick() {
        if (!applet.gameScreen.frozen) {
            // Removal happens at the start of the tick where timer is already 0 or less, and the
            // rest of that tick still runs.
            if (timer <= 0) {
                applet.gameScreen.scene.removeItem(this);
                applet.gameScreen.effects.removeElement(this);
            }
            if (!landed) {
                // Below 105 the timer runs down only while posY is past the bottom limit.
                if (posY > 290) {
                    timer--;
                }
            }
            // This stacks with the decrement above, so in the first 20 ticks timer can drop by two
            // in one tick.
            if (timer > 105) {
                timer--;
            }
            // Both branches bleed velocityX by 0.03 toward 0, leaving it within 0.03 of zero. When
            // landed, velocityY is steered toward -1.5. Otherwise it grows by 0.05 up to 2, so
            // from -2.5 it takes 90 ticks to reach 2.
            if (landed) {
                if (velocityX > 0.0) {
                    velocityX -= 0.03D;
                } else {
                    velocityX += 0.03D;
                }
                if (velocityY > -1.5D) {
                    velocityY -= 0.05D;
                } else if (velocityY < -1.5D) {
                    velocityY += 0.05D;
                }
            } else {
                if (velocityX > 0.0) {
                    velocityX -= 0.03D;
                } else {
                    velocityX += 0.03D;
                }
                if (velocityY < 2D) {
                    velocityY += 0.05D;
                }
            }
            if (posX > 422) {
                posX = 422;
            }
            if (posX < 10) {
                posX = 10;
            }
            // Type 11, the kind dropGhost() creates, stops at 290, while other types may go 10
            // deeper.
            if (type == 11) {
                if (posY > 290) {
                    posY = 290;
                }
            } else {
                if (posY > 290 + 10) {
                    posY = 290 + 10;
                }
            }
            if (posY < 85 - 10) {
                posY = 85 - 10;
            }
            posX += velocityX / speedDivisor;
            posY += velocityY / speedDivisor;
            setPosition((int) posX, (int) posY);
        }
    }

    public void draw(PixelCanvas canvas) {
        // frame is the 33 px row for the type: 0, 1, 2–4, 10 and 11 give 0–4, and any other type
        // gives 0. Facing right uses fishSprites[8] at columns 0 and 41; facing left uses
        // images[8] at 533 and 492, which are columns 13 and 12 of 41 px.
        int frame = 0;
        if (type == 0) {
            frame = 0;
        } else if (type == 1) {
            frame = 1;
        } else if (type == 2 || type == 3 || type == 4) {
            frame = 2;
        } else if (type == 10) {
            frame = 3;
        } else if (type == 11) {
            frame = 4;
        }
        // Timer phases: 125–123, 122–120 and 119–116 show three short opening frames, 115–105 the
        // plain row, 104–85 the row shifted by 5, and below 85 that row sinking away.
        if (timer > 122) {
            if (facingRight) {
                canvas.drawSurfaceAt(applet.assets.fishSprites[8], 0, -(9 - frame) * 33);
            } else {
                canvas.drawSurfaceAt(applet.assets.images[8], -533, -(9 - frame) * 33);
            }
        } else if (timer > 119) {
            if (facingRight) {
                canvas.drawSurfaceAt(applet.assets.fishSprites[8], 0, -(4 - frame) * 33);
            } else {
                canvas.drawSurfaceAt(applet.assets.images[8], -533, -(4 - frame) * 33);
            }
        } else if (timer > 115) {
            if (facingRight) {
                canvas.drawSurfaceAt(applet.assets.fishSprites[8], -41, -(frame + 5) * 33);
            } else {
                canvas.drawSurfaceAt(applet.assets.images[8], -492, -(frame + 5) * 33);
            }
        } else if (timer < 85) {
            // sink out of view: clip the top rows away as the timer runs down
            int offset = 85 - timer >> 2;
            PixelCanvas layer = new PixelCanvas(canvas);
            // Subtraction binds tighter than >>, so offset is (85 - timer) / 4 rounded down. Timer
            // 45 gives 10, keeping rows 10–27 while the image shifts down 10; timer 1 gives 21,
            // leaving 7 rows.
            layer.clipRect(0, offset, 40, 28 - offset);
            if (facingRight) {
                layer.drawSurfaceAt(applet.assets.fishSprites[8], -41, -(frame + 5) * 33 + offset);
            } else {
                layer.drawSurfaceAt(applet.assets.images[8], -492, -(frame + 5) * 33 + offset);
            }
        } else if (timer < 105) {
            if (facingRight) {
                canvas.drawSurfaceAt(applet.assets.fishSprites[8], -41, -(frame + 5) * 33);
            } else {
                canvas.drawSurfaceAt(applet.assets.images[8], -492, -(frame + 5) * 33);
            }
        } else if (facingRight) {
            canvas.drawSurfaceAt(applet.assets.fishSprites[8], -41, -frame * 33);
        } else {
            canvas.drawSurfaceAt(applet.assets.images[8], -492, -frame * 33);
        }
    }
}
