/*
 * Checks cursor movement and detail opening on the database screen, sending keys through
 * SettingsTest's press helper and taps through GameInput's touch fields. Results are read from
 * uidatabase's private static fields by reflection. The profile's lock arrays are copied first and
 * restored in finally, and uidatabase.init runs again there so the screen drops the test's values.
 */
package com.galsaria.meganoid.ui;

import static com.galsaria.meganoid.ui.SettingsTest.press;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.PlayerProfile;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Render;
import org.junit.jupiter.api.Test;

class DatabaseTest {

	/** A touch at internal x, y, then its release. */
	private static void tap(int x, int y) {
		// touchReleased is set both with the touch in place and after it is cleared to -1, so the
		// screen sees a touch on one frame and none on the next.
		GameInput.touchReleased = true;
		// Internal coordinates scale to screen pixels by fullScreenWidth / width and
		// fullScreenHeight / height.
		GameInput.screenTouchX[0] = x * Render.fullScreenWidth / Render.width;
		GameInput.screenTouchY[0] = y * Render.fullScreenHeight / Render.height;
		GameTestSupport.frames(1);
		GameInput.screenTouchX[0] = GameInput.screenTouchY[0] = -1;
		GameInput.touchReleased = true;
		GameTestSupport.frames(1);
	}

	private static Object get(String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = uidatabase.class.getDeclaredField(name);
		f.setAccessible(true);
		// get(null) reads the value because the fields are static.
		return f.get(null);
	}

	@Test
	void worldsAndEntitiesMoveInTheirGridAndOpenOnlyUnlockedSlots() throws ReflectiveOperationException {
		GameTestSupport.titleScreen();
		PlayerProfile p = myCanvas.activePlayer;
		int[] worlds = p.lockedWorlds.clone(), entities = p.lockedEntities.clone();
		try {
			java.util.Arrays.fill(p.lockedWorlds, 1);
			java.util.Arrays.fill(p.lockedEntities, 1);
			p.lockedWorlds[1] = 0;
			p.lockedEntities[0] = 0;
			GameInput.isKeyboard();
			uidatabase.init();
			myCanvas.GameState = myCanvas.INDATABASE;
			GameTestSupport.frames(1);

			// worlds, the third entry: their seven slots fit one row, so up and down go to its ends
			press(Keys.DOWN);
			press(Keys.DOWN);
			press(Keys.X);
			// Six right presses from slot 0 reach slot 6, the last of the seven.
			for (int i = 0; i < 6; i++) press(Keys.RIGHT);
			assertEquals(6, get("currentItem"));
			press(Keys.UP);
			assertEquals(0, get("currentItem"));
			press(Keys.DOWN);
			assertEquals(6, get("currentItem"));

			// a tap on the locked first world selects it and opens nothing, nor does moving on
			tap(70, 30);
			assertEquals(0, get("currentItem"));
			press(Keys.RIGHT);
			assertEquals(1, get("currentItem"));
			assertEquals(false, get("showCurrentDetails"));

			// entities, the second entry, the same
			press(Keys.ESCAPE);
			press(Keys.UP);
			press(Keys.X);
			tap(70, 30);
			press(Keys.RIGHT);
			assertEquals(1, get("currentItem"));
			assertEquals(false, get("showCurrentDetails"));
			press(Keys.X);
			assertEquals(true, get("showCurrentDetails"));
		} finally {
			System.arraycopy(worlds, 0, p.lockedWorlds, 0, worlds.length);
			System.arraycopy(entities, 0, p.lockedEntities, 0, entities.length);
			uidatabase.init();
		}
	}
}
