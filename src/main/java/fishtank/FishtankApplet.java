/*
 * Top-level applet that reads page parameters, builds the assets, sound player and random source,
 * and switches between the title, intro, pet-select, mode-select, game and menu screens by adding
 * and removing items in the scene. It also shows pop-up dialogs that freeze the game screen,
 * answers their button clicks according to the dialog mode, draws text from the bitmap font
 * strips, and stores unlocked levels as bits in a browser cookie read and written through
 * JavaScript. Each tick starts asset loading and then the session once the title screen asks for
 * them.
 */
package fishtank;

import java.util.Calendar;
import java.util.Vector;

import netscape.javascript.JSObject;

import unnamed.AppletBase;
import unnamed.Dialog;
import unnamed.GameAssets;
import unnamed.HelpScreen;
import unnamed.MersenneTwister;
import unnamed.ModeSelectScreen;
import unnamed.PetSelectScreen;
import unnamed.PixelCanvas;
import unnamed.ScriptCall;
import unnamed.SoundPlayer;
import unnamed.TankScene;
import unnamed.TankScreen;
import unnamed.TitleScreen;
import unnamed.ValueListener;

public final class FishtankApplet extends AppletBase implements ValueListener
{

	public GameAssets assets;
	public boolean sessionStarted;
	/**
	 * Which screen is showing: 0 intro, 1 game, 2 pet select, 3 mode select, 5 menu; closeDialog
	 * also treats 4 as a state that keeps the game frozen.
	 */
	public int screenState;
	public Dialog dialog;
	/**
	 * Decides what buttonClicked does when the dialog's button 20 is pressed; it is read there but
	 * set by callers.
	 */
	public int mode;
	public TitleScreen titleScreen;
	public TankScene gameScreen;
	public SoundPlayer soundPlayer;
	public boolean soundEnabled = true;
	private TankScreen introScreen;
	private PetSelectScreen petSelectScreen;
	private HelpScreen menuScreen;
	private ModeSelectScreen modeSelectScreen;
	public MersenneTwister random;
	public boolean showIntro = true;
	public boolean scoreUpload = false;
	/**
	 * Indexed 0 to 12; setUpGame and resetCookies both clear every entry.
	 */
	public boolean petChosen[] = new boolean[13];
	/**
	 * Entry n is true when bit n of the cookie number is set; loadCookieBits only reads bits 1 to
	 * 12.
	 */
	public boolean cookieBits[] = new boolean[13];
	public boolean cookieMissing = false;
	/**
	 * Number of set cookie bits among 1 to 12, which picks tierIndex and levelIndex.
	 */
	public int bitCount;
	public int levelIndex = 1;
	public int tierIndex = 1;
	
	public Vector screenBubbles = new Vector();
	
	/**
	 * Returns true only for "1", "on", "yes" or "true" in any case, so "Yes" gives true while "2"
	 * or an absent parameter gives false.
	 */
	public boolean readBooleanParam(String paramName)
	{
		String paramValue = getParameter(paramName);
		if (paramValue == null) return false;
		return (paramValue.equalsIgnoreCase("1") || paramValue.equalsIgnoreCase("on") ||
			paramValue.equalsIgnoreCase("yes") || paramValue.equalsIgnoreCase("true"));
	}
	
	public void setUpGame()
	{
		System.out.println("Build #24 (Wed Apr 10 11:29:17 2002)");
		
		// When canRun() refuses, nothing below runs and every field stays unset.
		if (!canRun()) return;
		scoreUpload = readBooleanParam("ScoreUpload");
		// Seed falls in 0 to 65534, so each page load starts a different random sequence.
		int seed = (int)(Math.random() * 65535);
		random = new MersenneTwister(seed);
		String resbase = getParameter("resbase");
		assets = new GameAssets(this);
		
		if (resbase != null) 
		{
			assets.resourceBase = resbase;
		}
		else
		{
			resbase = "";
		}
		// resources is assigned before super.setUpGame() runs.
		resources = assets;
		soundPlayer = new SoundPlayer();
		super.setUpGame();
		titleScreen = new TitleScreen(scene, "Insaniquarium");
		scene.addItem(titleScreen);
   		drawTitleScreen();
   		frameInterval = 28;
   		
   		for (int index = 0; index <= 12; index++)
   			petChosen[index] = false;
   		for (int index = 0; index <= 12; index++)
   			cookieBits[index] = false;
   		// The cookie is read only after both arrays are cleared, because loadCookieBits only ever
   		// sets entries to true.
   		loadCookieBits();
	}
	
