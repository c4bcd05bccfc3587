package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.Fish;
import unnamed.FloatingText;
import unnamed.Pellet;
import unnamed.Predator;
import unnamed.Sprite;
import unnamed.StarcatcherGhost;
import unnamed.TankScene;

class AlienTest
{
   GameDriver game;
   TankScene tank;

   @AfterEach
   void close()
   {
      game.close();
   }

   /** Opens the level that the saved progress gives (levelBits as setLevelBit writes them), past the pet screen. */
   void start(int levelBits) throws Exception
   {
      game = new GameDriver("INSANIQUARIUM=" + levelBits + "\n");
      game.toTank();
      if (game.applet.screenState == 2)
      {
         game.click(236, 315);
         game.frames(1);
         yes();
      }
      tank = game.applet.gameScreen;
   }

   void yes()
   {
      Sprite button = game.applet.dialog.yesButton;
      game.click(button.x + 20, button.y + 10);
      game.frames(1);
   }

   /** Plays frame by frame until done holds; while no enemy is in, every 25 frames it picks up a coin and drops food above a fish. */
   int playUntil(BooleanSupplier done)
   {
      int i = 0;
      for (; i < 4000 && !done.getAsBoolean(); i++)
      {
         game.frames(1);
         if (i % 25 == 24 && !tank.alienSpawned && !tank.projectileFired && tank.fish.size() > 0)
         {
            if (tank.coins.size() > 0)
               game.click(((Sprite) tank.coins.elementAt(0)).x + 18, ((Sprite) tank.coins.elementAt(0)).y + 18);
            Sprite fish = (Sprite) tank.fish.elementAt(i / 25 % tank.fish.size());
            game.click(fish.x + 20, Math.max(fish.y - 20, 45));
         }
      }
      assertTrue(done.getAsBoolean());
      return i;
   }

   Predator alien()
   {
      return (Predator) tank.aliens.elementAt(0);
   }

   /** Clicks the alien where no coin lies over it. */
   void shoot(Sprite alien)
   {
      for (int d = 30; d <= 50; d += 10)
         if (game.applet.scene.findItemAt(alien.x + d, alien.y + d) == tank)
         {
            game.click(alien.x + d, alien.y + d);
            return;
         }
   }

   String banner()
   {
      for (int i = 0; i < tank.messages.size(); i++)
         if (tank.messages.elementAt(i) instanceof FloatingText && ((FloatingText) tank.messages.elementAt(i)).highlighted)
            return ((FloatingText) tank.messages.elementAt(i)).label;
      return null;
   }

   /** Level 1-2: the warning dialog, then the banner, then the alien; then shots kill it. */
   @Test
   void countdownWarnsThenAlienComesAndShotsKillIt() throws Exception
   {
      start(2);
      playUntil(() -> game.applet.dialog != null);
      assertEquals("DANGER!", game.applet.dialog.title);
      assertTrue(tank.frozen);
      assertEquals(0, tank.aliens.size());
      yes();
      game.frames(1);
      assertEquals("Enemy Approaching", banner());
      playUntil(() -> tank.alienSpawned);
      assertEquals(1, alien().type);
      // a click in the tank shoots and leaves a bubble; weapon level 2 takes 6, and the next
      // shot lands 10 frames later
      Predator alien = alien();
      double health = alien.health;
      int bubbles = tank.bubbles.size();
      shoot(alien);
      assertEquals(health - 6, alien.health);
      assertEquals(bubbles + 1, tank.bubbles.size());
      shoot(alien);
      assertEquals(health - 6, alien.health);
      // fish take no clicks while it is in
      Sprite fish = (Sprite) tank.fish.elementAt(0);
      assertNotSame(fish, game.applet.scene.findItemAt(fish.x + 20, fish.y + 16));
      for (int i = 0; i < 20 && tank.aliens.size() > 0; i++)
      {
         game.frames(10);
         shoot(alien);
      }
      assertFalse(tank.alienSpawned);
      assertFalse(game.applet.scene.items.contains(alien));
      assertEquals(4, ((Pellet) tank.coins.lastElement()).kind);
      assertTrue(((Sprite) tank.fish.elementAt(0)).acceptsMouse);

      // the countdown restarts at 3000: the next warning comes 2789 frames later, with the battle tip
      int frames = playUntil(() -> game.applet.dialog != null);
      assertEquals("ENEMY APPROACHING!", game.applet.dialog.title);
      assertEquals(2789, frames);
   }

