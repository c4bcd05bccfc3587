/*
 * Lets the player pick up to three pets before a level and records the pick in applet.petChosen.
 * The constructor places one PetCard for each set cookieBits slot from 1 to 11, adding the cards
 * straight to the scene. They go in two rows of five, plus a single card in a third row when slot
 * 6 is set. attach adds only the next level button, and detach removes and disposes every card.
 * Each card keeps its own raised state and the shared count that caps it, so this screen reads the
 * cards only when button 10 is clicked.
 */
package unnamed;

import fishtank.FishtankApplet;

import java.awt.Color;
import java.util.Enumeration;

public final class PetSelectScreen extends Sprite
  implements ValueListener
{
    private FishtankApplet applet;
    private BitmapFont bodyFont;
    /**
     * Update calls since the last timed bubble, running from 1 to 15.
     */
    private int frameCount = 0;
    private Button nextLevelButton;
    /**
     * Indexed the same way as cookieBits and petChosen. The constructor fills only slots 1–11;
     * the other slots stay null.
     */
    private PetCard[] petCards = new PetCard[13];
    /**
     * Top row y and the gap between rows. When slot 6 is set, the constructor compacts them to 50
     * and 75, giving rows at 50, 125 and 200 instead of 75 and 175.
     */
    private int rowY = 75;
    private int rowSpacing = 100;
    /**
     * Tells paint to also draw backdrops for the third row.
     */
    private boolean extraRowVisible = false;

    public PetSelectScreen(FishtankApplet applet)
    {
        super(applet.scene);
        
        this.applet = applet;
        bodyFont = this.applet.loadFont("Arial", 1, 14);
        // selectedCount is static, so it is reset here. Otherwise cards raised on an earlier visit
        // would still count toward the check in onPress that caps raised cards at three.
        PetCard.selectedCount = 0;
        
        super.x = 0;
        super.y = 0;
        
        super.width = this.applet.screenWidth;
        super.height = this.applet.screenHeight;
        
        // Id 10 is the only id buttonClicked acts on. Cards use ids 1 and 2, which it ignores.
        nextLevelButton = new Button(scene, 10, this);
        nextLevelButton.handCursor = true;
        nextLevelButton.image = this.applet.assets.images[22];
        nextLevelButton.hoverImage = this.applet.assets.nextLevelLarge;
        nextLevelButton.pressedImage = this.applet.assets.nextLevelSmall;
        nextLevelButton.setBounds(20, 301, 429, 33);
        
        // petChosen holds the choice. It is cleared here, then set in buttonClicked for each raised
        // card.
        for (int index = 0; index <= 12; index++)
            this.applet.petChosen[index] = false;
        
        // This block runs before the row loops because it changes rowY and rowSpacing, which the
        // loops use for their positions. The extra card goes in the third column (x 196) of the
        // third row.
        if (this.applet.cookieBits[6]) 
        {
            rowY = 50;
            rowSpacing = 75;
            extraRowVisible = true;
            PetCard card = new PetCard(this.applet, 1, this);
            card.setBounds(196, rowY + rowSpacing * 2, 78, 68);
            this.applet.scene.addItem(card);
            petCards[6] = card;
            card.setName("Brinkley");
            card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -123, 0);
        }
        
        for (int index = 1; index <= 5; index++) 
        {
            if (this.applet.cookieBits[index]) 
            {
                PetCard card = new PetCard(this.applet, 1, this);
                // Columns are 88 px apart and cards are 78 px wide, leaving 10 px gaps; for
                // example, index 3 lands at x 196.
                card.setBounds(20 + (index - 1) * 88, rowY, 78, 68);
                this.applet.scene.addItem(card);

                petCards[index] = card;

                if (index == 1) 
                {
                    card.setName("Itchy");
                    // The last argument pair shifts the sheet left to pick a frame. Frames in
                    // images[4] are 41 px apart (0, -41 and so on down to -287), and frames in
                    // images[3] are 33 px apart.
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, 0, 0);
                }
                else if (index == 2) 
                {
                    card.setName("Stinky");
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -41, 0);
                }
                else if (index == 3) 
                {
                    card.setName("Niko");
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -82, 0);
                }
                else if (index == 4) 
                {
                    card.setName("Prego");
                    card.setPetImage(this.applet.assets.images[3], 22, 7, 32, 40, 0, 0);
                }
                else if (index == 5) 
                {
                    card.setName("Zorf");
                    card.setPetImage(this.applet.assets.images[3], 22, 7, 32, 40, -33, 0);
                }
            }
        }
        
        for (int index = 7; index <= 11; index++) 
        {
            if (this.applet.cookieBits[index]) 
            {
                PetCard card = new PetCard(this.applet, 2, this);
                // Slot 7 maps to the first column of the row below, and index 11 lands at x 372.
                card.setBounds(20 + (index - 7) * 88, rowY + rowSpacing, 78, 68);
                this.applet.scene.addItem(card);

                petCards[index] = card;

                if (index == 7) 
                {
                    card.setName("Wadsworth");
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -164, 0);
                }
                else if (index == 8) 
                {
                    card.setName("Meryl");
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -205, 0);
                }
                else if (index == 9) 
                {
                    card.setName("Rufus");
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -246, 0);
                }
                else if (index == 10) 
                {
                    card.setName("Vert");
                    card.setPetImage(this.applet.assets.images[4], 18, 12, 40, 32, -287, 0);
                }
                else if (index == 11) 
                {
                    card.setName("Clyde");
                    card.setPetImage(this.applet.assets.images[3], 22, 7, 32, 40, -66, 0);
                }
            }
        }
    }

    public void attach(Scene scene)
    {
        // Cards are not added here, because the constructor already put them in the scene.
        super.attach(scene);
        
        scene.addItem(nextLevelButton);
    }

    public void detach(Scene scene)
    {
        super.detach(scene);
        scene.removeItem(nextLevelButton);
        
        // Each card is taken out and disposed, which also removes its labels and pet image, and
        // then its slot is nulled. A later attach therefore shows only the next level button.
        for (int index = 0; index <= 12; index++) 
        {
            if (petCards[index] != null) 
            {
                scene.removeItem(petCards[index]);
                petCards[index].dispose();
                petCards[index] = null;
            }
        }
    }

    public void paint(PixelCanvas graphics)
    {
        graphics.setTint(new Color(0, 100, 165));
        graphics.fillRect(0, 0, 472, 354);

        // Bubbles are painted one by one through a clipped, shifted canvas and then marked as no
        // longer dirty.
        Enumeration enumeration = applet.screenBubbles.elements();
        while (enumeration.hasMoreElements()) 
        {
            Bubble2 bubble = (Bubble2)enumeration.nextElement();

            PixelCanvas bubbleGraphics = new PixelCanvas(graphics);
            bubbleGraphics.clipRect(bubble.x, bubble.y, bubble.width, bubble.height);
            bubbleGraphics.translate(bubble.x, bubble.y);
            bubble.paint(bubbleGraphics);
            bubbleGraphics.translate(-bubble.x, -bubble.y);
            bubble.dirty = false;
        }
        
        graphics.drawSurfaceAt(applet.assets.images[6], 120, 10);
        
        // Repeats the compact values from the constructor. The third row's five backdrops go at
        // rowY plus two spacings, the y that the single card uses.
        if (extraRowVisible) 
        {
            rowY = 50;
            rowSpacing = 75;
            
            for (int slot = 0; slot < 5; slot++) 
            {
                graphics.drawSurfaceAt(applet.assets.petButtonSmall, 20 + slot * 88, rowY + rowSpacing + rowSpacing);
            }
        }
        
        // All five backdrops are drawn in each row whether or not a card fills the slot.
        for (int slot = 0; slot < 5; slot++)
            graphics.drawSurfaceAt(applet.assets.petButtonSmall, 20 + slot * 88, rowY);
        
        for (int slot = 0; slot < 5; slot++) 
        {
            graphics.drawSurfaceAt(applet.assets.petButtonSmall, 20 + slot * 88, rowY + rowSpacing);
        }
        
        graphics.font = bodyFont;
        // Gray is drawn first, one pixel down and right, so it sits as a shadow under the light
        // text.
        graphics.setTint(Color.gray);
        graphics.drawString("You can choose 3 pets to bring with you to the next level.", 35, 288);
        graphics.setTint(new Color(230, 230, 230));
        graphics.drawString("You can choose 3 pets to bring with you to the next level.", 34, 287);
    }

    public void update()
    {
        super.update();
        
        Enumeration enumeration = applet.screenBubbles.elements();
        while (enumeration.hasMoreElements()) 
            ((Bubble2)enumeration.nextElement()).update();
        
        // A bubble is added on every fifteenth update, plus one more on each update while the
        // pressed flag is set.
        frameCount += 1;
        
        if (frameCount == 15) 
        {
            spawnBubble();
            frameCount = 0;
        }
        
        if (super.pressed)
            spawnBubble();
    }

    private void spawnBubble()
    {
        Bubble2 bubble = new Bubble2(applet, applet.screenBubbles);
        applet.screenBubbles.addElement(bubble);
    }

    /**
     * Only clicks matter; presses and holds are ignored.
     */
    public void buttonPressed(int buttonId)
    {
    }

    public void buttonClicked(int buttonId)
    {
        // Zero, one or two raised cards open the confirmation dialog, while three go straight to
        // the level. petChosen is set before either path.
        if (buttonId == 10) 
        {
            // Example: with cards 1, 4 and 8 raised the count is 3 and the level starts. With only
            // 1 and 4 raised the count is 2 and the dialog opens, with petChosen already true for
            // 1 and 4.
            int selectedPets = 0;
            
            // Null slots (0, 12 and any unset cookieBits slot) are skipped and keep the false
            // written by the constructor.
            for (int index = 0; index <= 12; index++) 
            {
                if (petCards[index] != null)
                {
                    // A card lowered after "No" on the dialog leaves the choice again.
                    applet.petChosen[index] = petCards[index].raised;
                    if (petCards[index].raised) 
                    {
                        selectedPets += 1;
                    }
                }
            }
            
            if (selectedPets < 3) 
            {
                applet.showSmallDialog("SELECT MORE PETS?", "Are you sure you want to\ncontinue to the next level\nwithout selecting 3 pets?", null, 1);
                // applet.mode is switched only on this path, right after the dialog opens.
                applet.mode = 7;
            }
            else 
            {
                // The screen closes before buildLevel runs, with petChosen already filled.
                applet.closePetSelectScreen();
                applet.gameScreen.buildLevel();
            }
        }
    }

    public void buttonHeld(int buttonId)
    {
    }
}
