/*
 * Keeps every code of ControllerMapping and only supplies display names.
 */
package com.galsaria.controller;

/**
 * An Xbox pad on Windows. GLFW reads it through XInput: ten buttons (A, B, X, Y, LB, RB, back,
 * start, left stick, right stick), the d-pad as hat 0, and the axes left x, left y, right x,
 * right y, left trigger, right trigger. The hat also arrives as four buttons after the real
 * ones (up, right, down, left), which is why the names run to 13.
 */
public class XBox extends ControllerMapping {
	public XBox() {
		// Index 6 is "back", matching the inherited BUTTON_BACK of 6. Indices 10 to 13 name the
		// hat's buttons.
		visualKeyMapping = new String[] {"~0", "~1", "~2", "~3", "LB", "RB", "back", "start", "LS", "RS", "up", "right", "down", "left"};
	}
}