	public void updateTitleScreen()
	{
		titleScreen.refresh();
	}
	
	public void playSound(int sound)
	{
		if (!soundEnabled) return;
		// Indexes at or past soundCount are dropped instead of indexing past the loaded sounds.
		if (sound >= assets.soundCount) return;
		soundPlayer.enqueue(assets.sounds[sound], 0);
	}

	public void showSmallDialog(String title, String description, String caption, int style)
	{
		// Any open dialog is removed first, so at most one dialog sits in the scene.
		closeDialog();
		dialog = new Dialog(scene, this, title, description, caption, style);
		// Same dialog as showLargeDialog but 275 pixels wide at (100,100); the height comes from
		// the dialog's own text layout.
		dialog.setBounds(100, 100, 275, dialog.totalHeight);
		dialog.setPalette(new int[][] {
				{ 0xC0, 0xC0, 0xC0 },
				{ 0xFF, 0xFF, 0 },
				{ 0xFF, 0xB4, 0 },
				{ 0xFF, 0xFF, 0 },
				{ 0, 0, 0 }
		});
		scene.addItem(dialog);
		scene.setActiveItem(dialog);
		// The game stays frozen until closeDialog unfreezes it.
		if (gameScreen != null) gameScreen.frozen = true;
	}
	
	public void showLargeDialog(String title, String description, String caption, int style)
	{
		closeDialog();
		dialog = new Dialog(scene, this, title, description, caption, style);
		// Same as showSmallDialog except the box is 430 pixels wide at (20,20).
		dialog.setBounds(20, 20, 430, dialog.totalHeight);
		dialog.setPalette(new int[][] {
				{ 0xC0, 0xC0, 0xC0 },
				{ 0xFF, 0xFF, 0 },
				{ 0xFF, 0xB4, 0 },
				{ 0xFF, 0xFF, 0 },
				{ 0, 0, 0 }
		});
		scene.addItem(dialog);
		scene.setActiveItem(dialog);
		if (gameScreen != null) gameScreen.frozen = true;
	}
	
	public void closeDialog()
	{
		if (dialog != null)
		{
			scene.removeItem(dialog);
			dialog = null;
			// While the menu (state 5) or state 4 is up, the game stays frozen after the dialog
			// goes.
			if (gameScreen != null && screenState != 5 && screenState != 4) gameScreen.frozen = false;
		}
	}
	
	/**
	 * Each character from 0 to 254 is drawn by clipping a copy of the canvas to that glyph's cell
	 * and drawing the whole font strip shifted left by the glyph's offset so only that glyph
	 * shows; y is the baseline.
	 */
	public void drawText(PixelCanvas buffer, String string, int x, int y)
	{
		int xp = 0;
		int length = string.length();
		for (int index = 0; index < length; index++)
		{
			char c = string.charAt(index);
			if (c >= 0 && c < 255)
			{
				int dx = assets.charOffset[c];
				int dw = assets.charAdvance[c];
				PixelCanvas g = new PixelCanvas(buffer);
				g.clipRect(x + xp, y - assets.fontAscent, dw, assets.fontHeight);
				g.drawSurfaceAt(assets.fontTextImage, x + xp - dx, y - assets.fontAscent);
				// The pen moves 3 pixels less than the glyph width so neighbouring glyphs overlap;
				// characters of 255 or above are skipped with no advance.
				xp += dw - 3;
			}
		}
	}

