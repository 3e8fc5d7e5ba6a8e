/*
 * Holds one pad's live state. resetButtonPressed clears the pressed and locked flags of all 24
 * button slots but leaves the six axis values and their locks as they are.
 */
package com.galsaria.controller;

/**
 * One pad slot: which controller sits in it (by hash), its mapping, and the state of its bound
 * buttons and axes, indexed by GameInput's binding slots.
 */
public class Gamepad {
	public int hashcode = -1;
	public ControllerMapping mapping;
	public String name;
	public boolean[] buttonPressed = new boolean[24];
	public boolean[] buttonLocked = new boolean[24];
	public int[] axis = new int[6];
	public boolean[] axisLocked = new boolean[6];

	public final void resetButtonPressed() {
		for (int i = 0; i < buttonPressed.length; i++) {
			buttonPressed[i] = false;
			buttonLocked[i] = false;
		}
	}
}
