/*
 * Drives the game through a GameDriver to check the pet select screen, the mode select screen for
 * time trial and free play, the level summary that follows, and how chosen pets behave in the
 * tank. Each test builds its driver from a cookie made by progress, which awards pets through
 * setLevelBit on a throwaway driver and returns the file that driver wrote. toTank then leads to
 * the selection screens. card clicks raise pet cards, and nextLevel starts play. Results are read
 * from applet fields and from the TankScene that tank returns, with pet kinds folded into a
 * bitmask by kinds.
 */
package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.*;

class PetScreensTest
{
   /**
    * Assigned at the start of each test and closed after every test by close.
    */
   GameDriver game;

   @AfterEach
   void close()
   {
      game.close();
   }

   /** The progress cookie as the program writes it when it awards these pets. */
   static String progress(int... pets) throws Exception
   {
      GameDriver first = new GameDriver("");
      for (int i = 0; i < pets.length; i++)
         first.applet.setLevelBit(pets[i]);
      // The cookie file is read while the driver is still open, and the caller passes its text to
      // a fresh driver.
      String saved = new String(Files.readAllBytes(first.cookies.toPath()));
      first.close();
      return saved;
   }

   /** Clicks the pet card in row 0..2, column 0..4 (rows at 75, 175, or at 50, 125, 200 with Brinkley). */
   void card(int row, int column, boolean threeRows)
   {
      // Example: column 2 gives x = 59 + 176 = 235. In two rows, row 0 is at y 109. In three rows,
      // row 2 is at y 84 + 150 = 234.
      game.click(59 + column * 88, (threeRows ? 84 + row * 75 : 109 + row * 100));
   }

   void nextLevel()
   {
      // The fixed position of the next level button. One frame lets the game act on the click.
      game.click(236, 317);
      game.frames(1);
   }

   void press(Button button)
   {
      // Clicking 5 pixels inside the button's top-left corner keeps the click on the button
      // whatever its size.
      game.click(button.x + 5, button.y + 5);
      game.frames(1);
   }

   TankScene tank()
   {
      return game.applet.gameScreen;
   }

   int kinds(java.util.Vector pets)
   {
      int kinds = 0;
      for (int i = 0; i < pets.size(); i++)
         kinds += 1 << (pets.elementAt(i) instanceof Hunter ? ((Hunter) pets.elementAt(i)).kind
            : ((FishtankCreature) pets.elementAt(i)).kind);
      return kinds;
   }