	/**
	 * Same layout as drawText but draws from the shadow strip, so calling both at one position
	 * gives outlined text.
	 */
	public void drawTextOutline(PixelCanvas buffer, String string, int x, int y)
	{
		int xp = 0;
		int length = string.length();
		for (int index = 0; index < length; index++)
		{
			char c = string.charAt(index);
			if (c >= 0 && c < 255)
			{
				int dx = assets.charOffset[c];
				int dw = assets.charAdvance[c];
				PixelCanvas g = new PixelCanvas(buffer);
				g.clipRect(x + xp, y - assets.fontAscent, dw, assets.fontHeight);
				g.drawSurfaceAt(assets.fontShadowImage, x + xp - dx, y - assets.fontAscent);
				xp += dw - 3;
			}
		}
	}
	
	public void showGameScreen()
	{
		closeIntroScreen();
		// The old tank is replaced, not reused, so each call starts from a fresh TankScene.
		if (gameScreen != null) scene.removeItem(gameScreen);
		screenState = 1;
		gameScreen = new TankScene(this);
		gameScreen.setBounds(0, 0, screenWidth, screenHeight);
		scene.addItem(gameScreen);
		// Sent to the back so overlay screens added later stay drawn above the tank.
		scene.sendToBack(gameScreen);
		scene.setFocusItem(gameScreen);
	}

	public void closeIntroScreen()
	{
		if (introScreen != null)
		{
			if (gameScreen != null) gameScreen.frozen = false;
			scene.removeItem(introScreen);
			introScreen = null;
		}
	}

	public void showIntroScreen()
	{
		closeIntroScreen();
		// Opening the intro screen throws away the current game screen.
		if (gameScreen != null)
		{
			scene.removeItem(gameScreen);
			gameScreen = null;
		}
		if (gameScreen != null) gameScreen.frozen = true;
		screenState = 0;
		introScreen = new TankScreen(this);
		introScreen.setBounds(0, 0, screenWidth, screenHeight);
		scene.addItem(introScreen);
		// With no game, the intro goes to the back; otherwise it is placed relative to the game
		// screen, as the pet and mode screens are.
		if (gameScreen == null) scene.sendToBack(introScreen);
		else scene.moveAfter(introScreen, gameScreen);
	}
	
	public void closePetSelectScreen()
	{
		if (petSelectScreen != null)
		{
			if (gameScreen != null) gameScreen.frozen = false;
			scene.removeItem(petSelectScreen);
			petSelectScreen = null;
		}
	}
	
	public void showPetSelectScreen()
	{
		closePetSelectScreen();
		// The tank stops updating while the selection screen covers it; closePetSelectScreen
		// unfreezes it.
		if (gameScreen != null) gameScreen.frozen = true;
		screenState = 2;
		petSelectScreen = new PetSelectScreen(this);
		petSelectScreen.setBounds(0, 0, screenWidth, screenHeight);
		scene.addItem(petSelectScreen);
		if (gameScreen == null) scene.sendToBack(petSelectScreen);
		else scene.moveAfter(petSelectScreen, gameScreen);
	}

	public void closeMenuScreen()
	{
		if (menuScreen != null)
		{
			if (gameScreen != null) gameScreen.frozen = false;
			scene.removeItem(menuScreen);
			// Buttons are removed along with the screen, and screenState returns to 1, the game
			// state.
			menuScreen.removeButtons();
			menuScreen = null;
			screenState = 1;
		}
	}

	public void showMenuScreen()
	{
		closeMenuScreen();
		if (gameScreen != null) gameScreen.frozen = true;
		screenState = 5;
		menuScreen = new HelpScreen(this);
		menuScreen.setBounds(0, 0, screenWidth, screenHeight);
		scene.addItem(menuScreen);
		// Unlike the other overlays the menu is brought to the front, and its buttons are added
		// only after it is in the scene.
		scene.bringToFront(menuScreen);
		menuScreen.addButtons();
	}

	public void closeModeSelectScreen()
	{
		if (modeSelectScreen != null)
		{
			if (gameScreen != null) gameScreen.frozen = false;
			scene.removeItem(modeSelectScreen);
			modeSelectScreen = null;
		}
	}
	
