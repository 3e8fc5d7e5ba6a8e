package com.galsaria.controller;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.galsaria.GameTestSupport;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.GUI;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class GamepadTest {

	/** A pad as the desktop backend hands it over; the game's listener is kept to feed events. */
	static class StandInPad implements Controller {
		final String name;
		ControllerListener listener;

		StandInPad(String name) { this.name = name; }
		public String getName() { return name; }
		public void addListener(ControllerListener l) { listener = l; }
		public void removeListener(ControllerListener l) { listener = null; }
		/**
		 * The polling methods report a pad at rest, so the only input the game receives is what
		 * the test feeds through the listener.
		 */
		public boolean getButton(int code) { return false; }
		public float getAxis(int code) { return 0; }
		public PovDirection getPov(int code) { return PovDirection.center; }
		public boolean getSliderX(int code) { return false; }
		public boolean getSliderY(int code) { return false; }
		public Vector3 getAccelerometer(int code) { return Vector3.Zero; }
		public void setAccelerometerSensitivity(float s) { }
	}

	@Test
	void xboxPadOnLinuxDrivesTheGameAndRebinds() {
		GameTestSupport.titleScreen();
		StandInPad pad = new StandInPad("Xbox 360 Controller");
		// the headless application's controller manager hands out its own list
		Controllers.getControllers().add(pad);
		try {
			// The pad is already in the list when initControllers runs, so it is assigned a slot
			// and given the game's listener.
			GameInput.initControllers();
			assertTrue(GameInput.IS_LINUX);
			assertTrue(GameInput.gamepads[0].mapping instanceof XBoxLinux);
			ControllerListener l = pad.listener;
			Gamepad g = GameInput.gamepads[0];

			// Under the XBoxLinux mapping, raw buttons 0 and 3 land in the A and Y slots.
			l.buttonDown(pad, 0);
			l.buttonDown(pad, 3);
			assertTrue(g.buttonPressed[GameInput.gpButtonA]);
			assertTrue(g.buttonPressed[GameInput.gpButtonY]);
			l.buttonUp(pad, 0);
			l.buttonUp(pad, 3);
			assertFalse(g.buttonPressed[GameInput.gpButtonA]);

			// Linux reports the right stick on axes 3 and 4; a small tilt stays in the deadzone
			l.axisMoved(pad, 3, 1f);
			l.axisMoved(pad, 4, -0.2f);
			// A full tilt of 1f is stored as 128 in the mapped slot.
			assertEquals(128, g.axis[GameInput.gpAxisX2]);
			assertEquals(0, g.axis[GameInput.gpAxisY2]);
			// A left-stick tilt of -0.9 on axis 0 is enough to count as left for anyLeftPressed.
			l.axisMoved(pad, 0, -0.9f);
			assertTrue(GameInput.anyLeftPressed(false, false));
			// Both sticks are centred again before the hat checks, so no stick tilt is left over
			// when the directions are read.
			l.axisMoved(pad, 0, 0f);
			l.axisMoved(pad, 3, 0f);

			// the d-pad is a hat: each direction presses its own slot, centre lets go
			PovDirection[] dirs = {PovDirection.north, PovDirection.south, PovDirection.west, PovDirection.east};
			int[] slots = {GameInput.gpUp, GameInput.gpDown, GameInput.gpLeft, GameInput.gpRight};
			for (int d = 0; d < 4; d++) {
				l.povMoved(pad, 0, dirs[d]);
				// For each direction, exactly one of the four slots may be pressed.
				for (int s = 0; s < 4; s++) assertEquals(s == d, g.buttonPressed[slots[s]], dirs[d] + " slot " + s);
			}
			// East was the last direction in the loop and is still held, so right reads as
			// pressed.
			assertTrue(GameInput.anyRightPressed(false, false));
			l.povMoved(pad, 0, PovDirection.center);
			assertFalse(g.buttonPressed[GameInput.gpRight]);

			// gamepad setup: "use" goes to X (button 2), so "jump" takes A (0)
			// (the cursor away from the rows, which select what it hovers)
			GameInput.myProcessor.mouseMoved(1, 1);
			GUI.setDefaultSelected(0);
			// The test jumps straight into gamepad setup instead of navigating the menus to reach
			// it.
			myCanvas.GameState = myCanvas.INGAMEPADSETUP;
			// A (raw 0) picks row 0, the selected "use" row. The state then moves to waiting for a
			// new button.
			l.buttonDown(pad, 0);
			GameTestSupport.frames(1);
			assertEquals(myCanvas.INGAMEPADSETUPSET, myCanvas.GameState);
			l.buttonUp(pad, 0);
			GameTestSupport.frames(1);
			// Raw 2 becomes "use". The two buttons swap: the A slot now maps to 2 and the X slot,
			// which held 2, takes 0.
			l.buttonDown(pad, 2);
			GameTestSupport.frames(1);
			l.buttonUp(pad, 2);
			assertEquals(myCanvas.INGAMEPADSETUP, myCanvas.GameState);
			assertEquals(2, GameInput.gamepadConfig[0][GameInput.gpButtonA]);
			assertEquals(0, GameInput.gamepadConfig[0][GameInput.gpButtonX]);
			// The new binding is also copied into the active profile's controller1.
			assertEquals(2, myCanvas.activePlayer.controller1[GameInput.gpButtonA]);
			l.buttonDown(pad, 2);
			// After the rebind, raw button 2 reads as the A slot.
			assertTrue(g.buttonPressed[GameInput.gpButtonA]);
			l.buttonUp(pad, 2);

			// the mouse leaving a row lets go of it
			GameInput.myProcessor.mouseMoved(1, 1);
			GameTestSupport.frames(1);
			assertEquals(-1, GUI.menuSelectedItem);
		} finally {
			unplug(pad);
		}
	}

	@Test
	void eachPadKeepsItsOwnCodesWhenTheSecondMovesFirst() throws ReflectiveOperationException {
		GameTestSupport.titleScreen();
		StandInPad xbox = new StandInPad("Xbox 360 Controller");
		StandInPad stick = new StandInPad("Thrustmaster Flight Stick");
		StandInPad ps3 = new StandInPad("Sony PLAYSTATION(R)3 Controller");
		Controllers.getControllers().addAll(xbox, stick, ps3);
		// Clearing the private firstDeviceSet lets slots be handed out again by whichever pad
		// sends input first.
		java.lang.reflect.Field first = GameInput.class.getDeclaredField("firstDeviceSet");
		first.setAccessible(true);
		first.setBoolean(null, false);
		try {
			GameInput.initControllers();
			// a flight stick has no mapping: it takes no slot and gets no listener
			assertNull(stick.listener);
			// Only the Xbox and PS3 pads count. They start in list order, with the PS3 in slot 1.
			assertEquals(2, GameInput.controllersFound);
			assertTrue(GameInput.gamepads[1].mapping instanceof PS3);

			// the PS3 pad moves first and goes to slot 0: cross (14) is "use", right x is axis 2
			ps3.listener.buttonDown(ps3, 14);
			ps3.listener.axisMoved(ps3, 2, 1f);
			Gamepad g = GameInput.gamepads[0];
			assertTrue(g.mapping instanceof PS3);
			assertTrue(g.buttonPressed[GameInput.gpButtonA]);
			assertEquals(128, g.axis[GameInput.gpAxisX2]);
			// The Xbox pad ended up in slot 1 because the PS3 claimed slot 0.
			xbox.listener.buttonDown(xbox, 0);
			assertTrue(GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA]);
		} finally {
			unplug(xbox, stick, ps3);
		}
	}

	@Test
	void touchOnTheBackCornerGoesBackOncePerTouch() {
		GameTestSupport.titleScreen();
		// The touch is placed 10 px inside the bottom-right corner of the render area.
		GameInput.touchX = com.galsaria.utils.Render.width - 10;
		GameInput.touchY = com.galsaria.utils.Render.height - 10;
		GameInput.touchReleased = true;
		try {
			assertTrue(GameInput.anyBackPressed(false, false));
			assertTrue(GameInput.touchReleased, "a look that doesn't lock leaves the touch free");
			// With both flags true, the first call takes the touch and the second finds it already
			// used, until touchReleased is set again.
			assertTrue(GameInput.anyBackPressed(true, true));
			assertFalse(GameInput.anyBackPressed(true, true));
		} finally {
			// The touch is cleared to -1,-1 and marked released, so later tests see no touch.
			GameInput.touchX = GameInput.touchY = -1;
			GameInput.touchReleased = true;
		}
	}

	/** Back to a machine without pads. */
	private static void unplug(StandInPad... pads) {
		// Pads are removed by identity, since the second argument is true.
		for (StandInPad pad : pads) Controllers.getControllers().removeValue(pad, true);
		Arrays.fill(myCanvas.activePlayer.controller1, -1);
		// The cleared bindings are saved so that later loads of the profile find no gamepad
		// buttons.
		myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
		GameInput.gamepads[0] = new Gamepad();
		GameInput.gamepads[1] = new Gamepad();
		// Fresh Gamepad objects and zero bound counts leave GameInput as if no pad had ever been
		// seen.
		GameInput.boundButtons = 0;
		GameInput.boundAxis = 0;
		GameInput.isKeyboard();
	}
}
