/*
 * Differs from the defaults only in the right stick axes and in the display names.
 */
package com.galsaria.controller;

/**
 * A wired Xbox 360 pad on Linux (xpad driver). GLFW numbers the evdev buttons in key code order:
 * A, B, X, Y, LB, RB, back, start, guide, left stick, right stick; the axes in axis code order:
 * left x, left y, left trigger, right x, right y, right trigger. The d-pad is hat 0, which also
 * arrives as four buttons after the real ones (up, right, down, left).
 */
public class XBoxLinux extends ControllerMapping {
	public XBoxLinux() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_BACK = 6;
		BUTTON_DPAD_UP = -1;
		BUTTON_DPAD_DOWN = -1;
		BUTTON_DPAD_LEFT = -1;
		BUTTON_DPAD_RIGHT = -1;
		AXIS_LX = 0;
		AXIS_LY = 1;
		// Axis 2 is the left trigger here, so the right stick is read from axes 3 and 4.
		AXIS_RX = 3;
		AXIS_RY = 4;
		// The guide button at 8 pushes the stick buttons to 9 and 10 and the hat's buttons to 11
		// to 14.
		visualKeyMapping = new String[] {"~0", "~1", "~2", "~3", "LB", "RB", "back", "start", "guide", "LS", "RS", "up", "right", "down", "left"};
	}
}