	public void showModeSelectScreen()
	{
		closeModeSelectScreen();
		if (gameScreen != null) gameScreen.frozen = true;
		screenState = 3;
		modeSelectScreen = new ModeSelectScreen(this);
		modeSelectScreen.setBounds(0, 0, screenWidth, screenHeight);
		scene.addItem(modeSelectScreen);
		if (gameScreen == null) scene.sendToBack(modeSelectScreen);
		else scene.moveAfter(modeSelectScreen, gameScreen);
	}

	public void startSession()
	{
		// Tells the page script that a session started.
		new ScriptCall(this, "SessionStart", null);
		// Must be set before drawTitleScreen below, which then returns at once instead of touching
		// the titleScreen just set to null.
		sessionStarted = true;
		scene.removeItem(titleScreen);
		titleScreen = null;
		showIntroScreen();
		drawTitleScreen();
	}
	
	public void drawTitleScreen()
	{
		if (sessionStarted) return;
		titleScreen.setBounds(0, 0, screenWidth, screenHeight);
	}
	
	public void buttonPressed(int arg)
	{
	}
	
	// the action depends on the button and on the current dialog mode
	public void buttonClicked(int arg)
	{
		switch (arg)
		{
			// Button 20 is the dialog's first button; its action is chosen by mode, and every
			// branch closes the dialog first so any unfreeze happens before the tank is changed.
			case 20:
				switch (mode)
				{
					case 0:
						closeDialog();
						// Mode 0 restarts the current level.
						gameScreen.resetLevel();
						break;
					case 1:
						closeDialog();
						break;
					case 2:
						closeDialog();
						gameScreen.addFish();
						break;
					case 3:
						closeDialog();
						// Mode 3 adds 100 money to the tank.
						gameScreen.addMoney(100);
						break;
					case 4:
						closeDialog();
						// Mode 4 wipes saved progress as well as the tank, then returns to the
						// intro screen.
						resetCookies();
						gameScreen.resetToStart();
						gameScreen.resetLevel();
						showIntroScreen();
						break;
					case 6:
						closeDialog();
						// Mode 6 also leaves the menu when it is open, which sets screenState back
						// to 1.
						if (screenState == 5) closeMenuScreen();
						gameScreen.resetLevel();
						break;
					case 7:
						closeDialog();
						// Mode 7 leaves pet selection and builds the level.
						closePetSelectScreen();
						gameScreen.buildLevel();
						break;
					default:
						closeDialog();
				}
				break;
				
			// Button 21 only closes the dialog, whatever the mode.
			case 21:
				switch (mode)
				{
					default:
						closeDialog();
				}
				break;
		}
	}
	
	public void buttonHeld(int arg)
	{
	}
	
