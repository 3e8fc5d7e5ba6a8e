/*
 * Drives the settings, keyboard setup and touch setup screens with real key and touch events. Each
 * test checks that a change reaches both the active PlayerProfile and the live values in Audio,
 * GameInput or myCanvas, and that it is saved: stored() loads a fresh profile from PROFILEID to
 * show what was written. Each test copies the values it will change, then writes them back and
 * saves in finally, since the profile is shared with other tests. openSettings must run first so
 * the screen opens on entry 0 with the keyboard as device.
 */
package com.galsaria.meganoid.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.PlayerProfile;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Render;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class SettingsTest {

	/**
	 * One frame down and one up make one press; DatabaseTest imports this helper.
	 */
	static void press(int key) {
		GameInput.myProcessor.keyDown(key);
		GameTestSupport.frames(1);
		GameInput.myProcessor.keyUp(key);
		GameTestSupport.frames(1);
	}

	/** Opens the settings screen on its first entry, with the keyboard as the device. */
	private static PlayerProfile openSettings(boolean paused) {
		GameTestSupport.titleScreen();
		GameInput.isKeyboard();
		myCanvas.paused = paused;
		com.galsaria.utils.GUI.setDefaultSelected(0);
		myCanvas.GameState = myCanvas.INSETTINGS;
		GameTestSupport.frames(1);
		return myCanvas.activePlayer;
	}

	private static PlayerProfile stored() {
		PlayerProfile p = new PlayerProfile();
		p.loadSettings(myCanvas.PROFILEID);
		return p;
	}

	@Test
	void everyEntryChangesAppliesAndSurvivesARestart() {
		PlayerProfile p = openSettings(false);
		boolean music = p.useMusic, sfx = p.useSFX, full = p.useFullscreen, skip = p.skipIntro;
		int musicVolume = p.musicVolume, soundVolume = p.soundVolume, mode = p.storedWindowedModeID;
		try {
			// left column: music, music volume, sound, sound volume; right: skip intro, fullscreen, window
			press(Keys.X);
			assertEquals(!music, p.useMusic);
			assertEquals(p.useMusic, Audio.useMusic);
			press(Keys.DOWN);
			press(Keys.X);
			// Each press adds 10 and wraps past 100 to 0, so 40 becomes 50 and 95 becomes 0.
			assertEquals(musicVolume + 10 > 100 ? 0 : musicVolume + 10, p.musicVolume);
			assertEquals(p.musicVolume, Audio.MusicVolume);
			press(Keys.DOWN);
			press(Keys.X);
			assertEquals(!sfx, p.useSFX);
			assertEquals(p.useSFX, Audio.useSFX);
			press(Keys.DOWN);
			// 95 is set first so that this press must wrap.
			p.soundVolume = 95;
			press(Keys.X);
			assertEquals(0, p.soundVolume, "past 100 the volume starts again at 0");
			assertEquals(0, Audio.SoundVolume);
			// Right moves to the right column on the fourth row, so three ups reach skip intro at
			// its top.
			press(Keys.RIGHT);
			press(Keys.UP);
			press(Keys.UP);
			press(Keys.UP);
			press(Keys.X);
			assertEquals(!skip, p.skipIntro);
			press(Keys.DOWN);
			press(Keys.X);
			assertEquals(!full, p.useFullscreen);
			press(Keys.DOWN);
			// 5 is set so the press wraps to 0; one more press gives 1, which
			// myCanvas.windowedModeID also takes.
			p.storedWindowedModeID = 5;
			press(Keys.X);
			assertEquals(0, p.storedWindowedModeID, "the last window size wraps to the first");
			press(Keys.X);
			assertEquals(1, p.storedWindowedModeID);
			assertEquals(1, myCanvas.windowedModeID);

			// Leaving with back saves the settings, so every value read back through stored()
			// matches.
			press(Keys.ESCAPE);
			assertEquals(myCanvas.INOPTIONS, myCanvas.GameState);
			PlayerProfile s = stored();
			assertEquals(p.useMusic, s.useMusic);
			assertEquals(p.musicVolume, s.musicVolume);
			assertEquals(p.useSFX, s.useSFX);
			assertEquals(0, s.soundVolume);
			assertEquals(p.skipIntro, s.skipIntro);
			assertEquals(p.useFullscreen, s.useFullscreen);
			assertEquals(1, s.storedWindowedModeID);

			// from the pause menu, back returns to it; Keyboard setup (last row) opens state 13
			openSettings(true);
			press(Keys.ESCAPE);
			// With paused set, back returns to state 5 instead of INOPTIONS.
			assertEquals(5, myCanvas.GameState);
			openSettings(false);
			// Eight downs from entry 0 reach the last row.
			for (int i = 0; i < 8; i++) press(Keys.DOWN);
			press(Keys.X);
			assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);
		} finally {
			myCanvas.paused = false;
			p.useMusic = Audio.useMusic = music;
			p.useSFX = Audio.useSFX = sfx;
			p.useFullscreen = full;
			p.skipIntro = skip;
			p.musicVolume = Audio.MusicVolume = musicVolume;
			p.soundVolume = Audio.SoundVolume = soundVolume;
			p.storedWindowedModeID = myCanvas.windowedModeID = mode;
			p.saveSettings(myCanvas.PROFILEID);
		}
	}

	@Test
	void keyboardSetupSwapsSoEveryActionKeepsItsOwnKey() {
		PlayerProfile p = openSettings(false);
		int[] config = GameInput.keyboardConfig.clone();
		int[] settings = p.keyboardSettings.clone();
		try {
			for (int i = 0; i < 8; i++) press(Keys.DOWN);
			press(Keys.X);
			assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);
			// Rows follow the binding order, so kbAction downs from the top land on the Action
			// row.
			for (int i = 0; i < GameInput.kbAction; i++) press(Keys.DOWN);
			press(Keys.X);
			assertEquals(myCanvas.INCONTROLLERSETUPPCSET, myCanvas.GameState);

			// Z belongs to Inventory: Action takes it, Inventory takes Action's X
			press(Keys.Z);
			assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);
			assertEquals(Keys.Z, GameInput.keyboardConfig[GameInput.kbAction]);
			assertEquals(Keys.X, GameInput.keyboardConfig[GameInput.kbInventory]);
			assertEquals(Keys.Z, p.keyboardSettings[GameInput.kbAction]);
			assertEquals(Keys.X, p.keyboardSettings[GameInput.kbInventory]);
			// Only the first boundKeys entries are bound actions, and after the swap they must all
			// differ.
			int[] bound = Arrays.copyOf(GameInput.keyboardConfig, GameInput.boundKeys);
			assertEquals(GameInput.boundKeys, Arrays.stream(bound).distinct().count(), Arrays.toString(bound));

			// keyboardPressed is indexed by action, so Z now marks the Action entry.
			GameInput.myProcessor.keyDown(Keys.Z);
			assertTrue(GameInput.keyboardPressed[GameInput.kbAction]);
			GameInput.myProcessor.keyUp(Keys.Z);

			// the action key itself can be bound: Z opens the prompt, then Z answers it
			press(Keys.Z);
			assertEquals(myCanvas.INCONTROLLERSETUPPCSET, myCanvas.GameState);
			press(Keys.Z);
			assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);

			// leaving by a touch on the back corner stores the new keys too
			GameInput.screenTouchX[0] = Render.fullScreenWidth - 5;
			GameInput.screenTouchY[0] = Render.fullScreenHeight - 5;
			GameInput.touchReleased = true;
			GameTestSupport.frames(1);
			// The touch is cleared after one frame so it is seen only once.
			GameInput.screenTouchX[0] = GameInput.screenTouchY[0] = -1;
			GameInput.touchReleased = true;
			assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
			assertEquals(Keys.Z, stored().keyboardSettings[GameInput.kbAction]);
		} finally {
			System.arraycopy(config, 0, GameInput.keyboardConfig, 0, config.length);
			System.arraycopy(settings, 0, p.keyboardSettings, 0, settings.length);
			p.saveSettings(myCanvas.PROFILEID);
			GameInput.resetKeypressed();
		}
	}

	@Test
	void touchButtonDraggedKeepsItsNewPlace() {
		PlayerProfile p = openSettings(false);
		int scale = p.dpadScale;
		try {
			// resetControls puts the touch buttons at their defaults for this screen size, so x
			// and y read next are the action button's default corner.
			p.resetControls(Render.width, Render.height);
			myCanvas.GameState = myCanvas.INTOUCHSETUP;
			GameTestSupport.frames(1);
			int x = p.stickX[2], y = p.stickY[2];

			// take the action button 10 px inside its corner (the cursor sits 4 px up-left of the
			// pointer) and drag it 60 left, 50 up
			GameInput.myProcessor.touchDown(sx(x + 10), sy(y + 10), 0, 0);
			GameTestSupport.frames(1);
			GameInput.myProcessor.touchDragged(sx(x - 50), sy(y - 40), 0);
			GameTestSupport.frames(1);
			GameInput.myProcessor.touchUp(sx(x - 50), sy(y - 40), 0, 0);
			GameTestSupport.frames(1);
			// The button moves by the drag, 60 left and 50 up, keeping the 10 px grip point.
			assertEquals(x - 60, p.stickX[2]);
			assertEquals(y - 50, p.stickY[2]);
			assertEquals(myCanvas.INTOUCHSETUP, myCanvas.GameState, "the drag did not press a menu entry");

			GameInput.isKeyboard();
			press(Keys.X);
			// X on the first entry steps dpadScale through 0, 1, 2 and back to 0.
			assertEquals((scale + 1) % 3, p.dpadScale);

			press(Keys.ESCAPE);
			assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
			assertEquals(x - 60, stored().stickX[2]);
			assertEquals(y - 50, stored().stickY[2]);
			assertEquals(p.dpadScale, stored().dpadScale);

			// Back in touch setup, the second entry resets the controls.
			myCanvas.GameState = myCanvas.INTOUCHSETUP;
			press(Keys.DOWN);
			press(Keys.X);
			assertEquals(x, p.stickX[2], "reset puts it back");
		} finally {
			p.dpadScale = scale;
			p.resetControls(Render.width, Render.height);
			p.saveSettings(myCanvas.PROFILEID);
		}
	}

	/** Window pixels for internal coordinates, 4 px on for the cursor's offset. */
	private static int sx(int x) {
		return (x + 4) * Render.fullScreenWidth / Render.width + 1;
	}

	private static int sy(int y) {
		return (y + 4) * Render.fullScreenHeight / Render.height + 1;
	}
}
