package unnamed;

import fishtank.FishtankApplet;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A creature that swims in the fish tank. Depending on its kind it
 * wanders, chases the nearest pellet, or chases and damages predators.
 *
 * Each creature has a kind, a position, a velocity,
 * and a steering AI that drives its movement and animation.
 *
 * Kinds:
 *   2  = fish that chases pellets and stops while the game screen is alerted
 *   3  = stationary creature that periodically drops a coin
 *   9  = creature that chases predators and damages them on contact
 *   11 = fish that chases pellets and rises and sinks with its animation
 */
public final class FishtankCreature extends Sprite {

    //--- Fields ---

	// Creature type determines behavior, physics, and sprite appearance
	public int kind;

	// Reference to the main applet for accessing game state and assets
	private FishtankApplet applet;

	// Current position (double for smooth sub-pixel movement)
	private double posX;
	private double posY;

	// Velocity components
	private double velX;
	private double velY;

	// The velocity we are steering toward (smoothly interpolated)
	private double targetVelX;

	// Previous velocity, used to determine facing direction
	private double lastVelX;

	// Divisor applied to the velocity on each tick
	private double smoothing;

	// Current idle behavior: 0 = still, 1 = swim left, 2 = swim right;
	// kind 9 also uses 3/4 (left/right), 5/6 (still) and 7/8 (fast left/right)
	private int behaviorIndex;

	// Ticks since the last steering correction (corrections need at least 5)
	private int steerTimer;

	// Ticks since the idle behavior was last re-evaluated
	private int behaviorTimer;

	// Position within the current animation cycle
	private int phase;

	// Current animation frame (row in the sprite sheet, starting at 1)
	private int frame;

	// List of targets to steer toward (pellets, or predators for kind 9)
	private Vector targets;

	// Predator list of the game screen; assigned but not read
	private Vector alienList;

	// General-purpose timer: alert counter for kind 2, coin-drop cycle for kind 3
	private int stateTimer;

	// Random value between 250 and 499; assigned but not read
	private int cycleLength;

	//--- Constructor ---

	/**
	 * Creates a new creature of the given type at the specified position.
	 *
	 * @param applet the main applet instance
	 * @param startX initial x position
	 * @param startY initial y position
	 * @param kind   creature type (2, 3, 9, or 11)
	 * @param variant start position choice for kind 3; 1 = first position
	 */
	public FishtankCreature(FishtankApplet applet, int startX, int startY, int kind, int variant) {
		super(applet.scene);

		this.kind = kind;
		this.acceptsMouse = false;
		this.applet = applet;

		// Set initial position
		posX = startX;
		posY = startY;

		// Kind 2 starts at the bottom edge
		if (kind == 2) {
			posY = 290.0;
		}

		// Kind 3 has two fixed start positions chosen by variant
		if (kind == 3) {
			if (variant == 1) {
				posX = 230.0;
				posY = 152.0;
			} else {
				posX = 155.0;
				posY = 220.0;
			}
		}

		// Sync the sprite's x/y with the starting position
		super.x = (int) posX;
		super.y = (int) posY;

		// Kind 11 is taller than wide; all others are wider than tall
		if (this.kind == 11) {
			super.width = 32;
			super.height = 40;
		} else {
			super.width = 40;
			super.height = 32;
		}

		// Kind 9 is moved to the bottom (the sprite position follows on the first update)
		if (kind == 9) {
			posY = 290.0;
		}

		// Initialize motion and behavior state
		velX = 0;
		velY = 0;
		targetVelX = 0;
		lastVelX = 1;
		smoothing = 2.0;

		// Pick a random starting idle behavior
		behaviorIndex = this.applet.random.nextInt() % 10;
		// Starting above 5 lets the first steering correction happen on the first tick that has a
		// target.
		steerTimer = 40;
		behaviorTimer = 0;
		phase = 0;
		frame = 0;
		stateTimer = 0;

		// Random value between 250 and 499
		cycleLength = (int) (Math.random() * 250.0) + 250;
	}

	//--- Private methods ---

