/*
 * Runs the main play screen of the tank game. It keeps one list per kind of sprite, builds each
 * level from the applet's tier and level numbers, and sells upgrades through shop buttons paid for
 * out of the money counter. The constructor calls resetLevel, which either opens a selection
 * screen or calls buildLevel. Each frame, update ticks every list in a fixed order and runs the
 * alien countdown, game-over check and timed-mode clock. Clicks arrive through onPress and the
 * button callbacks; finishing a level or running out of time calls detach, then puts a
 * LevelSummaryScreen on the scene.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

public final class TankScene extends Sprite implements ValueListener
{  
   /**
    * startMillis and lastResetMillis are always set together. Only lastResetMillis feeds the
    * elapsed-time calculation in update.
    */
   private long startMillis;
   private long lastResetMillis;
   /**
    * Whole seconds since lastResetMillis. update recomputes it on every play frame by dividing the
    * millisecond difference by 1000, so 2999 ms gives 2.
    */
   public int elapsedSeconds;
   /**
    * Holds the elapsedSeconds value the timed-mode label was last drawn for, so the label is
    * rebuilt at most once per second. buildLevel sets it to -1337, which no real elapsed value
    * matches, so the first frame of a level always draws the label.
    */
   private int lastElapsed;
   /**
    * Seconds allowed in timed mode. update shows timeLimit minus elapsedSeconds as minutes and
    * seconds; with a limit of 300 and 75 seconds gone, the label reads 3:45.
    */
   public int timeLimit;
   
   private FishtankApplet applet;
   public int anchorX;
   public int anchorY;
   private BitmapFont font;

   /**
    * Each list mirrors sprites that were also added to the scene. detach removes those sprites
    * from the scene and then empties the lists, so the two stay in step across levels.
    */
   public Vector fish = new Vector();
   public Vector food = new Vector();
   public Vector coins = new Vector();
   public Vector carnivores = new Vector();
   public Vector starCatchers = new Vector();
   public Vector aliens = new Vector();
   public Vector bubbles = new Vector();
   public Vector projectiles = new Vector();

   /**
    * Labels, markers and floating texts live here. update ticks this list last and brings each one
    * to the front, which keeps the text above every creature.
    */
   public Vector messages = new Vector();
   public Vector effects = new Vector();
   public Vector buttons = new Vector();
   public Vector pets = new Vector();
   public Vector specialPets = new Vector();
   public Vector sparkles = new Vector();
   /**
    * Forty flags indexed by message number. showMessage sets a flag when it shows that message.
    * Indexes 2, 15 and 36 also act as switches for the pointing hints drawn by draw, and
    * handleButton clears them when the matching purchase is made.
    */
   public boolean[] tipsShown = new boolean[40];
   
   /**
    * Weapon upgrade level. resetLevel starts it at 2, and button 5 raises it by one per purchase,
    * up to 9.
    */
   public int weaponLevel;
   /**
    * Egg pieces held. resetLevel starts it at 1 and each egg purchase adds one. The level ends
    * once it passes 3, which takes three purchases: 1 to 2, 2 to 3, then 3 to 4.
    */
   private int eggPieces;
   /**
    * Current cash. addMoney and refundClickMoney cap it at 99999.
    */
   public int money;
   private TextLabel moneyLabel;
   /**
    * The out-of-cash marker currently on screen. spendMoney removes the previous one before adding
    * a new one, so repeated failed purchases leave one marker from this field.
    */
   private Marker outOfCashWarning;
   /**
    * The single shared message box. showMessage reuses it for every tip instead of creating a new
    * one.
    */
   public FloatingText messageBox;
   /**
    * Which alien comes next. While it is 0, update never decrements the countdown, so no alien
    * arrives. Value 10 makes spawnAliens create two predators, of types 1 and 3.
    */
   private int alienType;
   /**
    * Frames until the next alien. At 211 update plays a warning sound and may show a dialog, at
    * 210 it shows a warning text, and at 0 or below it spawns and restarts the count at 3000.
    */
   private int alienCountdown;
   
   /**
    * Set by spawnAliens. While true, onPress treats clicks as shots or free food drops, and
    * refundClickMoney gives no refund.
    */
   public boolean alienSpawned;
   /**
    * Set by fireProjectile. While true and no alien is present, onPress sends clicks to the
    * projectiles. It also pauses the alien countdown.
    */
   public boolean projectileFired;
   /**
    * The add methods set these flags to true. When all three are false during play, update shows a
    * game-over dialog.
    */
   public boolean hasFish;
   public boolean hasCarnivores;
   public boolean hasStarCatchers;
   /**
    * Set by dropFood each time a pellet is actually placed.
    */
   public boolean foodDropped;
   
   private TextLabel levelLabel;
   
   /**
    * Each shop button field is null until addShopItem creates that button. handleButton checks for
    * null before acting on a click, and detach sets the fields back to null.
    */
   public PriceButton guppyButton;
   public PriceButton foodQualityButton;
   public PriceButton foodQuantityUpgradeButton;
   public PriceButton foodQuantityButton;
   public PriceButton carnivoreButton;
   public PriceButton weaponButton;
   public PriceButton eggButton;
   /**
    * The three pinned buttons are built once in the constructor and stay on these fields for the
    * life of the scene.
    */
   private PriceButton soundButton;
   private PriceButton helpButton;
   private PriceButton pauseButton;
   
   /**
    * buildLevel sets these prices for each level. spendMoney checks them against money when a
    * button is clicked.
    */
   private int guppyPrice;
   private int foodQualityPrice;
   /**
    * Price of shop button 7. Only the tier 2 branch of buildLevel assigns it, and button 7 is only
    * added on tier 2.
    */
   private int extraFoodQuantityPrice;
   private int foodQuantityPrice;
   private int carnivorePrice;
   private int weaponPrice;
   private int eggPrice;
   /**
    * Amount charged for each food pellet dropped by a normal click in onPress. The same amount is
    * given back when dropFood finds the food limit reached.
    */
   private int clickIncome;
   
   /**
    * While true, update and onPress return at once, so nothing moves or responds to clicks.
    */
   public boolean frozen;
   /**
    * Set by the tier 2 purchase of button 3. It makes food clicks free, and the next normal pellet
    * from dropFood uses it up, getting phase 3.
    */
   public boolean starPotionActive; 
   /**
    * Counts play frames since buildLevel. At 150, update shows the opening tips for levels 1-1 and
    * 1-2.
    */
   public int frameCount;
   /**
    * Sum of every amount passed to addMoney. It is added before the 99999 cap and is never reduced
    * by spending, so it can exceed the money shown.
    */
   public int totalEarned;
   public int collectedCount;
   public int carnivoresKilled;
   /**
    * maxCarnivores, maxFish and maxStarCatchers record the largest size their list has reached.
    * The add methods update them and resetLevel zeroes them.
    */
   public int maxCarnivores;
   
   public int guppiesKilled;
   public int maxFish;
   public int starcatchersKilled;
   public int maxStarCatchers;
   
   /**
    * freePlay and timedMode change what the level label shows, how many chosen pets join the tank,
    * whether shop button 6 is added after the first carnivore, and whether finishing a level moves
    * the campaign on.
    */
   public boolean freePlay = false;
   public boolean timedMode = false;
   /**
    * After a purchase clears the egg hint (flag 36), eggWaiting starts a count. On level 1-1,
    * update adds one to eggWaitTicks on each frame where money exceeds eggPrice. After more than
    * 1500 such frames, it turns the hint back on.
    */
   public boolean eggWaiting;
   public int eggWaitTicks;
   

   /**
    * The help, sound and pause buttons are created once here and reused. detach only takes
    * them off the scene, and buildLevel adds them back.
    */
   public TankScene(FishtankApplet fishtank)
   {
      // Passing the applet's scene to the superclass makes super.scene the scene that every sprite
      // in this class is added to and removed from.
      super(fishtank.scene);
      startMillis = System.currentTimeMillis();
      lastResetMillis = this.startMillis;
      
      applet = fishtank;     
      font = super.scene.host.loadFont("Helvetica", Font.BOLD, 12);
      // The message box is given the messages list, which detach clears along with the other text
      // sprites.
      messageBox = new FloatingText(applet, super.scene, "", messages);
      
      // Clears the first 30 flags. resetLevel later clears only the first 20.
      for(int i = 0; i < 30; i++)
      {
         tipsShown[i] = false;
      }
      
      helpButton = new PriceButton(super.scene, 10, this, "help");
      helpButton.pinned = true;
      helpButton.image = applet.assets.images[9];
      helpButton.pressedImage = applet.assets.images[29];      
      helpButton.textX = 2;
      helpButton.textY = 24;
      // The three pinned buttons sit side by side at x 362, 396 and 430, each 34 pixels wide, just
      // right of the money label.
      helpButton.setBounds(362, 16, 34, 23);
      
      soundButton = new PriceButton(super.scene, 11, this, "sound on/off");
      soundButton.pinned = true;
      soundButton.image = applet.assets.images[30];
      soundButton.pressedImage = applet.assets.images[31];      
      soundButton.textX = 2;
      soundButton.textY = 24;
      soundButton.setBounds(396, 16, 34, 23);      
      
      pauseButton = new PriceButton(super.scene, 12, this, "pause");
      pauseButton.pinned = true;
      pauseButton.image = applet.assets.images[32];
      pauseButton.pressedImage = applet.assets.images[33];     
      pauseButton.textX = 2;
      pauseButton.textY = 24;
      pauseButton.setBounds(430, 16, 34, 23);      
      
      // Each construction ends by resetting the level, so the new scene either opens a selection
      // screen or starts building a tank, depending on the applet's bit count.
      resetLevel();
   }


   /**
    * Moves the campaign back to level 1-1 and clears the first 13 petChosen and cookieBits flags.
    * buildLevel and chooseFishType read these flags to decide which pets join and which pet types
    * can still be won. Money and statistics are reset later by resetLevel.
    */
   public void resetToStart()
   {
      this.startMillis = System.currentTimeMillis();
      this.lastResetMillis = this.startMillis;
      applet.levelIndex = 1;
      applet.tierIndex = 1;
     
      for(int i = 0; i <= 12; i++)
      {
         applet.petChosen[i] = false;
         applet.cookieBits[i] = false;
      }
   }
   

   /**
    * This resets money, upgrades and level statistics, then routes by applet.bitCount. A count of
    * 10 or more opens the mode select screen, 4 to 9 the pet select screen, anything lower builds
    * the level at once.
    */
   public void resetLevel()
   {
      // detach runs first so every list is empty and the pinned buttons are off the scene before
      // anything is rebuilt. buildLevel relies on this: it adds the pinned buttons back and treats
      // fish elements 0 and 1 as its own new fish.
      detach(super.scene);
      
      money = 200;
      clickIncome = 5;
      weaponLevel = 2;
      eggPieces = 1;
      
      alienCountdown = 3000;
      alienType = 0;
      alienSpawned = false;
      projectileFired = false;
      hasFish = false;
      hasCarnivores = false;
      hasStarCatchers = false;
      foodDropped = false;
      // Bait.count is the food quality level, from 0 to 2. Bait.total is how many pellets may be
      // in the tank at once, from 1 to 9. Both are static fields of Bait, so they are reset here
      // rather than per instance.
      Bait.count = 0;
      Bait.total = 1;
      
      // These Fish static flags would otherwise carry over into the next level, so they are
      // cleared here.
      Fish.fastCoins = false;
      Fish.chasing = false;
      
      starPotionActive = false;
      totalEarned = 0;
      collectedCount = 0;
      carnivoresKilled = 0;
      maxCarnivores = 0;
      guppiesKilled = 0;
      maxFish = 0;
      starcatchersKilled = 0;
      maxStarCatchers = 0;
      
      // Only tips 0 to 19 are cleared, so messages and hints with index 20 or higher keep their
      // shown state across level restarts.
      for(int i = 0; i < 20; i++)
      {
         tipsShown[i] = false;
      }
      
      // loadCookieBits runs before the branch below so that bitCount reflects the saved data when
      // choosing which screen comes next.
      applet.loadCookieBits();
      if(applet.bitCount >= 10)
         applet.showModeSelectScreen();
      else if(applet.bitCount >= 4)
         applet.showPetSelectScreen();
      else
         buildLevel();
   }


   /**
    * This sets up a fresh tank for the current tier and level. It reads fish elements 0 and 1 as
    * the two fish it adds, so the fish list must be empty on entry, as resetLevel ensures by
    * calling detach.
    */
   public void buildLevel()
   {
      // Java's remainder keeps the sign of the dividend, so count starts between -1 and 5. The
      // loop runs count plus one times, giving 0 to 6 sparkles; a count of 3, for example, passes
      // the test at 3, 2, 1 and 0 and adds four.
      applet.playSound(1);
      int count = (applet.random.nextInt() % 4) + 2;
      while(count-- >= 0)
      {
         addSparkles();
      }
      
      // detach took the pinned buttons off the scene, so they are added back on each build.
      super.scene.addItem(helpButton);
      super.scene.addItem(soundButton);
      super.scene.addItem(pauseButton);
      
      int chosenCount = 0;
      for(int i = 0; i <= 12; i++)
      {
         if(applet.petChosen[i])
            chosenCount++;
      }
      // Earned pets join the tank only while few are chosen (at most 4, or at most 3
      // in timed mode), or always in free play. A chosen index i adds a pet of type i.
      if((chosenCount <= 4  && !timedMode) || freePlay || (chosenCount <= 3 && timedMode))
      {
         for(int i = 0; i <= 12; i++)
         {
            if(applet.petChosen[i])
               addPet(i);
         }       
      }
      
      // The two starter fish get pellets set to 2. On level 1-1 they also start hungry.
      for(int i = 0; i < 2; i++)
      {   
         addFish();
      }
      ((Fish)fish.elementAt(0)).pellets = 2;
      ((Fish)fish.elementAt(1)).pellets = 2;      
      
      
      if(applet.levelIndex == 1 && applet.tierIndex == 1)
      {
         ((Fish)fish.elementAt(0)).hungry = true;
         ((Fish)fish.elementAt(1)).hungry = true;
      }
      
      // A new money label is made on each build and also added to messages. That way detach
      // removes it and update ticks it with the other text.
      moneyLabel = new TextLabel(super.scene);
      moneyLabel.font = font;
      moneyLabel.color = Color.yellow;
      moneyLabel.setBounds(305, 19, 50, 15);
      moneyLabel.alignment = 1;
      super.scene.addItem(moneyLabel);
      moneyLabel.setText("$" + money);
      messages.addElement(moneyLabel);
      
      levelLabel = new TextLabel(super.scene);
      levelLabel.font = font;
      levelLabel.color = Color.darkGray;
      levelLabel.setBounds(408, 1, 50, 15);
      levelLabel.alignment = 1;
      super.scene.addItem(levelLabel);
      
      // Only the campaign shows a tier-level label here, such as 2-3. In timed mode, update writes
      // the countdown into this label; in free play, buildLevel gives it no text.
      if(!freePlay && !timedMode)
      {
         levelLabel.setText(applet.tierIndex + "-" + applet.levelIndex);
      }
      
      messages.addElement(levelLabel);
      
      // Base prices used unless a branch below overrides them. For example, tier 1 level 2 sets
      // the egg to 500, alien type 1 and a countdown of 1750, so the first alien arrives sooner
      // than the usual 3000 frames. Tier 1 level 5 keeps the 5000 egg price.
      this.guppyPrice = 100;
      this.foodQualityPrice = 200;
      this.foodQuantityPrice = 300;
      this.carnivorePrice = 1000;
      this.weaponPrice = 1000;
      this.eggPrice = 5000;
      
      if(applet.tierIndex == 1)
      {
         if(applet.levelIndex == 1)
         {
            this.eggPrice = 150;
         }
         else if(applet.levelIndex == 2)
         {
            this.eggPrice = 500;
            this.alienType = 1;
            this.alienCountdown = 1750;
         }
         else if(applet.levelIndex == 3)
         {
            this.eggPrice = 2000;
            this.alienType = 2;
         }
         else if(applet.levelIndex == 4)
         {
            this.eggPrice = 3000;
            this.alienType = 3;
         }
         else if(applet.levelIndex == 5)
         {
            this.alienType = 3;
         }
      }
      else if (applet.tierIndex == 2)
      {
         this.extraFoodQuantityPrice = 300;
         this.foodQuantityPrice = 250;
         this.carnivorePrice = 750;
        
         if(applet.levelIndex == 1)
         {
            this.eggPrice = 750;
            this.alienType = 2;
         }
         else if(applet.levelIndex == 2)
         {
            this.eggPrice = 3000;
            this.alienType = 3;
         }
         else if(applet.levelIndex == 3)
         {
            this.alienType = 4;
         }
         else if(applet.levelIndex == 4)
         {
            this.alienType = 5;
            this.eggPrice = 7500;
         }
         else if(applet.levelIndex == 5)
         {
            // nextInt % 2 is 0 for every even draw, so type 4 and type 5 each come up about half
            // the time.
            if((applet.random.nextInt() % 2) == 0)
               this.alienType = 4;
            else
               this.alienType = 5;
            
            this.eggPrice = 10000;
         }
      }
      
      // Screen state 1 enables the play branch of update and the key handling in keyDown.
      applet.screenState = 1;
      if(applet.levelIndex == 1 && applet.tierIndex == 1)
      {
         showMessage("Welcome to the Insaniquarium!", false, 0);
      }
      if(applet.levelIndex == 2 && applet.tierIndex == 1)
      {
         showMessage("Welcome to the next level!", false, 16);
      }
      if(applet.levelIndex == 1 && applet.tierIndex == 2)
      {
         showMessage("Welcome to the second tank! Now things get tricky!", false, 19);
      }
      
      // Resetting the frame counter and both timestamps here makes tips, the egg-wait count and
      // the timed clock start from the moment the level is built, not from construction.
      this.frameCount = 0;
      eggWaiting = false;
      eggWaitTicks = 0;
      startMillis = System.currentTimeMillis();
      this.lastResetMillis = this.startMillis;
      lastElapsed = -1337;
   }
   

   /**
    * Picks the pet type to award for finishing a level. -1337 is the starting value; it is
    * returned unchanged on tiers other than 1 and 2, and on tier 1 levels above 5 without free
    * play. On tier 1, free play with no guppy killed always gives type 6, level 1 draws from a
    * small random range, and levels 2 to 5 draw from 1 to 5. Tier 2 draws from 7 to 11.
    */
   private int chooseFishType()
   {
      int fishType = -1337;

      if(applet.tierIndex == 1)
      {
         if (freePlay && guppiesKilled == 0)
         {   
            fishType = 6;
         }
         else if(applet.levelIndex == 1)
         {
            fishType = (applet.random.nextInt() % 4) + 2;
         }
         else if(applet.levelIndex <= 5)
         {
            fishType = (applet.random.nextInt() % 5) + 1;
      
            // Steps forward from the random start past types already earned, wrapping from 5 back
            // to 1. The search stops at the first type whose cookieBits flag is false; for
            // example, a start of 4 with 4 and 5 earned ends at 1.
            while(applet.cookieBits[fishType])
            {
               if(fishType == 5)
                  fishType = 1;
               else
                  fishType++;
            }
         }
      }
      else if(applet.tierIndex == 2)
      {
         fishType = (applet.random.nextInt() % 5) + 7;
         
         // The same forward search as on tier 1, wrapping from 11 back to 7.
         while(applet.cookieBits[fishType])
         {
            if(fishType == 11)
               fishType = 7;
            else
               fishType++;
         }
      }
      
      // The chosen type is marked as chosen and earned. Later draws skip it, and buildLevel can
      // add it as a pet.
      applet.setLevelBit(fishType);
      applet.petChosen[fishType] = true;
      applet.cookieBits[fishType] = true;
      
      return fishType;
   }
   
   
   /**
    * An index of -1 always shows the message. Any other index shows only the first time, and again
    * only after something clears that tipsShown flag. Both paths remove the box, set its text and
    * blinking state, and restart it. Only highlighted messages get their lifetime set to 500 here.
    */
   public void showMessage(String message, boolean highlighted, int index)
   {
      if(index != -1)
      {
         if(!tipsShown[index])
         {
            // Recording the index lets dismissMessage close this message later without touching a
            // different one shown since.
            messageBox.index = index;
            
            if(messageBox != null)
               messageBox.remove();            
            
            messageBox.label = message;
            messageBox.blinking = highlighted;
            if(highlighted)
               messageBox.lifetime = 500;
            
            tipsShown[index] = true;
            
            messageBox.restart();
         }        
      }
      else
      {
         messageBox.index = index;
         
         if(messageBox != null)
            messageBox.remove();            
         
         messageBox.label = message;
         messageBox.blinking = highlighted;
         if(highlighted)
            messageBox.lifetime = 500;
         
         messageBox.restart(); 
      }
   }
   
   
   /**
    * Sets lifetime to 0 only if the box still shows the given index. Other methods test lifetime
    * <= 0 to mean the box is free, which is how dropFood clears the food tips once food is
    * dropped.
    */
   public void dismissMessage(int index)
   {
      if(messageBox != null && messageBox.index == index)
      {
         messageBox.lifetime = 0;
      }
   }
   
   
   /**
    * Unlike dismissMessage, this clears whatever the box is showing. update calls it just before
    * the alien warning appears.
    */
   public void hideMessage()
   {
      messageBox.lifetime = 0;
   }
   

   /**
    * onPress calls this for events with negative mods below the top bar, and it only plays a
    * sound.
    */
   public void onMouseDrag(int x, int y)
   {
      applet.playSound(4);
   }
   

   /**
    * The type number matches the button id that handleButton receives. Shop slots are 50 pixels
    * wide, starting at x 0, 50, 100, 150, 200 and 250. Every button made here also goes into the
    * buttons list, so detach disposes it. Some types are added only while their upgrade still has
    * room: quality below 2, quantity below 9, weapon below level 9.
    */
   public void addShopItem(int type)
   {
      if(type == 1)
      {
         guppyButton = new PriceButton(super.scene, 1, this, "buy guppy");
         guppyButton.image = applet.assets.images[17];
         guppyButton.pressedImage = applet.assets.images[16];
         guppyButton.setBounds(0, 0, 50, 40);
         super.scene.addItem(guppyButton);
         guppyButton.showPrice(this.guppyPrice);
         guppyButton.setIcon(applet.assets.images[8], 5, -1, 40, 32, 0, 0);
         buttons.addElement(guppyButton);
      }
      else if(type == 2)
      {
         if(Bait.count < 2)
         {
            foodQualityButton = new PriceButton(super.scene, 2, this, "upgrade food quality");
            foodQualityButton.image = applet.assets.images[17];
            foodQualityButton.pressedImage = applet.assets.images[16];
            foodQualityButton.setBounds(50, 0, 50, 40);
            super.scene.addItem(foodQualityButton);
            foodQualityButton.showPrice(this.foodQualityPrice);
            foodQualityButton.setIcon(applet.assets.images[18], 7, 10, 20, 20, 0, -63);
            foodQualityButton.setHoverIcon(applet.assets.images[18], 20, 9, 20, 20, 0, -168);
            foodQualityButton.setPressedIcon(applet.assets.images[18], 33, 10, 20, 20, 0, -84);
            buttons.addElement(foodQualityButton);
         }
      }
      else if(type == 3)
      {
         if(applet.tierIndex == 1)
         {
            if(Bait.total < 9)
            {
               foodQuantityButton = new PriceButton(super.scene, 3, this, "upgrade food quantity");
               foodQuantityButton.image = applet.assets.images[17];
               foodQuantityButton.pressedImage = applet.assets.images[16];
               foodQuantityButton.setBounds(100, 0, 50, 40);
               super.scene.addItem(foodQuantityButton);
               foodQuantityButton.showPrice(this.foodQuantityPrice);
               // The label shows the count after the next purchase. With Bait.total at 3 it reads
               // "x 4".
               foodQuantityButton.showMessage("x " + (Bait.total + 1), 23, 9);
               foodQuantityButton.setIcon(applet.assets.images[18], 10, 10, 20, 20, 0, -63);
               buttons.addElement(foodQuantityButton);
            }            
         }
         else if(applet.tierIndex == 2)
         {
            // On tier 2, slot 3 sells the star potion instead of food quantity. It keeps the same
            // field and price, so handleButton branches on tier to decide what the purchase does.
            foodQuantityButton = new PriceButton(super.scene, 3, this, "buy star potion");
            foodQuantityButton.image = applet.assets.images[17];
            foodQuantityButton.pressedImage = applet.assets.images[16];
            foodQuantityButton.setBounds(100, 0, 50, 40);
            super.scene.addItem(foodQuantityButton);
            foodQuantityButton.showPrice(this.foodQuantityPrice);
            foodQuantityButton.setIcon(applet.assets.images[18], 14, 3, 20, 20, 0, -126);
            buttons.addElement(foodQuantityButton);   
         }
      }
      else if(type == 4)
      {
         if(applet.tierIndex == 1)
         {
            carnivoreButton = new PriceButton(super.scene, 4, this, "buy carnivore");
            carnivoreButton.image = applet.assets.images[17];
            carnivoreButton.pressedImage = applet.assets.images[16];
            carnivoreButton.setBounds(150, 0, 50, 40);
            super.scene.addItem(carnivoreButton);
            carnivoreButton.showPrice(this.carnivorePrice);
            carnivoreButton.setIcon(applet.assets.images[19], 10, 0, 28, 28, 0, -145);
            buttons.addElement(carnivoreButton);         
         }
         else if(applet.tierIndex == 2)
         {
            carnivoreButton = new PriceButton(super.scene, 4, this, "buy starcatcher");
            carnivoreButton.image = applet.assets.images[17];
            carnivoreButton.pressedImage = applet.assets.images[16];
            carnivoreButton.setBounds(150, 0, 50, 40);
            super.scene.addItem(carnivoreButton);
            carnivoreButton.showPrice(this.carnivorePrice);
            carnivoreButton.setIcon(applet.assets.images[8], 6, -1, 40, 32, -410, -132);
            buttons.addElement(carnivoreButton);         
         }
      }
      else if(type == 5)
      {
         if(weaponLevel < 9)
         {
            weaponButton = new PriceButton(super.scene, 5, this, "upgrade weapon");
            weaponButton.image = applet.assets.images[17];
            weaponButton.pressedImage = applet.assets.images[16];
            weaponButton.setBounds(200, 0, 50, 40);
            super.scene.addItem(weaponButton);
            weaponButton.showPrice(this.weaponPrice);
            weaponButton.showMessage("lv" + weaponLevel, 27, 9);
            weaponButton.setIcon(applet.assets.images[18], 7, 8, 20, 20, 0, -147);
            buttons.addElement(weaponButton);
         }          
      }
      else if(type == 6)
      {
         // The egg button's slot depends on how many shop buttons come before it on that level: x
         // 50 on 1-1, x 150 on 1-2 and 2-1, and x 250 everywhere else.
         eggButton = new PriceButton(super.scene, 6, this, "buy egg piece");
         eggButton.image = applet.assets.images[17];
         eggButton.pressedImage = applet.assets.images[16];
         
         if(applet.tierIndex == 1)
         {
            if(applet.levelIndex == 1)
            {
               eggButton.setBounds(50, 0, 50, 40);
            }
            else if(applet.levelIndex == 2)
            {
               eggButton.setBounds(150, 0, 50, 40);
            }
            else
            {
               eggButton.setBounds(250, 0, 50, 40);
            }
         }
         else if(applet.tierIndex == 2 && applet.levelIndex == 1)
         {
            eggButton.setBounds(150, 0, 50, 40);
         }
         else
            eggButton.setBounds(250, 0, 50, 40);
         
         super.scene.addItem(eggButton);
         eggButton.showPrice(this.eggPrice);
         eggButton.setIcon(applet.assets.images[19], 12, 0, 28, 28, 0, 0);
         buttons.addElement(eggButton);      
      }
      else if(type == 7)
      {
         if(Bait.total < 9)
         {
            // Button 7 uses slot 50, the one the food quality button leaves when it is disposed at
            // full quality on tier 2.
            foodQuantityUpgradeButton = new PriceButton(super.scene, 7, this, "upgrade food quantity");
            foodQuantityUpgradeButton.image = applet.assets.images[17];
            foodQuantityUpgradeButton.pressedImage = applet.assets.images[16];
            foodQuantityUpgradeButton.setBounds(50, 0, 50, 40);
            super.scene.addItem(foodQuantityUpgradeButton);
            foodQuantityUpgradeButton.showPrice(extraFoodQuantityPrice);
            foodQuantityUpgradeButton.showMessage("x " + (Bait.total + 1), 23, 9);
            foodQuantityUpgradeButton.setIcon(applet.assets.images[18], 10, 10, 20, 20, 0, -105);
            buttons.addElement(foodQuantityUpgradeButton); 
         }
      }
   }
   
   
   /**
    * The earned total grows before the cap applies. With money at 99950, adding 100 leaves money
    * at 99999 and raises totalEarned by 100.
    */
   public void addMoney(int amount)
   {
      this.money += amount;
      this.totalEarned += amount;
      if(this.money > 99999)
         this.money = 99999;
      moneyLabel.setText("$" + this.money);
   }
   
   
   /**
    * Adds back one click charge, caps money at 99999 and refreshes the label. The cap and the
    * label update run even when no refund is given.
    */
   private void refundClickMoney()
   {
      if(!starPotionActive && !alienSpawned)
         this.money += clickIncome;
      if(this.money > 99999)
         this.money = 99999;
      moneyLabel.setText("$" + this.money);
   }
   
   
   /**
    * Returns true and deducts only when the price fits. On failure it plays a sound, replaces the
    * out-of-cash marker, and on level 1-1 with money exactly 0 it shows the loan dialog and sets
    * applet mode 3. For example, money 0 against a guppy price of 100 returns false and shows the
    * dialog.
    */
   private boolean spendMoney(int amount)
   {
      if(amount <= this.money)
      {
         this.money -= amount;
         moneyLabel.setText("$" + this.money);
         return true;
      }
      
      applet.playSound(3);
      
      if(this.outOfCashWarning != null)
      {
         super.scene.removeItem(this.outOfCashWarning);
         messages.removeElement(this.outOfCashWarning);
      }
      
      Marker warning = new Marker(super.scene);
      // The marker is given messages as its owner list, the same list it is added to on the next
      // line.
      warning.owner = messages;
      warning.setBounds(304, 18, 52, 18);
      super.scene.addItem(warning);
      messages.addElement(warning);
      this.outOfCashWarning = warning;
      
      if(this.money == 0)
      {
         if(applet.levelIndex == 1 && applet.tierIndex == 1)
         {
            applet.showSmallDialog("YOU'VE RUN OUT OF CASH!", "Because you're new, we'll float you\n a loan.  But be careful next time!", "Click to Continue", 2);
            applet.mode = 3;
         }
      }
      
      return false;
   }
   

   /**
    * Carries out a shop purchase for ids 1 to 7. Each branch checks that its button exists, calls
    * spendMoney, and changes state only if that returns true, so a failed purchase changes nothing
    * but the warning marker.
    */
   private void handleButton(int button)
   {
      if(button == 1)
      {
         if(guppyButton != null)
         {
            // On level 1-1 this tip appears before spendMoney is tried, so a click the player
            // cannot afford shows both the tip and the out-of-cash marker.
            if(applet.levelIndex == 1 && applet.tierIndex == 1)
            {
               if(this.guppyPrice > this.money)
               {
                  showMessage("You can't afford new fish yet! Collect more money!", false, 14);
               }
            }
            
            if(spendMoney(this.guppyPrice))
            {
               addFish();
               
               // Clearing flag 2 stops draw's "buy fish" hint and lets tip 2 be shown again later.
               if(tipsShown[2])
               {
                  tipsShown[2] = false;
               }
               applet.playSound(7);
            }
         }
      }
      else if(button == 2)
      {
         if(foodQualityButton != null)
         {
            if(Bait.count < 2 && spendMoney(this.foodQualityPrice))
            {   
               if(tipsShown[15])
               {
                  tipsShown[15] = false;
               }
               
               // The quality level goes up before the icons are chosen. At 1, the icons move to
               // the next frame. At 2, the quality button is disposed, and on tier 2 button 7
               // takes its slot. The field is not cleared here, so the Bait.count < 2 test is what
               // refuses further quality purchases.
               Bait.count++;
               
               if(Bait.count == 1)
               {
                  if(foodQuantityButton != null && applet.tierIndex == 1)
                  {
                     foodQuantityButton.setIcon(applet.assets.images[18], 10, 10, 20, 20, 0, -84);
                  }
                  
                  foodQualityButton.setIcon(applet.assets.images[18], 7, 10, 20, 20, 0, -84);
                  foodQualityButton.setPressedIcon(applet.assets.images[18], 33, 10, 20, 20, 0, -105);
               }
               else if(Bait.count >= 2)
               {
                  if(foodQuantityButton != null && applet.tierIndex == 1)
                  {
                     foodQuantityButton.setIcon(applet.assets.images[18], 10, 10, 20, 20, 0, -105);
                  }
                  
                  if(applet.tierIndex == 2)
                  {
                     addShopItem(7);
                  }
                  
                  foodQualityButton.dispose();
               }
               
               // On level 1-2, the first quality purchase also brings in the quantity and egg
               // buttons. A null quantity field shows they have not been added yet.
               if(foodQuantityButton == null && applet.tierIndex == 1 && applet.levelIndex == 2)
               {
                  addShopItem(3);
                  addShopItem(6);
                  applet.gameScreen.showMessage("Upgrade Food Quantity to drop more food at once!", false, 12);
               }
               
               applet.playSound(2);
            }
         }
      }
      else if(button == 3)
      {
         if(foodQuantityButton != null && spendMoney(this.foodQuantityPrice))
         {
            if(applet.tierIndex == 1)
            {
               // Bait.total rises to at most 9. The purchase made at 8, shown as "x 9", also
               // removes the button.
               if(Bait.total >= 8)
               {
                  Bait.total++;
                  foodQuantityButton.dispose();
               }
               else
               {
                  Bait.total++;
                  foodQuantityButton.showMessage("x " + (Bait.total + 1), 23, 9);
               }
            }
            else if(applet.tierIndex == 2)
            {
               // The potion stays set until dropFood uses it up. The button is not removed, so
               // more potions can be bought.
               starPotionActive = true;
            }
            applet.playSound(2);
         }
      }
      else if(button == 4)
      {
         if(carnivoreButton != null && spendMoney(this.carnivorePrice))
         {
            if(applet.tierIndex == 1)
            {   
               addCarnivore();
               // The first carnivore or starcatcher purchase, seen by a null weapon button, adds
               // the weapon upgrade. Outside timed mode it also adds the egg button.
               if(weaponButton == null)
               {
                  addShopItem(5);
                  if(!timedMode)
                  {
                     addShopItem(6);
                  }
               }
            }
            else if(applet.tierIndex == 2)
            {
               addStarCatcher();
               if(weaponButton == null)
               {
                  addShopItem(5);
                  if(!timedMode)
                  {
                     addShopItem(6);
                  }
               }
            }
            applet.playSound(7);
         }
      }
      else if(button == 5)
      {
         if(weaponButton != null && spendMoney(this.weaponPrice))
         {
            // weaponLevel runs from 2 to 9. The purchase made at 8, which reaches 9, also removes
            // the button.
            if(weaponLevel >= 8)
            {
               weaponLevel++;
               weaponButton.dispose();
            }
            else
            {
               weaponLevel++;
               weaponButton.showMessage("lv" + weaponLevel, 27, 9);
            }
            applet.playSound(2);
         }
      }
      else if(button == 6)
      {
         if(eggButton != null)
         {
            if(spendMoney(this.eggPrice))
            {
               // A purchase made while the egg hint is showing hides it and starts the egg-wait
               // count that update uses to bring the hint back.
               if(tipsShown[36])
               {
                  tipsShown[36] = false;
                  eggWaiting = true;
                  eggWaitTicks = 0;
               }
            
               if(applet.levelIndex == 1 && applet.tierIndex == 1)
               {
                  // Tip 10 appears only after the first piece is bought and only if no other
                  // message is showing.
                  if(messageBox.lifetime <= 0)
                  {
                     if(eggPieces == 1)
                     {
                        showMessage("Collect 2 more egg pieces to finish level!", false, 10);
                     }
                  }
               }
               
               eggPieces++;
               
               if(eggPieces == 2)
               {
                  eggButton.setIcon(applet.assets.images[19], 12, 0, 28, 28, 0, -29);
               }
               if(eggPieces == 3)
               {
                  eggButton.setIcon(applet.assets.images[19], 12, 0, 28, 28, 0, -58);
               }
               if(eggPieces > 3)
               {
                  int fishType;
                  // A new pet type is awarded only in the normal campaign, or in free play on
                  // tier 1 with no guppy killed yet. Otherwise -1337 is passed as the no-pet value.
                  if((!freePlay && !timedMode) || (freePlay && guppiesKilled == 0 && applet.tierIndex == 1))
                  {
                     // chooseFishType also marks the chosen type as earned and chosen before the
                     // summary screen receives it.
                     fishType = chooseFishType();
                  }
                  else
                  {
                     fishType = -1337;
                  }
                  
                  // fishType is printed to standard output before and after the summary screen is
                  // built.
                  System.out.println(fishType);
                  
                  LevelSummaryScreen summary = new LevelSummaryScreen(applet, fishType);
                  
                  System.out.println(fishType);
                  
                  // detach clears the tank before the summary is added and brought to the front.
                  // Screen state 4 then stops update's play branch.
                  detach(super.scene);
                  super.scene.addItem(summary);
                  super.scene.bringToFront(summary);
                  summary.addButton();
                  applet.screenState = 4;
                  applet.playSound(21);
                  
                  if(!freePlay && !timedMode)
                  {
                     // Finishing level 5 starts the next tier at level 1. For example, 1-5 becomes
                     // 2-1 and the label reads "2-1".
                     applet.levelIndex++;
                  
                     if(applet.levelIndex == 6)
                     {
                        applet.levelIndex = 1;
                        applet.tierIndex++;
                     }
                     
                     levelLabel.setText(applet.tierIndex + "-" + applet.levelIndex);
                  }
               }
               applet.playSound(2);
            }
         }
      }
      else if(button == 7)
      {
         if(foodQuantityUpgradeButton != null && spendMoney(extraFoodQuantityPrice))
         {
            // Same rule as button 3 on tier 1: the purchase made at 8 raises the count to 9 and
            // removes the button. It is paid at extraFoodQuantityPrice.
            if(Bait.total >= 8)
            {
               Bait.total++;
               foodQuantityUpgradeButton.dispose();
            }
            else
            {
               Bait.total++;
               foodQuantityUpgradeButton.showMessage("x " + (Bait.total + 1), 23, 9);
            }
            applet.playSound(2);
         }
      }
   }
   
   
   public void refresh()
   {
      super.refresh();
   }
   

   public void setPosition(int x, int y)
   {
      // The anchor keeps its own copy of the position this scene was last placed at.
      super.setPosition(x, y);
      this.anchorX = x;
      this.anchorY = y;
   }
   

   public void detach(Scene scene)
   {
      // In each loop below, the cast runs in the body and the removal runs in the loop's update
      // step, so every element is cast and then removed from the scene. The lists are emptied only
      // after all loops finish.
      super.detach(scene);
      Sprite sprite;
      for(Enumeration e = fish.elements(); e.hasMoreElements(); super.scene.removeItem(sprite))
         sprite = (Fish)e.nextElement();

      Bait bait;
      for(Enumeration e = food.elements(); e.hasMoreElements(); super.scene.removeItem(bait))
         bait = (Bait)e.nextElement();

      Pellet pellet;
      for(Enumeration e = coins.elements(); e.hasMoreElements(); super.scene.removeItem(pellet))
         pellet = (Pellet)e.nextElement();

      Carnivore carnivore;
      for(Enumeration e = carnivores.elements(); e.hasMoreElements(); super.scene.removeItem(carnivore))
         carnivore = (Carnivore)e.nextElement();

      Starcatcher catcher;
      for(Enumeration e = starCatchers.elements(); e.hasMoreElements(); super.scene.removeItem(catcher))
         catcher = (Starcatcher)e.nextElement();

      Bubble bubble;
      for(Enumeration e = bubbles.elements(); e.hasMoreElements(); super.scene.removeItem(bubble))
         bubble = (Bubble)e.nextElement();

      Shark shark;
      for(Enumeration e = projectiles.elements(); e.hasMoreElements(); super.scene.removeItem(shark))
         shark = (Shark)e.nextElement();

      Sprite message;
      for(Enumeration e = messages.elements(); e.hasMoreElements(); super.scene.removeItem(message))
         message = (Sprite)e.nextElement();

      Sprite effect;
      for(Enumeration e = effects.elements(); e.hasMoreElements(); super.scene.removeItem(effect))
         effect = (Sprite)e.nextElement();

      // Shop buttons are disposed instead of being removed from the scene, and their fields are
      // then set to null. After that, handleButton's null checks reject any late clicks.
      PriceButton button;
      for(Enumeration e = buttons.elements(); e.hasMoreElements(); button.dispose())
         button = (PriceButton)e.nextElement();

      guppyButton = null;
      foodQualityButton = null;
      foodQuantityButton = null;
      carnivoreButton = null;
      weaponButton = null;
      eggButton = null;
      foodQuantityUpgradeButton = null;
      Hunter hunter;
      for(Enumeration e = pets.elements(); e.hasMoreElements(); super.scene.removeItem(hunter))
         hunter = (Hunter)e.nextElement();

      FishtankCreature creature;
      for(Enumeration e = specialPets.elements(); e.hasMoreElements(); super.scene.removeItem(creature))
         creature = (FishtankCreature)e.nextElement();

      Predator alien;
      for(Enumeration e = aliens.elements(); e.hasMoreElements(); super.scene.removeItem(alien))
         alien = (Predator)e.nextElement();

      Bubble2 sparkle;
      for(Enumeration e = sparkles.elements(); e.hasMoreElements(); super.scene.removeItem(sparkle))
         sparkle = (Bubble2)e.nextElement();

      // Emptying the lists is what buildLevel relies on to find its two new fish at indexes 0 and
      // 1.
      fish.removeAllElements();
      food.removeAllElements();
      coins.removeAllElements();
      carnivores.removeAllElements();
      starCatchers.removeAllElements();
      bubbles.removeAllElements();
      projectiles.removeAllElements();
      aliens.removeAllElements();
      messages.removeAllElements();
      effects.removeAllElements();
      buttons.removeAllElements();
      pets.removeAllElements();
      specialPets.removeAllElements();
      sparkles.removeAllElements();
      // The pinned buttons leave the scene but stay referenced by their fields, so buildLevel can
      // add the same objects back.
      super.scene.removeItem(soundButton);
      super.scene.removeItem(helpButton);
      super.scene.removeItem(pauseButton);
   }
   

   public void addFish()
   {
      // The position is a random remainder plus fixed offsets of 20 across and 95 down. Pets and
      // carnivores use the same formula.
      int x = applet.random.nextInt() % 402 + 10 + 10;
      int y = applet.random.nextInt() % 195 + 85 + 10;
      Fish fish = new Fish(applet, x, y);
      this.fish.addElement(fish);
      super.scene.addItem(fish);
      
      // The peak count rises only when the list grows past its previous largest size. Fish removed
      // elsewhere do not lower it.
      if(this.fish.size() > this.maxFish)
         this.maxFish = this.fish.size();
      
      hasFish = true;
   }
   

   public void addFishAt(int x, int y)
   {
      // Works like addFish, but at the given position instead of a random one.
      Fish fish = new Fish(applet, x, y);
      this.fish.addElement(fish);
      super.scene.addItem(fish);
      
      if(this.fish.size() > this.maxFish)
         this.maxFish = this.fish.size();
      
      hasFish = true;
   }
   

   private void addCarnivore()
   {
      int x = applet.random.nextInt() % 402 + 10 + 10;
      int y = applet.random.nextInt() % 195 + 85 + 10;
      Carnivore carnivore = new Carnivore(applet, x, y);
      carnivores.addElement(carnivore);
      super.scene.addItem(carnivore);
      
      if(carnivores.size() > this.maxCarnivores)
         this.maxCarnivores = carnivores.size();
      
      hasCarnivores = true;
   }
   

   private void addStarCatcher()
   {
      // Unlike the other adders, this passes no position; the constructor gets only the applet.
      Starcatcher starCatcher = new Starcatcher(applet);
      this.starCatchers.addElement(starCatcher);
      super.scene.addItem(starCatcher);
      
      if(this.starCatchers.size() > this.maxStarCatchers)
         this.maxStarCatchers = this.starCatchers.size();
      
      hasStarCatchers = true;
   }
   

   private void addPet(int petType)
   {
      int x = applet.random.nextInt() % 402 + 10 + 10;
      int y = applet.random.nextInt() % 195 + 85 + 10;

      // Types 2, 3, 9 and 11 become FishtankCreature objects that also receive the tier and go in
      // specialPets. Every other type becomes a Hunter in pets. update ticks the two lists in
      // separate loops.
      if(petType == 2 || petType == 3 || petType == 9 || petType == 11)
      {
            FishtankCreature creature = new FishtankCreature(applet, x, y, petType, applet.tierIndex);
            specialPets.addElement(creature);
            super.scene.addItem(creature);
      }
      else
      {
         Hunter hunter = new Hunter(applet, x, y, petType);
         pets.addElement(hunter);
         super.scene.addItem(hunter);
      }

   }
   

   /**
    * The food limit is Bait.total plus one for each bait already in the tank whose kind is not 0.
    * For example, with total 3 and three baits present, one of them kind 1, the limit is 4, so a
    * fourth pellet is allowed.
    */
   public void dropFood(int x, int y, int type)
   {
      int bonusFood = 0;
      
      Bait distraction;
      for (Enumeration e = food.elements(); e.hasMoreElements();)
      {
         distraction = (Bait)e.nextElement();
         if(distraction.kind != 0)
            bonusFood++;
      }
      
      if(food.size() < Bait.total + bonusFood)
      {
         Bait bait = new Bait(applet, x, y, type);
         // The new bait's phase starts as the current quality level. Non-zero types are forced to
         // phase 1. A normal pellet dropped while a star potion is active gets phase 3 and uses
         // the potion up, so only the first such drop is upgraded.
         bait.phase = Bait.count;
         
         if(type != 0)
            bait.phase = 1;
         
         if(starPotionActive && type == 0)
         {
            bait.phase = 3;
            starPotionActive = false;
         }
         else if(type == 0)
         {
            applet.playSound(10);
         }
         
         food.addElement(bait);
         super.scene.addItem(bait);
         
         // A successful drop closes any food-related tip that is still showing.
         dismissMessage(8);
         dismissMessage(23);
         dismissMessage(24);
         dismissMessage(21);
         dismissMessage(22);
         
         foodDropped = true;
      }
      else
      {
         // Reaching the food limit refunds the clickIncome that onMouseClick charged before
         // calling here. refundClickMoney skips the refund while a star potion or an alien is
         // active, because neither of those click paths charged for the drop.
         refundClickMoney();
         
         // At the limit, level 1-1 explains the one-pellet rule. Level 1-2 suggests the quantity
         // upgrade only once that button exists, because the quality purchase there is what
         // creates it.
         if(applet.levelIndex == 1 && applet.tierIndex == 1)
         {
            if(messageBox.lifetime <= 0)
            {
               showMessage("You can only drop 1 food pellet at a time for now", false, 6);
            }
         }
         if(applet.levelIndex == 2 && applet.tierIndex == 1)
         {
            if(messageBox.lifetime <= 0 && foodQuantityButton != null)
            {
               showMessage("Upgrade Food Quantity to drop more food at once!", false, 13);
            }
         }
      }
   }
   

   public void addCoin(int x, int y, int value)
   {
      Pellet pellet = new Pellet(applet, x, y, value);
      // Values 6 and 7 go on the scene but not into coins, so update does not tick them and the
      // removal loops in detach skip them.
      if(value != 6 && value != 7)
         coins.addElement(pellet);
      super.scene.addItem(pellet);
   }
   

   /**
    * The spawn area is narrower than the one used for fish, with ranges of 332 and 125 instead of
    * 402 and 195. After spawning, every fish, carnivore and starcatcher has acceptsMouse set to
    * false.
    */
   private void spawnAliens()
   {  
      if(alienType == 10)
      {
         int x = applet.random.nextInt() % 332 + 10 + 10;
         int y = applet.random.nextInt() % 125 + 85 + 10;
         Predator alien = new Predator(applet, x, y, 1);
         aliens.addElement(alien);
         super.scene.addItem(alien);
         
         x = applet.random.nextInt() % 332 + 10 + 10;
         y = applet.random.nextInt() % 125 + 85 + 10;
         Predator alien2 = new Predator(applet, x, y, 3);
         aliens.addElement(alien2);
         super.scene.addItem(alien2);
      }
      else
      {
         int x = applet.random.nextInt() % 332 + 10 + 10;
         int y = applet.random.nextInt() % 125 + 85 + 10;
         Predator alien = new Predator(applet, x, y, alienType);
         aliens.addElement(alien);
         super.scene.addItem(alien);
      }

      alienSpawned = true;
      
      Fish fish;
      for(Enumeration e = this.fish.elements(); e.hasMoreElements();)
      {
         fish = (Fish)e.nextElement();
         fish.acceptsMouse = false;
      }
      
      Carnivore carnivore;
      for(Enumeration e = carnivores.elements(); e.hasMoreElements();)
      {
         carnivore = (Carnivore)e.nextElement();
         carnivore.acceptsMouse = false;
      }      
      
      Starcatcher starCatcher;
      for(Enumeration e = starCatchers.elements(); e.hasMoreElements();)
      {
         starCatcher = (Starcatcher)e.nextElement();
         starCatcher.acceptsMouse = false;
      }
   }
   

   public void addBubble(int x, int y)
   {
      // Each new bubble is brought to the front at once, so it shows above the sprites already in
      // the scene.
      Bubble bubble = new Bubble(applet, x, y);
      bubbles.addElement(bubble);
      super.scene.addItem(bubble);
      super.scene.bringToFront(bubble);
   }
   
   
   public void addTypedBubble(int x, int y, int kind)
   {
      Bubble bubble = new Bubble(applet, x, y, kind);
      bubbles.addElement(bubble);
      super.scene.addItem(bubble);
      super.scene.bringToFront(bubble);
   }
   

   public void fireProjectile(int cx, int cy, Sprite target)
   {
      // projectileFired stays true after this call and pauses the alien countdown in update.
      Shark shark = new Shark(applet, cx, cy, target);
      projectiles.addElement(shark);
      super.scene.addItem(shark);
      super.scene.bringToFront(shark);
      projectileFired = true;
   }
   

   public void addSparkles()
   {
      Bubble2 sparkle = new Bubble2(applet);
      sparkles.addElement(sparkle);
      super.scene.addItem(sparkle);
   }
   
   
   public void addSparkleAt(int x, int y)
   {
      Bubble2 sparkle = new Bubble2(applet, x, y);
      sparkles.addElement(sparkle);
      super.scene.addItem(sparkle);
   }
   

   /**
    * Events with non-negative mods are presses; negative ones are handled as drags. Presses behave
    * in one of four ways. With an alien whose first element is not type 4, presses below y 40 are
    * shots. With a type 4 alien, they are free food drops, except on the alien itself. With only
    * projectiles, they are shots. Otherwise, presses inside the tank are paid food drops.
    */
   public void onPress(int x, int y, int mods)
   {
      super.onPress(x, y, mods);
      
      if(frozen)
      {
         return;
      }
      
      if(mods >= 0)
      {
         if(alienSpawned)
         {
            // Only the first alien's type is checked. When spawnAliens adds two predators, their
            // types are 1 and 3, so that pair always takes the shooting path.
            if(((Predator)aliens.firstElement()).type != 4)
            {
               if(y > 40)
               {
                  Predator alien;
                  // Each shot goes to every alien and every projectile, which then check whether
                  // the point hits them.
                  for(Enumeration e = aliens.elements(); e.hasMoreElements(); alien.onPressed(x, y))
                     alien = (Predator)e.nextElement();
      
                  Shark shark;
                  for(Enumeration e = projectiles.elements(); e.hasMoreElements(); shark.onClick(x, y))
                     shark = (Shark)e.nextElement();
                  
                  playShotSounds();
                  
                  addBubble(x - 10, y - 10);
               }
            }
            else if(x < 444 && x > 19 && y < 300 && y > 30 && !((Predator)aliens.firstElement()).containsPoint(x, y))
            {
               dropFood(x, y, 0);
            }
         }
         else if(projectileFired)
         {
            if(y > 40)
            {
               Shark shark;
               for(Enumeration e = projectiles.elements(); e.hasMoreElements(); shark.onClick(x, y))
                  shark = (Shark)e.nextElement();
               
               playShotSounds();
               
               addBubble(x - 10, y - 10);
            }
         }
         else
         {
            // The tank area runs from x 20 to 443 and y 31 to 299. With a star potion the drop is
            // free. Otherwise clickIncome is charged first, and dropFood gives it back if the food
            // limit is already reached.
            if(x < 444 && x > 19 && y < 300 && y > 30)
            {
               if(starPotionActive)
               {
                  dropFood(x, y, 0);
               }
               else if(spendMoney(clickIncome))
               {
                  dropFood(x, y, 0);
               }
            }            
         }
      }
      else
      {
         if(y > 40)
         {
            onMouseDrag(x, y);
         }
      }
   }
   
   
   /**
    * Sound 11 plays on every shot. About half of shots, the even draws, also play sound 17. About
    * one in ten, when the draw divides by 10, add sound 16.
    */
   private void playShotSounds()
   {
      if((applet.random.nextInt() % 2) == 0)
      {
         applet.playSound(11);
      }
      else
      {
         applet.playSound(11);
         applet.playSound(17);
      }
      if((applet.random.nextInt() % 10) == 0)
      {
         applet.playSound(16);
      } 
   }
   

   public void draw(PixelCanvas g)
   {  
      // The tier 2 background is drawn only once aquarium2Background is ready. Until then, a black
      // fill with a loading line is shown.
      if(applet.tierIndex == 1)
      {
         g.drawSurfaceAt(applet.assets.images[1], 0, 0);
      }
      else if(applet.tierIndex == 2 && applet.assets.aquarium2Background.isReady())
      {
         g.drawSurfaceAt(applet.assets.aquarium2Background, 0, 0);
      }
      else
      {
         g.setTint(Color.black);
         g.fillRect(0, 0, super.width, super.height);
         applet.drawText(g, "Loading Background... Please Wait...", 95, 265);
      }
      
      // This second image is drawn over whichever background was chosen on every frame.
      g.drawSurfaceAt(applet.assets.images[15], 0, 0);
      
      // Only one hint is drawn, tested in the order 2, 36, 15. Each copies a clipped 28 by 28 area
      // of the same image onto a shop slot and writes two lines of text under it. The fish hint
      // uses the slot at x 20, the other two the slot at x 70.
      if(tipsShown[2] && applet.levelIndex == 1 && applet.tierIndex == 1)
      {
         PixelCanvas gg = new PixelCanvas(g);
         gg.clipRect(20, 40, 28, 28);
         gg.drawSurfaceAt(applet.assets.images[19], 20, -134);
         applet.drawText(g, "Click here to", 35, 75);
         applet.drawText(g, "buy fish!", 53, 87);
      }
      else if(tipsShown[36] && applet.levelIndex == 1 && applet.tierIndex == 1)
      {
         PixelCanvas gg = new PixelCanvas(g);
         gg.clipRect(70, 40, 28, 28);
         gg.drawSurfaceAt(applet.assets.images[19], 70, -134);
         applet.drawText(g, "Click here to", 85, 75);
         applet.drawText(g, "buy egg piece!", 80, 87);
      }
      else if(tipsShown[15] && applet.levelIndex == 2 && applet.tierIndex == 1)
      {
         PixelCanvas gg = new PixelCanvas(g);
         gg.clipRect(70, 40, 28, 28);
         gg.drawSurfaceAt(applet.assets.images[19], 70, -134);
         applet.drawText(g, "Click here to", 85, 75);
         applet.drawText(g, "upgrade!", 102, 87);
      }
      
      // The header word matches the mode: "Free Play", "Time:" before the countdown label, or
      // "Level" before the tier-level label.
      g.font = this.font;
      g.setTint(Color.black);
      g.drawString("Money", 312, 14);
      g.setTint(Color.darkGray);
      
      if(freePlay)
      {
         g.drawString("Free Play", 385, 13);
      }
      else if(timedMode)
      {
         g.drawString("Time:", 382, 13);
      }
      else
      {
         g.drawString("Level", 389, 13);
      }
   }
   
   
   /**
    * Does nothing while frozen or outside screen state 1. Each group is brought to the front and
    * then ticked in a fixed order, so groups handled later draw above earlier ones; messages come
    * last and always end on top.
    */
   public void update()  {    
      if(frozen)
      {
         return;
      }
      else if(applet.screenState == 1)
      {
         Bubble2 sparkle;
         for(Enumeration e = sparkles.elements(); e.hasMoreElements(); sparkle.tick())
            sparkle = (Bubble2)e.nextElement();

         Bait bait;
         for(Enumeration e = food.elements(); e.hasMoreElements(); bait.tick())
            bait = (Bait)e.nextElement();

         Sprite swimmer;
         for(Enumeration e = fish.elements(); e.hasMoreElements();)
         {
            swimmer = (Fish)e.nextElement();
            super.scene.bringToFront(swimmer);
            swimmer.tick();
         }

         Sprite carnivore;
         for(Enumeration e = carnivores.elements(); e.hasMoreElements();)
         {
            carnivore = (Carnivore)e.nextElement();
            super.scene.bringToFront(carnivore);
            carnivore.tick();
         }

         // starcatchers lower in the tank are brought to the front after the others
         Starcatcher starcatcher;
         for(Enumeration e = starCatchers.elements(); e.hasMoreElements();)
         {
            starcatcher = (Starcatcher)e.nextElement();
            if(starcatcher.y <= 287.0)
            {
               super.scene.bringToFront(starcatcher);
               starcatcher.tick();
            }
         }

         Starcatcher lowerStarcatcher;
         for(Enumeration e = starCatchers.elements(); e.hasMoreElements();)
         {
            lowerStarcatcher = (Starcatcher)e.nextElement();
            if(lowerStarcatcher.y > 287.0)
            {
               super.scene.bringToFront(lowerStarcatcher);
               lowerStarcatcher.tick();
            }
         }

         Pellet coin;
         for(Enumeration e = coins.elements(); e.hasMoreElements();)
         {
            coin = (Pellet)e.nextElement();
            // Coins of kind 6 are ticked but not brought forward, so they stay behind sprites
            // raised after them. Special pets of kind 3 are handled the same way below.
            if(coin.kind != 6)
            {
               super.scene.bringToFront(coin);
            }
            coin.tick();
         }

         Sprite effect;
         for(Enumeration e = effects.elements(); e.hasMoreElements();)
         {
            effect = (Sprite)e.nextElement();
            super.scene.bringToFront(effect);
            effect.tick();
         }

         Sprite alien;
         for(Enumeration e = aliens.elements(); e.hasMoreElements();)
         {
            alien = (Predator)e.nextElement();
            super.scene.bringToFront(alien);
            alien.tick();
         }

         Sprite bubble;
         for(Enumeration e = bubbles.elements(); e.hasMoreElements();)
         {
            bubble = (Bubble)e.nextElement();
            super.scene.bringToFront(bubble);
            bubble.tick();
         }

         Sprite shark;
         for(Enumeration e = projectiles.elements(); e.hasMoreElements();)
         {
            shark = (Shark)e.nextElement();
            super.scene.bringToFront(shark);
            shark.tick();
         }

         for(Enumeration e = pets.elements(); e.hasMoreElements();)
         {
            swimmer = (Hunter)e.nextElement();
            super.scene.bringToFront(swimmer);
            swimmer.tick();
         }

         FishtankCreature creature;
         for(Enumeration e = specialPets.elements(); e.hasMoreElements();)
         {
            creature = (FishtankCreature)e.nextElement();
            if(creature.kind != 3)
            {
               super.scene.bringToFront(creature);
            }
            creature.tick();
         }

         Sprite messageSprite;
         for(Enumeration e = messages.elements(); e.hasMoreElements();)
         {
            messageSprite = (Sprite)e.nextElement();
            super.scene.bringToFront(messageSprite);
            messageSprite.tick();
         }

         // The countdown runs only while no alien or projectile is present. It never moves while
         // alienType is 0, which buildLevel leaves in place on levels with no alien.
         if(!alienSpawned && !projectileFired)
         {
            if(alienType != 0)
               alienCountdown--;
            
            if(alienCountdown == 211)
            {
               applet.playSound(13); 
               // The warning dialogs read the flags through applet.gameScreen. Only the first
               // matching unseen dialog appears, and it sets applet mode 1 and marks its flag so
               // it is not shown again.
               if(applet.gameScreen.tipsShown[3] == false && applet.levelIndex == 2 && applet.tierIndex == 1)
               {
                  applet.showSmallDialog("DANGER!", "A vicious alien is about to enter\n your tank! Defeat it with your laser\n weapon by clicking on it!", "Click to Continue", 2);
                  applet.mode = 1;
                  applet.gameScreen.tipsShown[3] = true;
               }
               else if(applet.gameScreen.tipsShown[4] == false && applet.levelIndex == 2 && applet.tierIndex == 1)
               {
                  applet.showSmallDialog("ENEMY APPROACHING!", "Battle Tip: Shoot the alien's head\n to push it downwards! Shoot its\n tail to deflect it upwards!", "Click to Continue", 2);
                  applet.mode = 1;
                  applet.gameScreen.tipsShown[4] = true;
               }
               else if(applet.gameScreen.tipsShown[17] == false && applet.levelIndex == 3 && applet.tierIndex == 2)
               {
                  applet.showSmallDialog("WARNING!", "A new breed of alien is fast\n approaching!  Lasers can't hurt it,\n so find another way to defeat it!", "Click to Continue", 2);
                  applet.mode = 1;
                  applet.gameScreen.tipsShown[17] = true;
               }
               else if(applet.gameScreen.tipsShown[18] == false && applet.levelIndex == 4 && applet.tierIndex == 2)
               {
               }
            }
            else if(alienCountdown == 210)
            {
               // One frame after the warning sound, the current tip is cleared and a highlighted
               // text naming the alien kind is shown. Type 10 is reported as several signatures,
               // and types 4 and 5 by their own labels.
               hideMessage();
               FloatingText message;
               if(alienType == 10)
               {
                  message = new FloatingText(applet, super.scene, "Multiple Alien Signatures Detected", messages);
               }
               else if(alienType == 4)
               {
                  message = new FloatingText(applet, super.scene, "Alien Signature Type-G Detected", messages);
               }
               else if(alienType == 5)
               {
                  message = new FloatingText(applet, super.scene, "Alien Signature Type-D Detected", messages);
               }
               else
               {
                  message = new FloatingText(applet, super.scene, "Enemy Approaching", messages);
               }
               message.highlighted = true;
               message.restart();
               
            }
            else if(alienCountdown <= 0)
            {
               // The next alien type is picked right after spawning. On 1-5 it is type 10 or type
               // 3, about half each. On 2-5, type 10 first becomes 5 or 4. Then about one draw in
               // ten swaps 4 and 5; if that misses, about one in twenty switches to type 10.
               spawnAliens();
               
               if(applet.tierIndex == 1 && applet.levelIndex == 5)
               {
                  if((applet.random.nextInt() % 2) == 0)
                     alienType = 10;
                  else
                     alienType = 3;
               }
               else if (applet.tierIndex == 2 && applet.levelIndex == 5)
               {
                  if(alienType == 10)
                  {   
                     if((applet.random.nextInt() % 2) == 0)
                        alienType = 5;
                     else
                        alienType = 4;
                  }
                  
                  if((applet.random.nextInt() % 10) == 0)
                  {   
                     if(alienType == 5)
                        alienType = 4;
                     else
                        alienType = 5;
                  }
                  else if((applet.random.nextInt() % 20) == 0)
                  {   
                     alienType = 10;
                  }
               }
               
               alienCountdown = 3000;
            }
         }
         
         // All three flags are false only if no fish, carnivore or starcatcher was ever added, or
         // if code elsewhere cleared them. Level 1-1 gets the replacement-fish dialog with mode 2;
         // every other level gets game over with mode 0.
         if(!hasFish && !hasCarnivores && !hasStarCatchers && applet.screenState == 1)
         {
            if(applet.levelIndex == 1 && applet.tierIndex == 1)
            {
               applet.showSmallDialog("YOUR LAST FISH HAS DIED!", "Normally this would end your game,\n but this time we'll give you\n another fish to keep playing!\n Make sure you keep it well fed!", "Click to Continue", 2);
               applet.mode = 2;
            }
            else
            {
               applet.showSmallDialog("GAME OVER", "Oops!  All of your fish have died!", "Click Here to Restart Level", 2);
               applet.mode = 0;
            }
         }
         
         frameCount++;
         
         if(applet.levelIndex == 1 && applet.tierIndex == 1 && frameCount == 150)
         {
            showMessage("Here are your first fish! Take good care of them!", false, 1);
         }
         if(applet.levelIndex == 2 && applet.tierIndex == 1 && frameCount == 150)
         {
            showMessage("On this level you will meet your 1st alien opponent!", false, 20);
         }
         // About one frame in a thousand, when the draw divides by 1000, adds a burst of 0 to 6
         // sparkles and plays the same sound buildLevel plays.
         if((applet.random.nextInt() % 1000) == 0)
         {
            int count = (applet.random.nextInt() % 4) + 2;
            while(count-- >= 0)
            {
               addSparkles();
            }
            applet.playSound(1);
         }
         
         elapsedSeconds = (int)((System.currentTimeMillis() - lastResetMillis) / 1000L);
         
         if(applet.levelIndex == 1 && applet.tierIndex == 1 && eggWaiting)
         {
            // Ticks are counted only on frames where the player could afford an egg piece, so a
            // player without the cash does not get the hint back.
            if(money > eggPrice)
               eggWaitTicks++;
            if(eggWaitTicks > 1500)
               tipsShown[36] = true;
         }
         
         if(timedMode)
         {
            // The label is rebuilt only when a new second begins. The seconds are zero-padded, so
            // 125 seconds left reads 2:05.
            if(elapsedSeconds != lastElapsed)
            {
               int secondsLeft = timeLimit - elapsedSeconds;
               
               // Once the time runs out, the level ends with a summary screen given fishType 1,
               // and screen state 4 stops further play frames.
               if (secondsLeft < 0)
               {
                  LevelSummaryScreen summary = new LevelSummaryScreen(applet, 1);
                  
                  detach(super.scene);
                  super.scene.addItem(summary);
                  super.scene.bringToFront(summary);
                  summary.addButton();
                  applet.screenState = 4;
                  applet.playSound(21);
               }
               
               String label = secondsLeft / 60 + ":";               
               if(secondsLeft % 60 < 10)
                  label += "0";               
               label += secondsLeft % 60;
               levelLabel.setText(label);
               lastElapsed = elapsedSeconds;
            }
         }
         
         return;
      }
   }
   
   
   /**
    * Keys act only during play. P or space pauses with mode 5, C asks to clear pets with mode 4, B
    * adds a sparkle burst, and R asks to restart with mode 6. Each dialog's answer is handled by
    * the applet through the mode value.
    */
   public void keyDown(int key, boolean ctrl, boolean shift)
   {
      if(applet.screenState == 1)
      {
         if(key == 'p' || key == 'P' || key == ' ')
         {
            applet.showSmallDialog("GAME PAUSED", "Click to resume game", "Resume Game", 2);
            applet.mode = 5;   
         }
         else if(key == 'c' || key == 'C')
         {
            applet.showSmallDialog("CLEAR PETS", "Are you sure you wish to\n delete all of your pets?", null, 1);
            applet.mode = 4;
         }
         else if(key == 'b' || key == 'B')
         {
            int count = (applet.random.nextInt() % 4) + 2;
            while(count-- >= 0)
            {
               addSparkles();
            }
            applet.playSound(1);
         }
         else if(key == 'r' || key == 'R')
         {
            applet.showSmallDialog("RESTART LEVEL", "Are you sure you wish to restart?", null, 1);
            applet.mode = 6;
         }
      }
   }
   

   public void buttonPressed(int id)
   {
      // Ids up to 7 are shop buttons. buttonClicked handles the pinned ids 10 to 12.
      if(id <= 7)
         handleButton(id);
   }
   

   /**
    * These are the three pinned buttons. Id 10 opens the menu screen and id 12 pauses like the P
    * key. Id 11 flips sound and sets the button's raised state to the opposite of the new sound
    * setting, so the button shows raised while sound is off; the tick then refreshes its look.
    */
   public void buttonClicked(int id)
   {
      if(id == 10)
      {
         applet.showMenuScreen();
      }
      else if(id == 11)
      {
         applet.soundEnabled = !applet.soundEnabled;
         soundButton.raised = !applet.soundEnabled;
         soundButton.tick();
      }
      else if(id == 12)
      {
         applet.showSmallDialog("GAME PAUSED", "Click to resume game", "Resume Game", 2);
         applet.mode = 5;
      }
   }
   
   /**
    * Holding any button does nothing here. Purchases and pinned actions run from buttonPressed and
    * buttonClicked.
    */
   public void buttonHeld(int id)
   {
   }

}
