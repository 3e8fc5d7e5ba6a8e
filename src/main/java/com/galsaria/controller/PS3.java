/*
 * Maps the face actions onto this pad's HID button order. The d-pad is read as buttons 4 to 7, so
 * the hat directions are not needed.
 */
package com.galsaria.controller;

/**
 * A DualShock 3 in the button order of its HID report, as GLFW gives it on macOS and as the Linux
 * sixaxis driver gave it before its 4.12 remap: select, L3, R3, start, d-pad up, right, down,
 * left, L2, R2, L1, R1, triangle, circle, cross, square, PS. Axes: left x, left y, right x,
 * right y. Cross uses, circle goes back, square jumps, triangle opens the inventory.
 */
public class PS3 extends ControllerMapping {
	public PS3() {
		BUTTON_A = 14;
		BUTTON_B = 13;
		BUTTON_X = 15;
		BUTTON_Y = 12;
		BUTTON_BACK = 0;
		BUTTON_DPAD_UP = 4;
		BUTTON_DPAD_DOWN = 6;
		BUTTON_DPAD_LEFT = 7;
		BUTTON_DPAD_RIGHT = 5;
		AXIS_LX = 0;
		AXIS_LY = 1;
		AXIS_RX = 2;
		AXIS_RY = 3;
		// Indexed by button code: entry 14 is "cross", the BUTTON_A code, and entry 0 is "select",
		// the BUTTON_BACK code.
		visualKeyMapping = new String[] {"select", "L3", "R3", "start", "up", "right", "down", "left", "L2", "R2", "L1", "R1", "triangle", "circle", "cross", "square", "PS"};
	}
}