	// attempts to read the values of all the cookies for this page
	public String readAllCookies()
	{
		String s;
		cookieMissing = false;
		try
		{
			JSObject win = JSObject.getWindow(this);
			JSObject doc = (JSObject) win.getMember("document");
			s = (String) doc.getMember("cookie");
			// An empty cookie string sets cookieMissing, and both that case and any JavaScript
			// failure return "?".
			if(s.length() > 0)
				return s;
			else
				cookieMissing = true;
				
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "?";
	}
	
	public String getCookieValue(String cookieName)
	{
		String allCookies = readAllCookies();
		String nameValuePair = cookieName + "=";
		// allCookies is never empty here, because readAllCookies returns "?" instead, so a missing
		// cookie ends at the "not found" message and returns "".
		if(allCookies.length() > 0)
		{
			int cookieIndex = allCookies.indexOf(nameValuePair);
			if(cookieIndex != -1)
			{
				int valueIndex = cookieIndex + nameValuePair.length();
				int valueEnd = allCookies.indexOf(";", valueIndex);
				if(valueEnd == -1)
					valueEnd = allCookies.length();
				// For "a=1; NAME=42; b=2" and name NAME, the value runs from after "NAME=" to the
				// next ";", giving "42"; with no ";" after it, it runs to the end.
				return allCookies.substring(valueIndex, valueEnd);
			} else System.out.println("Did not find cookie: " + cookieName);
		}
		return "";
	}
	
	public void setLevelBit(int bit)
	{
		String newValue;
		String cookieValue = getCookieValue("INSANIQUARIUM");
		int encoded;
		try
		{
			encoded = Integer.parseInt(cookieValue);
		}
		catch(Exception exc)
		{
			// A missing or non-numeric cookie counts as no bits set.
			encoded = 0;
		}
		
		// the cookie expires after twelve months
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 12);
		String after_one_year = cal.getTime().toString();
		String expire = "; expires="+after_one_year;
		
		cookieBits[bit] = true;
		// The remainder of encoded by 2^(bit+1) is below 2^bit exactly when that bit is clear, so
		// it is added only once: with encoded 5, bit 1 gives 5 % 4 = 1 < 2 and encoded becomes 7,
		// while bit 2 gives 5 % 8 = 5 and stays 5.
		if(encoded % Math.pow(2 , bit+1) < Math.pow(2 , bit))
		{
			encoded += (int) Math.pow(2 , bit);
		}
		
		newValue = "INSANIQUARIUM=" + encoded + expire;
		
		try
		{
			JSObject win = JSObject.getWindow(this);
			JSObject doc = (JSObject) win.getMember("document");
			doc.setMember("cookie", newValue);
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		cookieValue = getCookieValue("INSANIQUARIUM");
	}
	
	public void resetCookies()
	{
		String newValue;
		int encoded;

		// Writes the number 0, so every unlock bit in the stored cookie is cleared and the cookie
		// expiry is renewed.
		encoded = 0;
		
		// the cookie expires after twelve months
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 12);
		String after_one_year = cal.getTime().toString();
		String expire = "; expires="+after_one_year;
		
		newValue = "INSANIQUARIUM=" + encoded + expire;
		
		try
		{
			JSObject win = JSObject.getWindow(this);
			JSObject doc = (JSObject) win.getMember("document");
			doc.setMember("cookie", newValue);
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		for (int index = 0; index <= 12; index++)
   			petChosen[index] = false;
   		for (int index = 0; index <= 12; index++)
   			cookieBits[index] = false;
	}

	public void loadCookieBits()
	{
		String cookieValue = getCookieValue("INSANIQUARIUM");
		int encoded;
		
		try
		{
			encoded = Integer.parseInt(cookieValue);
		}
		catch(Exception exc)
		{
			encoded = 0;
		}
		
		bitCount = 0;
		for (int bit = 1; bit <= 12; bit++)
		{
			// A bit counts only when the remainder equals 2^bit, meaning no lower bits remain;
			// each found bit is subtracted before the next check. With encoded 6: bit 1 gives 6 %
			// 4 = 2 and encoded becomes 4, then bit 2 gives 4 % 8 = 4, so bitCount is 2.
			if (encoded % Math.pow(2 , bit+1) == Math.pow(2 , bit))
			{
				cookieBits[bit] = true;
				encoded -= (int) Math.pow(2 , bit);
			}
			if (cookieBits[bit])
				bitCount++;
		}
		// Below 5 bits the level is bitCount + 1 in tier 1, so 2 bits gives level 3; from 5 on,
		// tier 2 begins again at level 1, so 7 bits gives level 3 of tier 2.
		if (bitCount < 5)
		{
			levelIndex = bitCount+1;
		}
		else
		{
			tierIndex = 2;
			levelIndex = (bitCount-5)+1;
		}
	}

	public synchronized void tick()
	{
		super.tick();
		
		// Loading begins once the title screen reports it is ready; the session begins only after
		// loading finishes and a start is requested.
		if (!assets.loading && titleScreen.readyToLoad()) assets.startLoading();
		if (!sessionStarted && assets.loaded && titleScreen.startRequested()) startSession();

	}

	public void shutDown()
	{
		// The sound player may be null when setUpGame returned early.
		if (soundPlayer != null) soundPlayer.stop();
		super.shutDown();
	}
}
