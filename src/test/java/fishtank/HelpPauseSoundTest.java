/*
 * Tests the tank's help screen, pause dialog, restart confirmation, bubble key and sound controls
 * by driving the real applet through GameDriver clicks, keys and stepped frames. Before each test
 * a fresh driver with no saved progress goes to the tank and runs five frames, and the game and
 * tank fields hold that state for the test; after each test the driver is closed. The sound tests
 * swap in SoundPlayer subclasses that count plays or queued clips instead of playing audio.
 */
package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AudioClip;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import unnamed.Button;
import unnamed.HelpScreen;
import unnamed.SoundPlayer;
import unnamed.Sprite;
import unnamed.TankScene;

class HelpPauseSoundTest
{
   GameDriver game;
   TankScene tank;

   @BeforeEach
   void start() throws Exception
   {
      // An empty cookie string means no saved progress, so the game starts at its first level.
      game = new GameDriver("");
      game.toTank();
      game.frames(5);
      tank = game.applet.gameScreen;
   }

   @AfterEach
   void close()
   {
      game.close();
   }

   /**
    * Reads the private field pageNumber by reflection, so renaming that field makes these tests
    * fail at run time with NoSuchFieldException.
    */
   int page(HelpScreen help) throws Exception
   {
      Field field = HelpScreen.class.getDeclaredField("pageNumber");
      field.setAccessible(true);
      return field.getInt(help);
   }

   String dialogTitle()
   {
      return game.applet.dialog == null ? null : game.applet.dialog.title;
   }

   @Test
   void helpPagesTurnAndContinueRunsTheTankAgain() throws Exception
   {
      game.click(379, 27);
      game.frames(1);
      HelpScreen help = (HelpScreen) game.find(HelpScreen.class);
      assertNotNull(help);
      assertTrue(tank.frozen);
      game.key('p');   // keys reach the tank only while it is the screen
      assertNull(game.applet.dialog);
      game.click(40, 20);   // previous on page 1
      game.frames(1);
      assertEquals(1, page(help));
      // Clicks next five times; the page stops at 5, so for i = 6 the expected value Math.min(6,
      // 5) is still 5.
      for (int i = 2; i <= 6; i++)
      {
         game.click(446, 20);
         game.frames(1);
         assertEquals(Math.min(i, 5), page(help));
      }
      // Previous from the last page, 5, gives 4.
      game.click(40, 20);
      game.frames(1);
      assertEquals(4, page(help));
      game.click(120, 334);   // continue
      game.frames(1);
      assertNull(game.find(HelpScreen.class));
      assertFalse(tank.frozen);
      assertEquals(1, game.applet.screenState);
   }

   @Test
   void helpRestartAsksThenYesRestartsTheLevel() throws Exception
   {
      // Money is set to a value other than the level's starting 200, so the later check of 200
      // shows the restart really reset it.
      tank.money = 123;
      game.click(379, 27);
      game.frames(1);
      game.click(350, 334);   // restart
      game.frames(1);
      assertEquals("RESTART LEVEL", dialogTitle());
      assertEquals(6, game.applet.mode);
      game.click(297, 189);   // No: back to the help, the tank still frozen
      assertNull(game.applet.dialog);
      assertNotNull(game.find(HelpScreen.class));
      assertTrue(tank.frozen);
      game.click(350, 334);
      game.click(175, 189);   // Yes
      game.frames(1);
      assertNull(game.find(HelpScreen.class));
      assertNull(game.applet.dialog);
      assertEquals(200, tank.money);
      assertFalse(tank.frozen);
      assertEquals(1, game.applet.screenState);
   }

