/*
 * Plays the tank on level 1-1, or 1-2 from a cookie, through GameDriver. start enters the tank and
 * swaps the SoundPlayer for one whose enqueue records each clip in played instead of queuing it,
 * so played(int) checks by reference against the asset sounds. Tests cover dropping food and its
 * cost, fish eating, growing and dropping coins, coin collection and glass taps on drag, messages
 * and bubble bursts, the out-of-cash loan, and the dialogs when the last fish dies. openWater
 * finds a point where a click reaches the tank itself rather than a sprite on it.
 */
package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AudioClip;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.Bait;
import unnamed.Bubble2;
import unnamed.Fish;
import unnamed.Marker;
import unnamed.Pellet;
import unnamed.SoundPlayer;
import unnamed.Sprite;
import unnamed.TankScene;

class TankPlayTest
{
   GameDriver game;
   TankScene tank;
   /**
    * Filled by the replacement player and emptied only where a test calls removeAllElements.
    */
   Vector played = new Vector();

   @AfterEach
   void close()
   {
      game.close();
   }

   void start(String cookies) throws Exception
   {
      game = new GameDriver(cookies);
      game.toTank();
      tank = game.applet.gameScreen;
      // The running player is stopped before its replacement is assigned. The replacement ignores
      // the loop count.
      game.applet.soundPlayer.stop();
      game.applet.soundPlayer = new SoundPlayer()
      {
         public synchronized void enqueue(AudioClip clip, int loop)
         {
            played.addElement(clip);
         }
      };
   }

   boolean played(int sound)
   {
      return played.contains(game.applet.assets.sounds[sound]);
   }

   /** A point of the tank's food area where a click reaches the tank itself. */
   int[] openWater()
   {
      // Scans a 10-pixel grid row by row from (30, 50) and returns the first hit. It returns null
      // when nothing is hit, and clickWater then throws NullPointerException.
      for (int y = 50; y < 290; y += 10)
         for (int x = 30; x < 430; x += 10)
            if (game.applet.scene.findItemAt(x, y) == tank)
               return new int[] { x, y };
      return null;
   }

   void clickWater()
   {
      int[] p = openWater();
      game.click(p[0], p[1]);
   }

   /** Both fish have just eaten: no hunger warnings for a while. */
   void fed()
   {
      for (int i = 0; i < tank.fish.size(); i++)
         ((Fish) tank.fish.elementAt(i)).hunger = 800;
   }

   /** Runs frames until the condition holds, at most n. */
   void framesUntil(int n, java.util.function.BooleanSupplier done)
   {
      // The condition is checked before each frame and asserted at the end, so the test fails if
      // it never holds within n frames.
      for (int i = 0; i < n && !done.getAsBoolean(); i++)
         game.frames(1);
      assertTrue(done.getAsBoolean());
   }

   @Test
   void clickInTankCostsFiveAndDropsASinkingPelletUpToTheLimit() throws Exception
   {
      start("");
      fed();
      // y 20 is in the top bar, so the click costs nothing.
      game.click(236, 20);   // the top bar is outside the food area
      assertEquals(200, tank.money);
      clickWater();
      assertEquals(195, tank.money);
      assertTrue(game.labels().contains("$195|"), game.labels());
      assertTrue(played(10));
      Sprite bait = (Bait) tank.food.firstElement();
      int y = bait.y;
      // The pellet sinks one pixel per frame: after 5 frames it is at y + 5.
      game.frames(5);
      assertEquals(y + 5, bait.y);

      clickWater();   // one pellet at a time on 1-1: refunded, no tip while a message shows
      assertEquals(195, tank.money);
      assertEquals(1, tank.food.size());
      assertFalse(tank.messageBox.label.startsWith("You can only"));
      // Waits for the welcome message to expire and the pellet to be gone.
      framesUntil(400, () -> tank.messageBox.lifetime <= 0 && tank.food.size() == 0);
      clickWater();
      clickWater();
      // The first click buys a pellet (195 - 5 = 190), and the second, refused, now shows the tip.
      assertEquals(190, tank.money);
      assertEquals("You can only drop 1 food pellet at a time for now", tank.messageBox.label);
      assertTrue(game.applet.scene.items.contains(tank.messageBox));
   }

