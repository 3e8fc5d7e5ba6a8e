/*
 * Same as XBoxLinux except for the d-pad, which is read from four buttons instead of the hat.
 */
package com.galsaria.controller;

/**
 * An Xbox 360 pad through the wireless receiver on Linux. The xpad driver sends this pad's d-pad
 * as four extra buttons (left, right, up, down) after the eleven of the wired pad instead of a
 * hat; buttons and axes are otherwise those of XBoxLinux.
 */
public class XBoxLinuxAlt extends ControllerMapping {
	public XBoxLinuxAlt() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_BACK = 6;
		// The codes follow the driver's order: left 11, right 12, up 13, down 14. Up and down
		// therefore come last, and the names at those indices match.
		BUTTON_DPAD_UP = 13;
		BUTTON_DPAD_DOWN = 14;
		BUTTON_DPAD_LEFT = 11;
		BUTTON_DPAD_RIGHT = 12;
		AXIS_LX = 0;
		AXIS_LY = 1;
		AXIS_RX = 3;
		AXIS_RY = 4;
		visualKeyMapping = new String[] {"~0", "~1", "~2", "~3", "LB", "RB", "back", "start", "guide", "LS", "RS", "left", "right", "up", "down"};
	}
}