   @Test
   void pauseButtonPAndSpaceFreezeTheTankUntilResumed() throws Exception
   {
      Sprite fish = (Sprite) tank.fish.elementAt(0);
      // way 0 uses the pause button, way 1 the 'p' key and way 2 the space bar; each pass ends by
      // resuming, so the next pass starts unpaused.
      for (int way = 0; way < 3; way++)
      {
         if (way == 0) game.click(447, 27);
         else game.key(way == 1 ? 'p' : ' ');
         game.frames(1);
         assertEquals("GAME PAUSED", dialogTitle());
         assertEquals(5, game.applet.mode);
         assertTrue(tank.frozen);
         // Positions taken before and compared after 20 frames show the fish does not move while
         // the tank is frozen.
         int x = fish.x, y = fish.y;
         game.frames(20);
         assertEquals(x, fish.x);
         assertEquals(y, fish.y);
         game.key('r');   // the dialog holds the keys
         assertEquals("GAME PAUSED", dialogTitle());
         game.click(236, 181);   // Resume Game
         assertNull(game.applet.dialog);
         assertFalse(tank.frozen);
      }
   }

   @Test
   void rRestartsTheLevelAndBReleasesBubblesThatLeaveAtTheTop() throws Exception
   {
      tank.money = 123;
      game.key('r');
      assertEquals("RESTART LEVEL", dialogTitle());
      assertEquals(6, game.applet.mode);
      game.click(175, 189);   // Yes
      assertEquals(200, tank.money);
      assertFalse(tank.frozen);

      int before = tank.sparkles.size();
      game.key('b');
      int added = tank.sparkles.size() - before;
      // One press of 'b' must add between 3 and 6 bubbles.
      assertTrue(added >= 3 && added <= 6, "" + added);
      game.frames(150);   // they rise from y 300 and go at y 64
      // After 150 frames, every bubble still in the tank's list must also still be in the scene,
      // so the two lists stay in step.
      for (int i = 0; i < tank.sparkles.size(); i++)
         assertTrue(game.applet.scene.items.contains(tank.sparkles.elementAt(i)));
   }

   @Test
   void aClipQueuedBeforeTheSoundThreadFirstWaitsIsPlayed() throws Exception
   {
      // A one-element array lets the anonymous clip change the count from inside play().
      final int[] plays = { 0 };
      final AudioClip clip = new AudioClip()
      {
         public void play() { plays[0]++; }
         public void loop() { }
         public void stop() { }
      };
      SoundPlayer player = new SoundPlayer()
      {
         public void run()
         {
            // The clip is queued before super.run(), so it is already waiting before the thread
            // first waits; the test then polls up to 100 times at 20 ms, about two seconds.
            enqueue(clip, 0);   // as a sound played at once after the player is made may be
            super.run();
         }
      };
      for (int i = 0; i < 100 && plays[0] == 0; i++)
         Thread.sleep(20);
      // Stopping the player first keeps its thread from running past the end of the test.
      player.stop();
      assertEquals(1, plays[0]);
   }

   @Test
   void soundButtonTurnsSoundOffAndOn() throws Exception
   {
      final int[] queued = { 0 };
      // The old player is stopped before the replacement, which only counts enqueue calls and
      // plays nothing.
      game.applet.soundPlayer.stop();
      game.applet.soundPlayer = new SoundPlayer()
      {
         public void enqueue(AudioClip clip, int loop)
         {
            queued[0]++;
         }
      };
      Button sound = null;
      for (int i = 0; i < game.applet.scene.items.size(); i++)
         if (game.applet.scene.items.elementAt(i) instanceof Button
            && ((Button) game.applet.scene.items.elementAt(i)).id == 11)
            sound = (Button) game.applet.scene.items.elementAt(i);

      game.click(413, 27);
      assertFalse(game.applet.soundEnabled);
      assertTrue(sound.raised);
      // With sound off, the bubbles from 'b' must queue no clip, so the count stays 0.
      game.key('b');
      assertEquals(0, queued[0]);

      game.click(413, 27);
      assertTrue(game.applet.soundEnabled);
      assertFalse(sound.raised);
      game.key('b');
      assertEquals(1, queued[0]);
   }
}