   @Test
   void fishEatGrowAndDropCoinsThatSinkRestAndVanish() throws Exception
   {
      start("");
      Fish fish = (Fish) tank.fish.elementAt(0);
      framesUntil(20000, () -> {
         if (tank.food.size() == 0 && fish.hunger < 500)
         {
            // Feeds from y 45 above the fish, with x clamped to 25..440, whenever no food is out
            // and hunger is under 500, until a coin appears.
            int x = Math.min(Math.max((int) fish.posX + 20, 25), 440);
            if (game.applet.scene.findItemAt(x, 45) == tank)
               game.click(x, 45);
         }
         return tank.coins.size() > 0;
      });
      boolean grown = false;
      for (int i = 0; i < tank.fish.size(); i++)
         grown |= ((Fish) tank.fish.elementAt(i)).growth >= 1;
      assertTrue(grown);
      Pellet coin = (Pellet) tank.coins.firstElement();
      int y = coin.y;
      game.frames(10);
      assertTrue(coin.y > y);
      // The coin sinks to rest at y 295 and is still there 200 frames later. It must vanish within
      // 60 more frames without adding money.
      framesUntil(600, () -> coin.y == 295);
      game.frames(200);
      assertTrue(game.applet.scene.items.contains(coin));   // resting: 250 frames on 1-1
      int money = tank.money;
      framesUntil(60, () -> !game.applet.scene.items.contains(coin));
      assertFalse(tank.coins.contains(coin));
      assertEquals(money, tank.money);
   }

   @Test
   void clickedCoinGlidesToTheCounterAndDragsTapTheGlass() throws Exception
   {
      start("");
      // A kind 1 coin is expected to be worth 15: 200 becomes 215.
      tank.addCoin(200, 150, 1);
      Pellet coin = (Pellet) tank.coins.firstElement();
      game.click(coin.x + 5, coin.y + 5);
      assertTrue(played(8));
      framesUntil(40, () -> !game.applet.scene.items.contains(coin));
      assertEquals(215, tank.money);
      assertTrue(game.labels().contains("$215|"), game.labels());
      tank.addMoney(99999);
      // Adding 99999 to 215 is expected to give 99999, not 100214.
      assertEquals(99999, tank.money);

      Sprite fish = (Sprite) tank.fish.elementAt(0);
      tank.addCoin(100, 100, 2);
      // Drags from open water, from a fish and from a coin must each play sound 4 on release and
      // not on press.
      Sprite[] from = { tank, fish, (Sprite) tank.coins.firstElement() };
      for (int i = 0; i < from.length; i++)
      {
         int x = i == 0 ? openWater()[0] : from[i].x + 5, y = i == 0 ? openWater()[1] : from[i].y + 5;
         played.removeAllElements();
         game.mouse(MouseEvent.MOUSE_PRESSED, x, y);
         assertFalse(played(4));
         game.mouse(MouseEvent.MOUSE_DRAGGED, x + 3, y + 3);
         game.mouse(MouseEvent.MOUSE_RELEASED, x + 3, y + 3);
         assertTrue(played(4), "drag from " + from[i]);
      }
   }

