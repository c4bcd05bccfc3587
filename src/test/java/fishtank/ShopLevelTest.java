/*
 * Drives a GameDriver through the shop bar and the level flow. start boots from a cookie string
 * and, when pet select appears, confirms it with no pets to enter the tank. grow forces the first
 * fish to a growth stage by feeding it Bait directly, and buy clicks a 50-pixel shop slot. Tests
 * check prices and captions, upgrade caps, the second tank's items, the summary after the third
 * egg piece, the saved cookie and its reload, and clearing progress by key. The tank field caches
 * the TankScene that start finds, while static counters such as Bait.count and Bait.total are read
 * as purchases change them.
 */
package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.*;

class ShopLevelTest
{
   GameDriver game;
   TankScene tank;

   @AfterEach
   void close()
   {
      game.close();
   }

   /** Starts the game on the given cookies and opens the tank (through pet select from 2-1 on). */
   void start(String cookies) throws Exception
   {
      game = new GameDriver(cookies);
      game.toTank();
      if (game.find(PetSelectScreen.class) != null)
      {
         game.click(236, 315);   // next level, then Yes on "SELECT MORE PETS?"
         game.frames(1);
         game.click(170, 225);
         game.frames(1);
      }
      // Read only after pet select has been passed, so it is the scene the level plays in.
      tank = game.applet.gameScreen;
   }

   /** Feeds the first fish until it reaches the growth stage. */
   void grow(int stage)
   {
      Fish fish = (Fish) tank.fish.elementAt(0);
      // Each onCollect call feeds one new Bait. The loop runs zero times if the fish is already at
      // the stage, and the frame afterwards lets the game react to the growth.
      while (fish.growth < stage)
         fish.onCollect(new Bait(game.applet, 0, 0, 0));
      game.frames(1);
   }

   /** Presses the shop slot (0, 1, 2...: 50 pixels each). */
   void buy(int slot)
   {
      // Example: slot 3 is clicked at x 175 in the top bar at y 20.
      game.click(slot * 50 + 25, 20);
      game.frames(1);
   }

   String cookieFile() throws Exception
   {
      return new String(Files.readAllBytes(game.cookies.toPath()));
   }

   void finishLevel()
   {
      // Growth to stage 2 and 1000 money allow three buys in slot 1. The first two leave play
      // running (screenState 1), and the third ends the level.
      grow(2);
      tank.addMoney(1000);
      buy(1);
      buy(1);
      assertEquals(1, game.applet.screenState);
      buy(1);
   }

   @Test
   void guppyAndEggOnFirstLevelWithPriceAndCaption() throws Exception
   {
      start("");
      grow(1);
      assertNotNull(tank.guppyButton);
      int white = -1, black = -1;
      for (int i = 0; i < game.applet.scene.items.size(); i++)
      {
         Object item = game.applet.scene.items.elementAt(i);
         // The white $100 price must come later in the item order than its shadow, so it is drawn
         // on top.
         if (item instanceof TextLabel && "$100".equals(((TextLabel) item).text))
         {
            if (((TextLabel) item).color == java.awt.Color.white) white = i;
            else black = i;
         }
      }
      assertTrue(black >= 0 && white > black, "white price drawn over its shadow");

      // Hovering over slot 0 makes the caption visible, and the last visible TextLabel2 found is
      // taken as that caption.
      game.mouse(MouseEvent.MOUSE_MOVED, 25, 20);
      TextLabel2 caption = null;
      for (int i = 0; i < game.applet.scene.items.size(); i++)
         if (game.applet.scene.items.elementAt(i) instanceof TextLabel2
            && ((Sprite) game.applet.scene.items.elementAt(i)).visible)
            caption = (TextLabel2) game.applet.scene.items.elementAt(i);
      assertEquals("buy guppy", caption.text);
      game.mouse(MouseEvent.MOUSE_MOVED, 200, 200);
      assertFalse(caption.visible);

      // A press that drags by 2 pixels still counts as one purchase: 2 fish become 3, and 200
      // money becomes 100.
      game.mouse(MouseEvent.MOUSE_PRESSED, 25, 20);
      game.mouse(MouseEvent.MOUSE_DRAGGED, 27, 21);   // a press that moves buys once
      game.mouse(MouseEvent.MOUSE_RELEASED, 27, 21);
      game.frames(1);
      assertEquals(3, tank.fish.size());
      assertEquals(100, tank.money);
      game.mouse(MouseEvent.MOUSE_MOVED, 200, 200);
      game.mouse(MouseEvent.MOUSE_MOVED, 25, 20);
      assertTrue(caption.visible && game.applet.scene.items.contains(caption), "the caption again after a purchase");
      buy(0);
      // At 0 money this buy is refused, leaving 4 fish.
      buy(0);   // short of money: nothing bought
      assertEquals(4, tank.fish.size());
      assertEquals(0, tank.money);

      assertNull(tank.eggButton);
      grow(2);
      assertNotNull(tank.eggButton);
      assertTrue(game.labels().contains("$150|"), game.labels());
   }

