/*
 * Profiles are saved under a key and loaded into a new PlayerProfile. The test checks first what
 * an unknown key loads as, then that every edited field survives a save and a load.
 */
package com.galsaria.meganoid;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input;
import com.galsaria.GameTestSupport;
import org.junit.jupiter.api.Test;

class ProfileTest {
	@Test
	void settingsSurviveSaveAndLoad() {
		GameTestSupport.titleScreen();
		// the first start stored window mode 2, which the next start reads back
		PlayerProfile next = new PlayerProfile();
		// The game's own profile was stored when titleScreen first started the game, so it can be
		// read back here.
		next.loadSettings(myCanvas.PROFILEID);
		assertEquals(2, next.storedWindowedModeID);

		PlayerProfile p = new PlayerProfile();
		// The key "profiletest" is assumed never to have been stored in this run's fresh
		// preferences folder.
		p.loadSettings("profiletest");
		// never stored: unset keys, buttons and window mode, touch buttons off screen
		assertEquals(-1, p.storedWindowedModeID);
		assertEquals(-1, p.keyboardSettings[0]);
		assertEquals(-1, p.controller1[0]);
		assertTrue(p.stickX[0] < -8);

		p.musicVolume = 35;
		p.useSFX = false;
		p.useFullscreen = true;
		p.storedWindowedModeID = 4;
		p.skipIntro = true;
		p.dpadScale = 2;
		// Laying out the touch controls for a 320 by 180 screen gives stickX and stickY real
		// values to compare after loading.
		p.resetControls(320, 180);
		p.keyboardSettings[4] = Input.Keys.Z;
		p.controller1[2] = 7;
		p.saveSettings("profiletest");

		PlayerProfile q = new PlayerProfile();
		q.loadSettings("profiletest");
		assertEquals(35, q.musicVolume);
		assertFalse(q.useSFX);
		// useMusic was never changed, so it must load back at its default of true.
		assertTrue(q.useMusic && q.useFullscreen && q.skipIntro);
		assertEquals(4, q.storedWindowedModeID);
		assertEquals(2, q.dpadScale);
		assertArrayEquals(p.stickX, q.stickX);
		assertArrayEquals(p.stickY, q.stickY);
		assertArrayEquals(p.keyboardSettings, q.keyboardSettings);
		assertArrayEquals(p.controller1, q.controller1);
	}
}
