package fishtank;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.*;

class PetScreensTest
{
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
      String saved = new String(Files.readAllBytes(first.cookies.toPath()));
      first.close();
      return saved;
   }

   /** Clicks the pet card in row 0..2, column 0..4 (rows at 75, 175, or at 50, 125, 200 with Brinkley). */
   void card(int row, int column, boolean threeRows)
   {
      game.click(59 + column * 88, (threeRows ? 84 + row * 75 : 109 + row * 100));
   }

   void nextLevel()
   {
      game.click(236, 317);
      game.frames(1);
   }

   void press(Button button)
   {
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
      for (int column = 0; column < 4; column++)
         card(0, column, false);   // the fourth is refused
      nextLevel();
      assertNull(game.applet.dialog);
      assertNull(game.find(PetSelectScreen.class));
      assertEquals(1, game.applet.screenState);
      assertEquals("2-1", game.applet.tierIndex + "-" + game.applet.levelIndex);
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
      assertEquals("SELECT MORE PETS?", game.applet.dialog.title);
      press(game.applet.dialog.noButton);
      assertNull(game.applet.dialog);
      assertNotNull(game.find(PetSelectScreen.class));
      card(0, 0, false);   // Itchy lowered again
      card(0, 1, false);
      nextLevel();
      press(game.applet.dialog.yesButton);
      assertNull(game.find(PetSelectScreen.class));
      assertEquals(1, game.applet.screenState);
      assertEquals(0, tank().pets.size());
      assertEquals(1 << 2, kinds(tank().specialPets));
   }

   @Test
   void aDragOverACardDoesNotToggleIt() throws Exception
   {
      game = new GameDriver(progress(1, 2, 3, 4, 5));
      game.toTank();
      game.mouse(MouseEvent.MOUSE_PRESSED, 59, 109);
      game.mouse(MouseEvent.MOUSE_DRAGGED, 60, 110);
      game.mouse(MouseEvent.MOUSE_RELEASED, 60, 110);
      card(0, 1, false);
      card(0, 2, false);
      nextLevel();
      assertEquals(1 << 1, kinds(tank().pets));
   }
}