	/**
	 * Advances the internal state timer based on creature type.
	 * For kind 2 it counts the alert state up and down.
	 * For kind 3 it runs the coin-drop cycle.
	 */
	private void advanceTimer() {
		if (kind == 2) {
			// Count up to 10 while the game screen is alerted, decay to 0 otherwise
			if (applet.gameScreen.alienSpawned) {
				if (stateTimer < 10) {
					stateTimer = stateTimer + 1;
				}
			} else {
				if (stateTimer > 0) {
					stateTimer = stateTimer - 1;
				}
			}
		} else if (kind == 3) {
			// Cycle of 2000 ticks
			stateTimer = stateTimer + 1;

			// At tick 1800 drop a coin with two sparkles
			if (stateTimer == 1800) {
				// The extra step means one cycle lasts 1999 ticks, not 2000. 1800 becomes 1801
				// here, and the next tick sees 1802.
				stateTimer = stateTimer + 1;

				// Positions are taken from the sprite's integer x/y, set by the last setPosition,
				// not from posX/posY.
				applet.gameScreen.addCoin(super.x + 1, super.y - 2, 6);
				applet.gameScreen.addSparkleAt(super.x + 11, super.y + 5);
				applet.gameScreen.addSparkleAt(super.x + 7, super.y + 3);
			} else if (stateTimer == 2000) {
				// Reset timer for the next cycle
				stateTimer = 0;
			}
		}
	}

