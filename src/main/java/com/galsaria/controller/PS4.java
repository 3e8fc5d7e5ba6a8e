/*
 * Sets this pad's codes; PS4OSX reuses them unchanged.
 */
package com.galsaria.controller;

/**
 * A DualShock 4 ("Wireless Controller") on Windows, read by GLFW through DirectInput with its
 * objects sorted by offset. Buttons: square, cross, circle, triangle, L1, R1, L2, R2, share,
 * options, L3, R3, PS, touchpad; the d-pad is hat 0, which also arrives as four buttons after
 * the real ones (up, right, down, left). Axes: left x, left y, right x (Z), L2 (Rx), R2 (Ry),
 * right y (Rz).
 */
public class PS4 extends ControllerMapping {
	public PS4() {
		BUTTON_A = 1;
		BUTTON_B = 2;
		BUTTON_X = 0;
		BUTTON_Y = 3;
		BUTTON_BACK = 8;
		// -1 leaves the d-pad to the inherited hat directions DPAD_UP to DPAD_RIGHT.
		BUTTON_DPAD_UP = -1;
		BUTTON_DPAD_DOWN = -1;
		BUTTON_DPAD_LEFT = -1;
		BUTTON_DPAD_RIGHT = -1;
		AXIS_LX = 0;
		AXIS_LY = 1;
		AXIS_RX = 2;
		// Right y is axis 5 because axes 3 and 4 are the triggers.
		AXIS_RY = 5;
		// Eighteen names: the fourteen buttons at indices 0 to 13, then the hat's four buttons at
		// 14 to 17.
		visualKeyMapping = new String[] {"square", "cross", "circle", "triangle", "L1", "R1", "L2", "R2", "share", "options", "L3", "R3", "PS", "touchpad", "up", "right", "down", "left"};
	}
}