   @Test
   void upgradesCarnivoreAndWeaponStopAtTheirCaps() throws Exception
   {
      start("INSANIQUARIUM=20\n");   // pets 2 and 4: level 1-3
      assertEquals("1-3", game.applet.tierIndex + "-" + game.applet.levelIndex);
      grow(2);
      tank.addMoney(99999);
      assertNull(tank.weaponButton);
      // Two buys in slot 1 raise Bait.count to 2, after which the food quality button leaves the
      // scene.
      buy(1);
      buy(1);
      assertEquals(2, Bait.count);
      assertFalse(game.applet.scene.items.contains(tank.foodQualityButton));

      // Each quantity buy raises the shown multiplier by one. After the buy from x 9, the total is
      // 9 and the button is gone.
      for (int n = 2; n <= 9; n++)
      {
         assertTrue(game.labels().contains("x " + n + "|"), game.labels());
         buy(2);
      }
      assertEquals(9, Bait.total);
      assertFalse(game.applet.scene.items.contains(tank.foodQuantityButton));

      // Slot 3 adds a carnivore. The seven weapon buys that follow, from lv2 to lv8, are expected
      // to leave weaponLevel at 9.
      buy(3);
      assertEquals(1, tank.carnivores.size());
      assertNotNull(tank.eggButton);
      for (int n = 2; n <= 8; n++)
      {
         assertTrue(game.labels().contains("lv" + n + "|"), game.labels());
         buy(4);
      }
      assertEquals(9, tank.weaponLevel);   // the purchase that reaches 9 takes the button away
      assertFalse(game.applet.scene.items.contains(tank.weaponButton));
   }

   @Test
   void secondTankSellsStarPotionExtraFoodAndStarcatchers() throws Exception
   {
      start("INSANIQUARIUM=62\n");   // five pets: 2-1
      grow(2);
      tank.addMoney(5000);
      // Slot 2 buys the star potion. The next click in open water drops food of phase 3 and uses
      // the potion up.
      buy(2);
      assertTrue(tank.starPotionActive);
      int x = 30;
      // Steps right 10 pixels at a time along y 200 until a click there would reach the tank
      // itself.
      while (game.applet.scene.findItemAt(x, 200) != tank)
         x += 10;
      game.click(x, 200);
      game.frames(1);
      assertEquals(3, ((Bait) tank.food.elementAt(0)).phase);
      assertFalse(tank.starPotionActive);

      assertNull(tank.foodQuantityUpgradeButton);
      buy(1);
      buy(1);
      assertNotNull(tank.foodQuantityUpgradeButton);
      assertTrue(game.labels().contains("x 2|"), game.labels());
      buy(1);
      assertEquals(2, Bait.total);
      // The first driver is closed here because start replaces game, and close after the test only
      // closes the second.
      game.close();

      // 190 is 62 plus 128: bits 1 to 5 and bit 7.
      start("INSANIQUARIUM=190\n");   // six pets: 2-2
      grow(2);
      tank.addMoney(5000);
      buy(3);
      assertEquals(1, tank.starCatchers.size());
      assertNotNull(tank.weaponButton);
      assertNotNull(tank.eggButton);
   }

