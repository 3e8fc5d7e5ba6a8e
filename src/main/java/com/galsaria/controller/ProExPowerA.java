package com.galsaria.controller;

/**
 * A PowerA Pro Ex, a wired pad speaking the Xbox 360 protocol. XInput (Windows) and xpad (Linux)
 * name it as an Xbox pad, so it only reaches this mapping under its own product name, which the
 * macOS 360 controller driver passes on; that driver gives it the Xbox 360 HID layout of XBoxOSX:
 * buttons A, B, X, Y, LB, RB, left stick, right stick, start, back, guide, d-pad up, down, left,
 * right; axes left x, left y, left trigger, right x, right y, right trigger.
 */
public class ProExPowerA extends ControllerMapping {
	public ProExPowerA() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_BACK = 9;
		BUTTON_DPAD_UP = 11;
		BUTTON_DPAD_DOWN = 12;
		BUTTON_DPAD_LEFT = 13;
		BUTTON_DPAD_RIGHT = 14;
		AXIS_LX = 0;
		AXIS_LY = 1;
		AXIS_RX = 3;
		AXIS_RY = 4;
		visualKeyMapping = new String[] {"~0", "~1", "~2", "~3", "LB", "RB", "LS", "RS", "start", "back", "guide", "up", "down", "left", "right"};
	}
}