   @Test
   void messagesComeAndGoAndBKeyMakesABurstThatRisesAway() throws Exception
   {
      start("");
      fed();
      assertTrue(tank.messageBox.label.startsWith("Welcome"));
      // The second message is expected 150 frames after the welcome.
      game.frames(150);
      assertTrue(tank.messageBox.label.startsWith("Here are your first fish!"));
      framesUntil(200, () -> !game.applet.scene.items.contains(tank.messageBox));
      ((Fish) tank.fish.elementAt(0)).hunger = 5;
      game.frames(6);
      assertTrue(tank.messageBox.label.startsWith("Fish are hungry!"));
      assertTrue(tank.messageBox.blinking);

      // The snapshot lets the set difference below isolate the bubbles that one key press adds.
      Vector before = (Vector) tank.sparkles.clone();
      game.key('b');
      assertTrue(played(1));
      Vector burst = (Vector) tank.sparkles.clone();
      burst.removeAll(before);
      Sprite bubble = (Bubble2) burst.firstElement();
      int y = bubble.y;
      game.frames(5);
      assertTrue(bubble.y < y);
      game.frames(200);
      for (int i = 0; i < burst.size(); i++)
      {
         assertFalse(game.applet.scene.items.contains(burst.elementAt(i)));
         assertFalse(tank.sparkles.contains(burst.elementAt(i)));
      }
   }

   @Test
   void overspendingBuzzesAndAtZeroOnOneOneTheLoanDialogGivesAHundred() throws Exception
   {
      start("");
      // At 3 money a 5-money pellet is refused with buzz sound 3. The second refusal leaves one
      // Marker, not two.
      tank.money = 3;
      clickWater();
      game.frames(3);
      clickWater();   // a new warning takes the place of the last one
      assertTrue(played(3));
      assertEquals(0, tank.food.size());
      int markers = 0;
      for (int i = 0; i < game.applet.scene.items.size(); i++)
         if (game.applet.scene.items.elementAt(i) instanceof Marker)
            markers++;
      assertEquals(1, markers);
      assertNull(game.applet.dialog);
      framesUntil(60, () -> game.find(Marker.class) == null);

      // At 0 money the loan dialog freezes the tank: fish keep their positions, and clicks and
      // keys add no food or sparkles.
      tank.money = 0;
      clickWater();
      assertEquals("YOU'VE RUN OUT OF CASH!", game.applet.dialog.title);
      assertTrue(tank.frozen);
      Fish fish = (Fish) tank.fish.elementAt(0);
      double x = fish.posX, y = fish.posY;
      int sparkles = tank.sparkles.size();
      game.frames(10);
      game.click(250, 60);
      game.key('b');
      assertEquals(x, fish.posX);
      assertEquals(y, fish.posY);
      assertEquals(0, tank.food.size());
      assertEquals(sparkles, tank.sparkles.size());

      Sprite button = game.applet.dialog.yesButton;
      game.click(button.x + 10, button.y + 10);
      assertNull(game.applet.dialog);
      assertFalse(tank.frozen);
      // Yes on the loan dialog sets money to 100.
      assertEquals(100, tank.money);
      assertTrue(game.labels().contains("$100|"), game.labels());
   }

   @Test
   void lastFishDyingGivesANewFishOnOneOneAndGameOverElsewhere() throws Exception
   {
      start("");
      // Without feeding, the last fish is expected to die within 1500 frames.
      framesUntil(1500, () -> game.applet.dialog != null);
      assertEquals("YOUR LAST FISH HAS DIED!", game.applet.dialog.title);
      assertEquals(0, tank.fish.size());
      Sprite button = game.applet.dialog.yesButton;
      game.click(button.x + 10, button.y + 10);
      assertNull(game.applet.dialog);
      assertEquals(1, tank.fish.size());
      game.frames(5);
      assertNull(game.applet.dialog);
      game.close();

      // Cookie value 2 is bit 1, which opens level 1-2. There, Yes on GAME OVER restarts with 2
      // fish and 200 money.
      start("INSANIQUARIUM=2\n");
      assertEquals(2, game.applet.levelIndex);
      framesUntil(1500, () -> game.applet.dialog != null);
      assertEquals("GAME OVER", game.applet.dialog.title);
      button = game.applet.dialog.yesButton;
      game.click(button.x + 10, button.y + 10);
      assertNull(game.applet.dialog);
      assertFalse(tank.frozen);
      assertEquals(2, tank.fish.size());
      assertEquals(200, tank.money);
   }
}