	/**
	 * Determines whether the creature has a list of targets to steer toward.
	 *
	 * Kinds 2 and 11 target pellets, kind 9 targets predators.
	 *
	 * @return true if the creature has targets and steering was applied
	 */
	private boolean hasTargets() {
		if (kind == 2 || kind == 11) {
			// Fish-type creatures seek pellets
			targets = applet.gameScreen.coins;
			alienList = applet.gameScreen.aliens;
			// Kind 2 ignores pellets while the game screen is alerted
			if (targets.size() != 0
					&& (kind != 2
					|| !applet.gameScreen.alienSpawned)) {
				// While alerted, kind 2 returns false even with pellets present. update then
				// runs its idle branch, where the alert counter holds it still.
				steerToTarget();
				return true;
			}
		} else if (kind == 9) {
			// Kind 9 seeks predators
			targets = applet.gameScreen.aliens;
			alienList = applet.gameScreen.aliens;
			if (targets.size() != 0) {
				steerToTarget();
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates the creature's x/y position based on its current velocity.
	 * Also handles boundary clamping and behavior re-evaluation.
	 */
	public void update() {
		// While frozen nothing advances: no movement, animation, alert counter or coin cycle.
		if (!applet.gameScreen.frozen) {

			// --- Idle behavior: choose a target velocity ---

			if (kind == 2) {
				// Only swim idle if there is nothing to chase
				if (!hasTargets()) {
					// If not alerted, choose a direction
					if (behaviorIndex != 0 && stateTimer == 0) {
						if (behaviorIndex == 1) {
							targetVelX = -0.5;
						} else if (behaviorIndex == 2) {
							targetVelX = 0.5;
						}
					} else {
						targetVelX = 0;
					}

					// Accelerate toward target velocity
					if (velX > targetVelX) {
						// Kind 2 eases toward targetVelX only when idle. While chasing, velX
						// changes only through steerToTarget.
						velX = velX - 0.1;
					}
					if (velX < targetVelX) {
						velX = velX + 0.1;
					}

					// Stop horizontal movement while alerted
					if (stateTimer != 0) {
						// This comes after the easing, so velX stays 0 until the counter has
						// decayed to 0, up to 10 ticks after the alert ends.
						velX = 0;
					}
				}
			} else if (kind == 11) {
				// Swims idle or seeks pellets
				if (!hasTargets()) {
					// No targets -- wander with simple behaviors
					if (behaviorIndex != 0 && stateTimer == 0) {
						if (behaviorIndex == 1) {
							targetVelX = -0.5;
						} else if (behaviorIndex == 2) {
							targetVelX = 0.5;
						}
					} else {
						targetVelX = 0;
					}
				}

				// Accelerate toward target horizontal velocity
				if (velX > targetVelX) {
					// Unlike kind 2, this easing also runs while chasing. Each steering impulse is
					// pulled back by 0.1 per tick toward the last idle targetVelX.
					velX = velX - 0.1;
				}
				if (velX < targetVelX) {
					velX = velX + 0.1;
				}

				// During phases 16 and 17 the fish rises (faster when below y=175);
				// otherwise it sinks slowly
				if (phase == 16 || phase == 17) {
					// updateFrame runs later, so phase holds the previous tick's value. In the
					// 36-tick cycle that gives two rising ticks. Per cycle velY changes by -1.5 +
					// 34 * 0.03 = -0.48 when posY >= 175, and by -0.6 + 1.02 = +0.42 above that.
					if (posY < 175.0) {
						velY = velY - 0.3;
					} else {
						velY = velY - 0.75;
					}
				} else {
					velY = velY + 0.03;
				}

			} else if (kind == 9) {
				// Only swim idle if there is nothing to chase
				if (!hasTargets()) {
					// Choose a velocity from one of 9 idle behaviors
					if (behaviorIndex == 0) {
						targetVelX = 0.0;
					} else if (behaviorIndex == 1) {
						targetVelX = -0.5;
					} else if (behaviorIndex == 2) {
						targetVelX = 0.5;
					} else if (behaviorIndex == 3) {
						targetVelX = -1.0;
					} else if (behaviorIndex == 4) {
						targetVelX = 1.0;
					} else if (behaviorIndex == 5) {
						targetVelX = 0.0;
					} else if (behaviorIndex == 6) {
						targetVelX = 0.0;
					} else if (behaviorIndex == 7) {
						targetVelX = -2.5;
					} else if (behaviorIndex == 8) {
						targetVelX = 2.5;
					}
				}

				// Accelerate toward target velocity
				if (velX > targetVelX) {
					// As for kind 11, this also pulls against steering impulses while chasing.
					velX = velX - 0.1;
				}
				if (velX < targetVelX) {
					velX = velX + 0.1;
				}
			}

			// --- Periodic updates: steering, behavior, boundaries ---

			// Count ticks since the last steering correction
			steerTimer = steerTimer + 1;

			// Increment behavior re-evaluation timer
			behaviorTimer = behaviorTimer + 1;

			// Every 20 ticks, or at a side wall, maybe pick a new idle behavior
			if (behaviorTimer > 20
					|| posX <= 10
					|| posX >= 422) {
				// Kinds 2 and 11 may sit between 422 and 432, where this branch is entered on
				// every tick.
				behaviorTimer = 0;

				// Only a remainder of 0 passes, roughly one chance in ten. Away from the walls a
				// behavior therefore lasts about 10 * 21 = 210 ticks on average.
				if (applet.random.nextInt() % 10 == 0) {
					if (kind == 9) {
						// % 9 gives -8 to 8 and % 3 gives -2 to 2. Negative results keep the
						// previous targetVelX.
						behaviorIndex = applet.random.nextInt() % 9;
					} else {
						behaviorIndex = applet.random.nextInt() % 3;
					}
				}
			}

			// Update contextual state (alert counter or coin-drop cycle)
			advanceTimer();

			// Clamp position to board bounds
			if (kind == 2 || kind == 11) {
				// Kinds 2 and 11 may go 10 px further right
				if (posX > 422 + 10) {
					posX = (422 + 10);
				}
			} else {
				if (posX > 422) {
					posX = 422;
				}
			}
			// Clamping comes before the move below, so the drawn position can pass a bound by one
			// step (velocity / 2) until the next tick.
			if (posX < 10) {
				posX = 10;
			}
			if (posY > 290) {
				posY = 290;
			}
			if (posY < 85) {
				posY = 85;
			}

			// Slow down near the side walls
			if (posX > 422 - 5 && velX > 0.1) {
				// The 0.1 thresholds mean this easing never pushes velX past zero.
				velX = velX - 0.1;
			}
			if (posX < 10 + 5 && velX < -0.1) {
				velX = velX + 0.1;
			}

			// Advance animation frame
			updateFrame();

			// Apply velocity to position
			posX += velX / smoothing;
			// smoothing halves every velocity: velX 0.5 moves 0.25 px per tick, and kind 9 at 2.5
			// moves 1.25 px.
			posY += velY / smoothing;

			// Sync sprite position with internal position
			setPosition((int) posX, (int) posY);
		}
	}

	/**
	 * Advances the creature's animation frame.
	 *
	 * Each creature type has its own frame-advancement logic.
	 */
	private void updateFrame() {
		if (kind == 2) {
			// Frame depends on alert state
			if (stateTimer > 0) {
				// Alert pose
				if (stateTimer < 5) {
					// Counter values 1 to 4 show frame 4 and 5 to 10 show frame 5, so the pose
					// changes both when the alert starts and when it ends.
					frame = 4;
				} else {
					frame = 5;
				}
			} else if (velX < 0 || ((int) velX == 0 && lastVelX < 0)) {
				// Swimming left cycle
				phase = phase + 1;

				// (int) velX truncates toward zero, so any velX between -1 and 1 counts as zero
				// here. velX 0.5 with lastVelX -0.3 still runs the left cycle.
				if (phase <= 6) {
					frame = 1;
				} else if (phase <= 12) {
					frame = 2;
				} else if (phase <= 18) {
					frame = 1;
				} else if (phase <= 23) {
					frame = 3;
				} else {
					frame = 3;
					phase = 0;
				}
			} else if (velX > 0 || ((int) velX == 0 && lastVelX > 0)) {
				// Swimming right cycle
				phase = phase + 1;

				if (phase <= 6) {
					frame = 1;
				} else if (phase <= 12) {
					frame = 2;
				} else if (phase <= 18) {
					frame = 1;
				} else if (phase <= 23) {
					frame = 3;
				} else {
					frame = 3;
					phase = 0;
				}
			}
			// Remember the last horizontal direction
			if (lastVelX != velX && velX != 0 && lastVelX != 0) {
				// lastVelX starts at 1 and only takes non-zero velX values, so it is never 0. One
				// of the two cycles above therefore always runs.
				lastVelX = velX;
			}
		} else if (kind == 3) {
			// Frame depends on the coin-drop cycle
			if (stateTimer >= 1798 && stateTimer < 1802) {
				// advanceTimer runs first, so 1800 is never seen here. Frame 4 covers 1798 to 1801
				// around the drop and 1996 to 1999 before the reset.
				frame = 4;
			} else if (stateTimer >= 1802 && stateTimer < 1996) {
				frame = 5;
			} else if (stateTimer >= 1996 && stateTimer < 2000) {
				frame = 4;
			} else {
				// Normal swimming cycle
				phase = phase + 1;

				if (phase <= 6) {
					frame = 1;
				} else if (phase <= 12) {
					frame = 2;
				} else if (phase <= 18) {
					frame = 3;
				} else if (phase <= 23) {
					frame = 2;
				} else {
					frame = 2;
					phase = 0;
				}
			}
		} else if (kind == 11) {
			// Fixed cycle; phases 16 and 17 also drive the rise in update
			phase = phase + 1;

			// One cycle is 36 ticks: phase 1 to 35, then phase 36 shows frame 1 and resets to 0.
			if (phase <= 6) {
				frame = 2;
			} else if (phase <= 12) {
				frame = 3;
			} else if (phase <= 14) {
				frame = 2;
			} else if (phase <= 16) {
				frame = 1;
			} else if (phase <= 30) {
				frame = 4;
			} else if (phase <= 35) {
				frame = 1;
			} else {
				frame = 1;
				phase = 0;
			}
		} else if (kind == 9) {
			// Frame depends on both velocity and targets
			if (velX <= 0.001 && velX >= -0.001
					&& targetVelX == 0.0
					&& targets.size() == 0) {
				// Standing still with no targets
				phase = phase + 1;

				// The ±0.001 band stands for zero because repeated 0.1 steps need not land exactly
				// on 0.0.
				if (phase <= 40) {
					frame = 5;
				} else if (phase <= 42) {
					frame = 1;
				} else if (phase <= 80) {
					frame = 6;
				} else if (phase <= 81) {
					frame = 1;
				} else {
					frame = 1;
					phase = 0;
				}
			} else if (velX <= 0.001 && velX >= -0.001
					&& targetVelX == 0.0) {
				// Standing still while targets exist (faster cycle)
				phase = phase + 1;

				if (phase <= 2) {
					frame = 5;
				} else if (phase <= 4) {
					frame = 1;
				} else if (phase <= 6) {
					frame = 6;
				} else if (phase <= 7) {
					frame = 1;
				} else {
					frame = 1;
					phase = 0;
				}
			} else if (velX <= 0) {
				// Moving left -- cycle speed depends on velocity
				if (velX <= -2.0) {
					phase = phase + 3;
				} else if (velX <= -1.0) {
					phase = phase + 2;
				} else {
					phase = phase + 1;
				}
				if (phase <= 6) {
					frame = 1;
				} else if (phase <= 12) {
					frame = 2;
				} else if (phase <= 18) {
					frame = 3;
				} else if (phase <= 23) {
					frame = 4;
				} else {
					frame = 4;
					phase = 0;
				}
			} else {
				// Moving right -- cycle speed depends on velocity
				if (velX >= 2.0) {
					phase = phase + 3;
				} else if (velX > 1.0) {
					phase = phase + 2;
				} else {
					phase = phase + 1;
				}
				if (phase <= 6) {
					frame = 4;
				} else if (phase <= 12) {
					frame = 3;
				} else if (phase <= 18) {
					frame = 2;
				} else if (phase <= 23) {
					frame = 1;
				} else {
					frame = 1;
					phase = 0;
				}
			}
		}
	}

	//--- Sprite overrides ---

	/**
	 * Draws the creature's current frame onto the given graphics context.
	 * Selects the correct sprite sheet and frame based on type, frame index,
	 * and facing direction.
	 */
	public void draw(PixelCanvas graphics) {
		if (kind == 2) {
			// Facing determined by velocity direction
			if (stateTimer > 0) {
				// Same facing rule as updateFrame: a velX between -1 and 1 follows lastVelX.
				if (velX < 0 || ((int) velX == 0 && lastVelX < 0)) {
					drawFacing(graphics, false);
				} else {
					drawFacing(graphics, true);
				}
			} else if (velX < 0 || ((int) velX == 0 && lastVelX < 0)) {
				drawFacing(graphics, false);
			} else if (velX > 0 || ((int) velX == 0 && lastVelX > 0)) {
				drawFacing(graphics, true);
			}
		} else if (kind == 3) {
			drawFacing(graphics, false);
		} else if (kind == 11) {
			drawFacing(graphics, false);
		} else if (kind == 9) {
			drawFacing(graphics, false);
		}
	}

	/**
	 * Draws the creature facing left or right, using the mirrored sprite
	 * sheet if necessary.
	 *
	 * Determines the correct sprite sheet and frame coordinates from the
	 * current creature type and animation frame.
	 *
	 * @param graphics the graphics context
	 * @param mirrored true to face right, false for left
	 */
	private void drawFacing(PixelCanvas graphics, boolean mirrored) {
		// Sprite sheet column for this kind
		int restFrame = 0;

		if (kind == 2) {
			restFrame = 1;
		} else if (kind == 9) {
			restFrame = 6;
		} else if (kind == 3) {
			restFrame = 2;
		} else if (kind == 11) {
			restFrame = 2;
		}

		if (kind == 11) {
			// Kind 11 uses sheet 3 with 33 x 41 cells
			if (mirrored) {
				if (frame == 20) {
					graphics.drawSurfaceAt(applet.assets.images[3],
							-restFrame * 33, -123);
				} else {
					// Facing right: mirrored sheet, columns counted from the other side
					graphics.drawSurfaceAt(applet.assets.fishSprites[3],
							-(2 - restFrame) * 33,
							-(frame - 1) * 41);
				}
			} else {
				if (frame == 20) {
					graphics.drawSurfaceAt(applet.assets.fishSprites[3],
							-(2 - restFrame) * 33, -123);
				} else {
					// Facing left: standard sheet
					graphics.drawSurfaceAt(applet.assets.images[3],
							-restFrame * 33,
							-(frame - 1) * 41);
				}
			}
		} else if (kind == 9) {
			// Kind 9 always uses the standard sheet 4
			graphics.drawSurfaceAt(applet.assets.images[4],
					-restFrame * 41,
					-(frame - 1) * 33);
		} else if (mirrored) {
			// Facing right: mirrored sheet 4 (columns counted from the other side)
			if (frame == 20) {
				graphics.drawSurfaceAt(applet.assets.images[4],
						-restFrame * 41, -99);
			} else {
				// The mirrored sheet holds column c at 7 - c. Kind 2 uses column 1 at x -41 facing
				// left and at x -246 facing right.
				graphics.drawSurfaceAt(applet.assets.fishSprites[4],
						-(7 - restFrame) * 41,
						-(frame - 1) * 33);
			}
		} else {
			// Facing left: standard sheet 4
			if (frame == 20) {
				graphics.drawSurfaceAt(applet.assets.fishSprites[4],
						-(7 - restFrame) * 41, -99);
			} else {
				// Cells are 41 x 33. Kind 3 in frame 3 is drawn at (-82, -66).
				graphics.drawSurfaceAt(applet.assets.images[4],
						-restFrame * 41,
						-(frame - 1) * 33);
			}
		}
	}

	//--- Steering ---

	/**
	 * Steers the creature toward its nearest target and handles collisions.
	 *
	 * Kind 2 steers horizontally toward the nearest pellet.
	 * Kind 11 steers in both axes toward the nearest pellet.
	 * Kind 9 steers horizontally toward the nearest predator.
	 */
	private void steerToTarget() {
		// Find the closest target from the current list
		Sprite nearestTarget = findNearestTarget();

		// Steering corrections are made at most every 5 ticks
		if (steerTimer >= 5 && nearestTarget != null) {
			steerTimer = 0;

			if (kind == 2) {
				// posX + 20 is half of the 40 px width. Beyond +24 or below +12 pushes by 1, +20
				// to +24 and +12 to +16 push by 0.5, and +16 to +20 stops only a slow fish.
				// Exactly +18 changes nothing.
				if (posX + 20.0 > nearestTarget.x + 24) {
					// Target is far to the left
					if (velX > -2.3) {
						// The cap is checked before the step, so velX can pass it by up to 1: -2.2
						// becomes -3.2.
						velX = velX - 1;
					}
				} else if (posX + 20.0 < nearestTarget.x + 12) {
					// Target is far to the right
					if (velX < 2.3) {
						velX = velX + 1;
					}
				} else if (posX + 20.0 > nearestTarget.x + 20) {
					// Slightly to the left
					if (velX > -1.3) {
						velX = velX - 0.5;
					}
				} else if (posX + 20.0 < nearestTarget.x + 16) {
					// Slightly to the right
					if (velX < 1.3) {
						velX = velX + 0.5;
					}
				} else if (posX + 20.0 > nearestTarget.x + 18) {
					// Aligned horizontally -- stop
					if (velX > -0.3) {
						velX = 0;
					}
				} else if (posX + 20.0 < nearestTarget.x + 18) {
					// Aligned horizontally -- stop
					if (velX < 0.3) {
						velX = 0;
					}
				}
			} else if (kind == 11) {
				// Steer in both axes toward the target
				if (posX + 20.0 > nearestTarget.x + 18) {
					// Target is to the left
					if (velX > -2.0) {
						velX = velX - 1;
					}
				} else if (posX + 20.0 < nearestTarget.x + 18) {
					// Target is to the right
					if (velX < 2.0) {
						velX = velX + 1;
					}
				}

				if (posY + 16.0 > nearestTarget.y + 18) {
					// Target is above
					if (velY > -2.0) {
						velY = velY - 1;
					}
				} else if (posY + 16.0 < nearestTarget.y + 18) {
					// Target is below
					if (velY < 2.0) {
						velY = velY + 1;
					}
				}
			} else if (kind == 9) {
				if (posX + 20.0 > nearestTarget.x + 40) {
					// Target is to the left
					if (velX > -5.0) {
						// Same cap rule: -4.9 becomes -6.7.
						velX = velX - 1.8;
					}
				} else if (posX + 20.0 < nearestTarget.x + 40) {
					// Target is to the right
					if (velX < 5.0) {
						velX = velX + 1.8;
					}
				}
			}
		}

		// Check for collisions after steering
		checkCollisions();
	}

	/**
	 * Finds the closest target in the current target list.
	 * Kinds other than 9 skip pellets of kind 3 and settled pellets.
	 *
	 * @return the nearest target sprite, or null if no target qualifies
	 */
	private Sprite findNearestTarget() {
		// Targets 10000 px or more away are never chosen. Ties keep the first in list order, and
		// distances are truncated to whole pixels.
		int closestDist = 10000;
		Sprite closestTarget = null;
		Enumeration enumTargets = targets.elements();

		while (enumTargets.hasMoreElements()) {
			Sprite currentTarget = (Sprite) enumTargets.nextElement();
			// For kinds other than 9 every element must be a Pellet, and for kind 9 a Predator in
			// checkCollisions, or the cast throws ClassCastException.
			if (kind != 9) {
				// Fish types seek pellets
				Pellet coin = (Pellet) currentTarget;
				if (coin.kind != 3 && !coin.settled) {
					// Nearness is measured between top-left corners, while collisions use the
					// creature's center.
					int dx = (int) (currentTarget.x - posX);
					int dy = (int) (currentTarget.y - posY);
					int dist = (int) Math.sqrt(dx * dx + dy * dy);
					if (dist < closestDist) {
						closestDist = dist;
						closestTarget = currentTarget;
					}
				}
			} else {
				// Kind 9 seeks predators
				int dx = (int) (currentTarget.x - posX);
				int dy = (int) (currentTarget.y - posY);
				int dist = (int) Math.sqrt(dx * dx + dy * dy);
				if (dist < closestDist) {
					closestDist = dist;
					closestTarget = currentTarget;
				}
			}
		}

		return closestTarget;
	}

	/**
	 * Checks for overlap with targets and applies collision consequences.
	 *
	 * For kinds other than 9, an overlapped pellet (not of kind 3 and
	 * not settled) is eaten.
	 *
	 * For kind 9, an overlapped predator loses health:
	 *   0.25 for type 5, 0.5 for type 4 and 1.0 otherwise.
	 * The creature also stops its horizontal movement on contact.
	 */
	private void checkCollisions() {
		Enumeration enumTargets = targets.elements();

		while (enumTargets.hasMoreElements()) {
			if (kind != 9) {
				// Fish-type collision with pellets
				Pellet coin = (Pellet) enumTargets.nextElement();
				if (coin.kind != 3 && !coin.settled) {
					// The point (posX + 20, posY + 16) must lie strictly between +4 and +32 of the
					// pellet on both axes, a 28 px window.
					if (posX + 20.0 < coin.x + 32
							&& posX + 20.0 > coin.x + 4
							&& posY + 16.0 < coin.y + 32
							&& posY + 16.0 > coin.y + 4) {
						coin.expire();
					}
				}
			} else {
				// Collision with predators (deals damage)
				Predator alien = (Predator) enumTargets.nextElement();
				// The test point is (posX + 20, posY + 20), strictly inside x+20 to x+60 and y+10
				// to y+80 of the predator.
				if (posX + 20.0 < alien.x + 60
						&& posX + 20.0 > alien.x + 20
						&& posY + 20.0 < alien.y + 80
						&& posY + 20.0 > alien.y + 10) {
					// Apply damage based on predator type
					if (alien.type == 5) {
						// steerToTarget calls this on every tick with targets, not only on
						// steering ticks. Damage repeats while the boxes overlap: a type 5 loses
						// 1.0 over four ticks.
						alien.health = alien.health - 0.25;
					} else if (alien.type == 4) {
						alien.health = alien.health - 0.5;
					} else {
						alien.health = alien.health - 1.0;
					}
					// Stop moving on contact
					velX = 0.0;
					// Zeroing targetVelX as well keeps the easing in update from pulling
					// back to the idle speed.
					targetVelX = 0.0;
				}
			}
		}
	}
}