   @Test
   void petSelectShowsSavedPetsTakesThreeAndStartsTheLevel() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5));
      game.toTank();
      assertNotNull(game.find(PetSelectScreen.class));
      String names = game.labels();
      String[] pets = {"Itchy", "Stinky", "Niko", "Prego", "Zorf"};
      for (int i = 0; i < pets.length; i++)
         assertTrue(names.contains(pets[i] + "|"), names);
      // Four cards are clicked in the top row, and the game is expected to take only three.
      for (int column = 0; column < 4; column++)
         card(0, column, false);   // the fourth is refused
      nextLevel();
      assertNull(game.applet.dialog);
      assertNull(game.find(PetSelectScreen.class));
      assertEquals(1, game.applet.screenState);
      assertEquals("2-1", game.applet.tierIndex + "-" + game.applet.levelIndex);
      // 1 << 1 is 2, and 1 << 2 | 1 << 3 is 12: kind 1 lands in pets, and kinds 2 and 3 land in
      // specialPets.
      assertEquals(1 << 1, kinds(tank().pets));
      assertEquals(1 << 2 | 1 << 3, kinds(tank().specialPets));
   }

   @Test
   void fewerThanThreeAsksAndOnlyTheRaisedCardsGo() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5));
      game.toTank();
      card(0, 0, false);
      nextLevel();
      // With a single card raised, nextLevel opens a question dialog instead of starting the
      // level.
      assertEquals("SELECT MORE PETS?", game.applet.dialog.title);
      press(game.applet.dialog.noButton);
      assertNull(game.applet.dialog);
      assertNotNull(game.find(PetSelectScreen.class));
      // Clicking a raised card a second time lowers it, so only column 1 stays raised.
      card(0, 0, false);   // Itchy lowered again
      card(0, 1, false);
      nextLevel();
      press(game.applet.dialog.yesButton);
      assertNull(game.find(PetSelectScreen.class));
      assertEquals(1, game.applet.screenState);
      assertEquals(0, tank().pets.size());
      // The one remaining card is kind 2, mask 4, which goes to specialPets and leaves pets empty.
      assertEquals(1 << 2, kinds(tank().specialPets));
   }

   @Test
   void aDragOverACardDoesNotToggleIt() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5));
      game.toTank();
      // A press, a one-pixel drag and a release over column 0's card, which the test expects to
      // leave that card unchanged.
      game.mouse(MouseEvent.MOUSE_PRESSED, 59, 109);
      game.mouse(MouseEvent.MOUSE_DRAGGED, 60, 110);
      game.mouse(MouseEvent.MOUSE_RELEASED, 60, 110);
      card(0, 1, false);
      card(0, 2, false);
      nextLevel();
      assertEquals(1 << 1, kinds(tank().pets));
   }

   /** Stops the sound thread, so that what the game plays from now on stays in its queue. */
   void keepSounds() throws Exception
   {
      game.applet.soundPlayer.stop();
      // The pause lets the stopped thread finish before the queue is emptied, so played counts
      // only sounds queued after this call.
      Thread.sleep(100);
      game.applet.soundPlayer.queue.removeAllElements();
   }

   int played(int sound)
   {
      int count = 0;
      for (int i = 0; i < game.applet.soundPlayer.queue.size(); i++)
         if (game.applet.soundPlayer.queue.elementAt(i) == game.applet.assets.sounds[sound])
            count++;
      return count;
   }

   @Test
   void timeTrialOnTheMarkedRowRunsTheClockDownToTheScore() throws Exception
   {
      // Eleven awarded pets lead to mode select instead of straight to pet select.
      game = new GameDriver(progress(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
      game.toTank();
      assertNotNull(game.find(ModeSelectScreen.class));
      game.click(90, 325);   // the left tank's Free Play row takes the mark
      game.click(90, 290);   // Time Trial takes it back
      assertNotNull(game.find(ModeSelectScreen.class));
      game.click(90, 290);   // the marked row starts
      assertNull(game.find(ModeSelectScreen.class));
      assertTrue(tank().timedMode);
      assertFalse(tank().freePlay);
      // 360 seconds, which the label below shows as 6:00.
      assertEquals(360, tank().timeLimit);
      assertEquals("1-5", game.applet.tierIndex + "-" + game.applet.levelIndex);
      assertNotNull(game.find(PetSelectScreen.class));
      card(2, 2, true);   // Brinkley, in the third row
      card(1, 2, true);
      card(1, 4, true);
      nextLevel();
      // Kind 6 gives mask 64 in pets, and kinds 9 and 11 give 512 + 2048 = 2560 in specialPets.
      assertEquals(1 << 6, kinds(tank().pets));
      assertEquals(1 << 9 | 1 << 11, kinds(tank().specialPets));
      game.frames(1);
      assertTrue(game.labels().contains("$200|6:00|"), game.labels());

      // The private start time is shifted back through reflection. Moving it back 300000 ms (five
      // minutes) leaves 1:00 of 6:00. A further 61000 ms runs past zero and ends the level.
      java.lang.reflect.Field start = TankScene.class.getDeclaredField("lastResetMillis");
      start.setAccessible(true);
      start.setLong(tank(), start.getLong(tank()) - 300000);
      game.frames(1);
      assertTrue(game.labels().contains("$200|1:00|"), game.labels());
      keepSounds();
      start.setLong(tank(), start.getLong(tank()) - 61000);
      game.frames(1);
      assertNotNull(game.find(LevelSummaryScreen.class));
      assertEquals(4, game.applet.screenState);
      game.frames(100);
      // Sound 2 is expected once per stats row, and sound 7 only after the rows, for the total.
      assertEquals(4, played(2));   // the rows up to the guppies and the starcatchers
      assertEquals(0, played(7));
      game.frames(10);
      assertEquals(1, played(7));   // the total score
      // A click followed by 40 frames closes the summary and returns to mode select.
      game.click(200, 200);
      game.frames(40);
      assertNull(game.find(LevelSummaryScreen.class));
      assertNotNull(game.find(ModeSelectScreen.class));
   }

   @Test
   void theSecondTankThumbnailStartsItsMarkedTimeTrialOfTenMinutes() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
      game.toTank();
      // A click on the right thumbnail starts its marked mode directly. The 600-second limit is
      // ten minutes, at level 2-5.
      game.click(235, 175);
      assertTrue(tank().timedMode);
      assertEquals(600, tank().timeLimit);
      assertEquals("2-5", game.applet.tierIndex + "-" + game.applet.levelIndex);
      assertNotNull(game.find(PetSelectScreen.class));
   }

   @Test
   void freePlayOnTheSecondTankEndsInStatsRowsEachWithItsSound() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
      game.toTank();
      // The first click marks the free play row and the second starts it, as with time trial
      // above.
      game.click(235, 325);
      game.click(235, 325);
      assertTrue(tank().freePlay);
      assertFalse(tank().timedMode);
      assertEquals("2-5", game.applet.tierIndex + "-" + game.applet.levelIndex);
      nextLevel();
      // No card is raised, so the question dialog is answered Yes.
      press(game.applet.dialog.yesButton);
      assertEquals(1, game.applet.screenState);
      // The money label is followed by an empty label where time trial shows its clock.
      assertTrue(game.labels().contains("$200||"), game.labels());

      tank().money = 40000;   // as earned
      tank().addShopItem(4);  // as when a fish grows
      // x 175 and x 275 are the centres of shop slots 3 and 5, at 50 pixels per slot with slot 0
      // centred at 25.
      game.click(175, 20);    // a starcatcher unlocks the weapon and the egg
      game.click(275, 20);
      game.click(275, 20);
      game.click(275, 20);
      keepSounds();
      game.frames(1);
      assertNotNull(game.find(LevelSummaryScreen.class));
      int[] rows = {29, 49, 69, 89, 109};
      for (int i = 0; i < rows.length; i++)
      {
         // Each row's target frame is counted from when the summary opened. The first step is 29 -
         // 1 = 28 because one frame already ran, and each later step is 20.
         game.frames(rows[i] - (i == 0 ? 1 : rows[i - 1]));
         assertEquals(i + 1, played(2), "row " + i);
      }
      assertEquals(0, played(7));
      // The total's sound is expected 20 frames after the last row.
      game.frames(20);
      assertEquals(1, played(7));   // total money earned
   }

   Pellet pearl()
   {
      // Returns the first kind 6 Pellet among the scene items, or null when none is present.
      for (int i = 0; i < game.applet.scene.items.size(); i++)
         if (game.applet.scene.items.elementAt(i) instanceof Pellet
            && ((Pellet) game.applet.scene.items.elementAt(i)).kind == 6)
            return (Pellet) game.applet.scene.items.elementAt(i);
      return null;
   }

   /** Runs frames until the check holds, at most the given number; true if it came to hold. */
   boolean framesUntil(int most, java.util.function.BooleanSupplier check)
   {
      for (int i = 0; i < most; i++)
      {
         // The check runs before each frame, so a check that already holds runs no frames. The
         // final check covers the last frame.
         if (check.getAsBoolean())
            return true;
         game.frames(1);
      }
      return check.getAsBoolean();
   }

   @Test
   void zorfFeedsStinkyCollectsAndNikoMakesAPearl() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5));
      // Seed 1 fixes the game's random numbers, so the waits below run the same way each time.
      game.applet.random.setSeed(1);
      game.toTank();
      card(0, 4, false);
      card(0, 1, false);
      card(0, 2, false);
      nextLevel();
      assertTrue(framesUntil(1000, () -> tank().food.size() > 0));   // hungry fish, Zorf drops food
      assertTrue(framesUntil(1000, () -> tank().money > 200));       // Stinky picks up a coin
      assertTrue(framesUntil(2000, () -> pearl() != null));
      assertEquals(2, tank().fish.size());
      int money = tank().money;
      Pellet pearl = pearl();
      // Waits until a click 18 pixels into the pearl reaches the pearl itself and not a sprite
      // over it.
      assertTrue(framesUntil(100, () -> game.applet.scene.findItemAt(pearl.x + 18, pearl.y + 18) == pearl));
      game.click(pearl.x + 18, pearl.y + 18);
      game.frames(40);
      // Collecting the pearl within 40 frames must add at least 200 to the money read before the
      // click.
      assertTrue(tank().money >= money + 200, "" + tank().money);
   }

   @Test
   void brinkleyDivesForFoodBelowNoFasterThanItsCap() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5, 6));
      game.applet.random.setSeed(1);
      game.toTank();
      card(2, 2, true);   // Brinkley alone
      nextLevel();
      press(game.applet.dialog.yesButton);
      Hunter brinkley = (Hunter) tank().pets.elementAt(0);
      // Brinkley is placed at y 85 with food dropped straight below it at y 200. Its fastest
      // downward speed over 30 frames must stay under 4.5.
      brinkley.posY = 85;
      tank().dropFood((int) brinkley.posX, 200, 0);
      double fastest = 0;
      for (int i = 0; i < 30; i++)
      {
         game.frames(1);
         fastest = Math.max(fastest, brinkley.velY);
      }
      assertTrue(fastest < 4.5, "" + fastest);
   }

   @Test
   void itchyFightsTheAlienWhileWadsworthSheltersTheGuppies() throws Exception
   {
      game = new GameDriver(progress(1, 2, 5, 7));
      game.applet.random.setSeed(1);
      game.toTank();
      card(0, 0, false);
      card(0, 4, false);
      card(1, 0, false);
      nextLevel();
      // The static Fish.chasing flag is false before any alien and true one frame after the first
      // alien appears.
      assertFalse(Fish.chasing);
      assertTrue(framesUntil(3100, () -> tank().aliens.size() > 0));
      Predator alien = (Predator) tank().aliens.elementAt(0);
      double health = alien.health;
      game.frames(1);
      assertTrue(Fish.chasing);
      // Moves the kind 1 Hunter to the alien's x + 20, y + 24. The alien's health must then drop
      // within 20 frames.
      for (int i = 0; i < tank().pets.size(); i++)   // Itchy, come up to the alien's middle
         if (((Hunter) tank().pets.elementAt(i)).kind == 1)
         {
            ((Hunter) tank().pets.elementAt(i)).posX = alien.x + 20;
            ((Hunter) tank().pets.elementAt(i)).posY = alien.y + 24;
         }
      assertTrue(framesUntil(20, () -> alien.health < health));
   }
}
