/*
 * Sets this pad's codes; ProExPowerA reuses them unchanged.
 */
package com.galsaria.controller;

/**
 * An Xbox 360 pad on macOS through the 360 controller driver, read by GLFW as a HID device with
 * its elements sorted by usage. Buttons: A, B, X, Y, LB, RB, left stick, right stick, start,
 * back, guide, then the d-pad as buttons up, down, left, right. Axes: left x, left y, left
 * trigger, right x, right y, right trigger.
 */
public class XBoxOSX extends ControllerMapping {
	public XBoxOSX() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		// Back sits at 9 after start at 8, unlike the default back code of 6.
		BUTTON_BACK = 9;
		// The d-pad uses buttons 11 to 14 in the order up, down, left, right, so the hat
		// directions are not used.
		BUTTON_DPAD_UP = 11;
		BUTTON_DPAD_DOWN = 12;
		BUTTON_DPAD_LEFT = 13;
		BUTTON_DPAD_RIGHT = 14;
		AXIS_LX = 0;
		AXIS_LY = 1;
		// Axis 2 is the left trigger, so the right stick is axes 3 and 4.
		AXIS_RX = 3;
		AXIS_RY = 4;
		visualKeyMapping = new String[] {"~0", "~1", "~2", "~3", "LB", "RB", "LS", "RS", "start", "back", "guide", "up", "down", "left", "right"};
	}
}