   @Test
   void thirdEggPieceShowsSummaryThenNextLevelWithPet() throws Exception
   {
      start("");
      finishLevel();
      assertEquals(4, game.applet.screenState);
      assertEquals(0, tank.fish.size());
      assertNotNull(game.find(LevelSummaryScreen.class));
      // The number after the cookie's key holds exactly one set bit after the first level.
      int bits = Integer.parseInt(cookieFile().trim().substring("INSANIQUARIUM=".length()));
      assertEquals(1, Integer.bitCount(bits));
      assertFalse(game.applet.cookieMissing);

      // 175 frames bring the summary far enough for its Read More button to be clicked.
      game.frames(175);
      game.click(330, 290);   // Read More!
      game.frames(1);
      assertEquals("SAVING YOUR GAME", game.applet.dialog.title);
      // The dialog's button is clicked 30 pixels above its bottom edge, which is found from
      // totalHeight with the top at y 20.
      game.click(236, 20 + game.applet.dialog.totalHeight - 30);
      game.frames(1);
      assertNull(game.applet.dialog);

      // The click registers at once, but the summary closes on the next frame, opening 1-2 with
      // two fish and one awarded pet.
      game.click(200, 100);
      assertNotNull(game.find(LevelSummaryScreen.class));
      game.frames(1);
      assertNull(game.find(LevelSummaryScreen.class));
      assertEquals(1, game.applet.screenState);
      assertTrue(game.labels().contains("1-2|"), game.labels());
      assertEquals(2, tank.fish.size());
      assertEquals(1, tank.pets.size() + tank.specialPets.size());
   }

   @Test
   void lastLevelOfTheFirstTankLeadsToTwoOne() throws Exception
   {
      start("INSANIQUARIUM=30\n");   // four pets: pet select, then 1-5
      assertEquals("1-5", game.applet.tierIndex + "-" + game.applet.levelIndex);
      grow(2);
      tank.addMoney(99999);
      buy(3);
      buy(5);
      buy(5);
      buy(5);
      assertNotNull(game.find(LevelSummaryScreen.class));
      assertEquals("2-1", game.applet.tierIndex + "-" + game.applet.levelIndex);
      // Finishing 1-5 saves a cookie value of 62, which is bits 1 to 5.
      assertTrue(cookieFile().contains("INSANIQUARIUM=62"));
      game.click(200, 100);
      // 32 frames cover the close delay that the next test measures.
      game.frames(32);
      assertNotNull(game.find(PetSelectScreen.class));
   }

   @Test
   void summaryClosesAboutThirtyOneFramesAfterAnEarlyClick() throws Exception
   {
      start("");
      finishLevel();
      game.click(200, 100);
      game.frames(30);
      assertNotNull(game.find(LevelSummaryScreen.class));
      game.frames(2);
      assertNull(game.find(LevelSummaryScreen.class));
   }

   @Test
   void summarySaysNotSavedWhenThePageKeepsNoCookie() throws Exception
   {
      start("");
      // Pointing the cookie property at a path that cannot be written makes the save fail, so
      // cookieMissing is set.
      System.setProperty("cookie.file", "/nonexistent/dir/cookies");
      finishLevel();
      assertTrue(game.applet.cookieMissing);
      game.frames(1);
      game.click(400, 290);   // Read More! moves right
      game.frames(1);
      assertEquals("SAVING YOUR GAME", game.applet.dialog.title);
      assertTrue(game.applet.dialog.lines[0].startsWith("Your game was NOT saved"));
   }

   @Test
   void savedProgressOpensTheNextLevelAfterARestart() throws Exception
   {
      start("");
      finishLevel();
      String saved = cookieFile();
      game.close();

      game = new GameDriver(saved);
      game.toIntro();
      // Saved progress shows images[10] on the intro button, whereas after clearing, images[12]
      // shows.
      assertSame(game.applet.assets.images[10], ((Button) game.find(Button.class)).image);
      game.click(236, 315);
      game.frames(1);
      assertTrue(game.labels().contains("1-2|"), game.labels());
      assertEquals(2, game.applet.levelIndex);
   }

   @Test
   void clearPetsKeyAsksThenWipesProgress() throws Exception
   {
      start("INSANIQUARIUM=8\n");
      game.key('c');
      assertEquals("CLEAR PETS", game.applet.dialog.title);
      // In the CLEAR PETS dialog, No is at x 290 and Yes at x 170, both on y 205.
      game.click(290, 205);   // No
      assertNull(game.applet.dialog);
      assertTrue(cookieFile().contains("INSANIQUARIUM=8"));

      game.key('c');
      game.click(170, 205);   // Yes
      game.frames(1);
      assertTrue(cookieFile().contains("INSANIQUARIUM=0"));
      // Bit 3 is the single bit of the value 8 that was cleared.
      assertFalse(game.applet.cookieBits[3]);
      assertNotNull(game.find(TankScreen.class));
      assertSame(game.applet.assets.images[12], ((Button) game.find(Button.class)).image);
      game.click(236, 315);
      game.frames(1);
      assertTrue(game.labels().contains("1-1|"), game.labels());
   }
}