   /** Level 1-2: a shot on the left of the alien pushes it right, one on the right pushes it left. */
   @Test
   void shotPushesTheAlienAwayFromTheSideHit() throws Exception
   {
      start(2);
      playUntil(() -> game.applet.dialog != null);
      yes();
      playUntil(() -> tank.alienSpawned);
      game.frames(10);
      Predator alien = alien();
      int x = alien.x;
      game.click(alien.x + 5, alien.y + 40);
      game.frames(5);
      assertTrue(alien.x > x, x + " -> " + alien.x);
      game.frames(6);
      x = alien.x;
      game.click(alien.x + 75, alien.y + 40);
      game.frames(5);
      assertTrue(alien.x < x, x + " -> " + alien.x);
   }

   /** Level 2-3: the type-G alien is not hurt by lasers; clicks drop food, which hurts it. */
   @Test
   void foodEaterTakesNoShotsAndClicksDropFood() throws Exception
   {
      start(254);
      playUntil(() -> game.applet.dialog != null);
      assertEquals("WARNING!", game.applet.dialog.title);
      yes();
      game.frames(1);
      assertEquals("Alien Signature Type-G Detected", banner());
      playUntil(() -> tank.alienSpawned);
      Predator alien = alien();
      assertEquals(4, alien.type);
      playUntil(() -> tank.food.size() == 0);
      double health = alien.health;
      shoot(alien);
      assertEquals(health, alien.health);
      assertEquals(0, tank.food.size());
      game.click(alien.x < 200 ? 400 : 40, 200);
      assertEquals(1, tank.food.size());
      playUntil(() -> alien.health < health);
   }

   /** Level 2-4: the type-D alien fires missiles at marked fish; a missile goes when shot after its cool-down or when its target leaves. */
   @Test
   void missilesHuntMarkedFishAndGoWhenShotOrWhenTheTargetLeaves() throws Exception
   {
      start(510);
      tank.addFish();   // a third fish, as a bought guppy: two are left to mark if one starves
      playUntil(() -> banner() != null);
      assertEquals("Alien Signature Type-D Detected", banner());
      playUntil(() -> tank.alienSpawned);
      assertEquals(5, alien().type);
      playUntil(() -> tank.projectiles.size() > 0);
      int fired = tank.projectiles.size();
      assertTrue(fired >= 2, "" + fired);
      // a marked fish leaves the tank (as when the alien eats it): its missile goes
      Fish marked = null;
      for (int i = 0; i < tank.fish.size(); i++)
         if (((Fish) tank.fish.elementAt(i)).hasHat)
            marked = (Fish) tank.fish.elementAt(i);
      marked.removeFromTank();
      game.frames(1);
      assertEquals(fired - 1, tank.projectiles.size());

      Sprite missile = (Sprite) tank.projectiles.elementAt(0);
      game.click(missile.x + 10, missile.y + 10);
      assertTrue(tank.projectiles.contains(missile));   // still cooling down
      game.frames(29);
      game.click(missile.x + 10, missile.y + 10);
      assertFalse(tank.projectiles.contains(missile));
      assertEquals(tank.projectiles.size() > 0, tank.projectileFired);

      // the next missile reaches the last fish and eats it
      playUntil(() -> tank.fish.size() == 0);
      assertEquals(0, tank.projectiles.size());
   }

   /** Level 2-2: a starcatcher bought in the shop sits at the bottom, eats a star and drops its own coin, and starves into a ghost. */
   @Test
   void starcatcherEatsStarsAndStarvesIntoAGhost() throws Exception
   {
      start(126);
      tank.addMoney(1000);
      tank.addShopItem(4);   // as a fish grown to stage 2 unlocks it
      game.frames(1);
      game.click(175, 20);
      assertEquals(1, tank.starCatchers.size());
      assertEquals(450, tank.money);
      Sprite catcher = (Sprite) tank.starCatchers.elementAt(0);
      game.frames(5);
      assertTrue(catcher.y >= 285, "" + catcher.y);

      tank.addCoin(catcher.x, 200, 3);
      Sprite star = (Sprite) tank.coins.lastElement();
      for (int i = 0; i < 200 && game.applet.scene.items.contains(star); i++)
         game.frames(1);
      assertEquals(5, ((Pellet) tank.coins.lastElement()).kind);

      playUntil(() -> tank.starCatchers.size() == 0);
      assertEquals("Warning! Your starcatcher has died!", tank.messageBox.label);
      Sprite ghost = game.find(StarcatcherGhost.class);
      assertNotNull(ghost);
      playUntil(() -> !game.applet.scene.items.contains(ghost));
   }
}
