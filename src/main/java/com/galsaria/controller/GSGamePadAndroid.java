/*
 * Builds a mapping from libGDX key codes. It also builds a display name for every possible key
 * code, so whatever button the player binds can be shown.
 */
package com.galsaria.controller;

import com.badlogic.gdx.Input;

/**
 * Any pad on Android. The Android backend reports buttons as KeyEvent key codes (which libGDX's
 * Input.Keys shares) and axes by their place among the pad's joystick motion ranges, which
 * Android lists by axis id: AXIS_X, AXIS_Y, AXIS_Z (right x), AXIS_RZ (right y), then the
 * triggers. A d-pad comes as DPAD key codes or as the hat (a pov). Every key code can be bound,
 * so each has a name: the face buttons their glyphs, the rest libGDX's key name or the number.
 */
public class GSGamePadAndroid extends ControllerMapping {
	public GSGamePadAndroid() {
		BUTTON_A = Input.Keys.BUTTON_A;
		BUTTON_B = Input.Keys.BUTTON_B;
		BUTTON_X = Input.Keys.BUTTON_X;
		BUTTON_Y = Input.Keys.BUTTON_Y;
		BUTTON_BACK = Input.Keys.BUTTON_SELECT;
		BUTTON_DPAD_UP = Input.Keys.DPAD_UP;
		BUTTON_DPAD_DOWN = Input.Keys.DPAD_DOWN;
		BUTTON_DPAD_LEFT = Input.Keys.DPAD_LEFT;
		BUTTON_DPAD_RIGHT = Input.Keys.DPAD_RIGHT;
		AXIS_LX = 0;
		AXIS_LY = 1;
		AXIS_RX = 2;
		AXIS_RY = 3;

		// One entry per key code from 0 to MAX_KEYCODE, so any reported code indexes the array
		// without a bounds check. Codes libGDX has no name for fall back to their number, such as
		// "123".
		visualKeyMapping = new String[Input.Keys.MAX_KEYCODE + 1];
		for (int i = 0; i < visualKeyMapping.length; i++) {
			visualKeyMapping[i] = Input.Keys.toString(i);
			if (visualKeyMapping[i] == null) {
				visualKeyMapping[i] = Integer.toString(i);
			}
		}
		// These run after the loop, so the four strings replace the key names the loop gave the
		// face buttons.
		visualKeyMapping[BUTTON_A] = "~0";
		visualKeyMapping[BUTTON_B] = "~1";
		visualKeyMapping[BUTTON_X] = "~2";
		visualKeyMapping[BUTTON_Y] = "~3";
	}
}
