/*
 * Checks how the game starts. The title screen comes first, toIntro leads to the intro with its
 * tank screen and a "SessionStart" call recorded in JSObject.calls, and a click then opens level
 * 1-1 with 200 money, two fish and a welcome message. A second test checks that clicks on the
 * title before loading start no session.
 */
package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import netscape.javascript.JSObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.TankScreen;
import unnamed.TitleScreen;

class StartTest
{
   GameDriver game;

   @AfterEach
   void close()
   {
      game.close();
   }

   @Test
   void titleThenIntroThenTankAtLevelOneOne() throws Exception
   {
      game = new GameDriver("");
      assertTrue(game.find(TitleScreen.class) != null);
      game.toIntro();
      // Polls up to 100 times at 20 ms, about two seconds, since the call arrives on another
      // thread.
      for (int i = 0; i < 100 && !JSObject.calls.contains("SessionStart"); i++)
         Thread.sleep(20);   // the page call runs on a thread of its own
      assertTrue(JSObject.calls.contains("SessionStart"));
      assertNull(game.find(TitleScreen.class));
      assertNotNull(game.find(TankScreen.class));

      game.click(236, 315);
      game.frames(1);
      assertNull(game.find(TankScreen.class));
      assertEquals(1, game.applet.screenState);
      assertEquals(200, game.applet.gameScreen.money);
      assertTrue(game.labels().contains("$200|"), game.labels());
      assertTrue(game.labels().contains("1-1|"), game.labels());
      assertEquals(2, game.applet.gameScreen.fish.size());
      assertTrue(game.applet.gameScreen.messageBox.label.startsWith("Welcome"));
   }

   @Test
   void titleIgnoresClicksUntilLoaded() throws Exception
   {
      game = new GameDriver("");
      // This click comes before any loading frames have run, so sessionStarted must stay false.
      game.click(236, 200);
      game.frames(1);
      assertFalse(game.applet.sessionStarted);
   }
}
