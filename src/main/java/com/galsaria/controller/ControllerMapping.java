/*
 * Holds, for one family of pads, the raw code the game reads for each action. A subclass
 * overwrites in its constructor only the fields that differ; every other field keeps these
 * defaults.
 */
package com.galsaria.controller;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * Raw button, axis and hat codes of a pad as its controller backend reports them. This base
 * holds the common layout given to pads nobody has mapped; the subclasses set their own codes.
 * A d-pad code of -1 means the pad sends its d-pad as a hat (DPAD_* directions).
 */
public class ControllerMapping {
	/**
	 * Button fields are indices into the pad's button list. visualKeyMapping, when set, is indexed
	 * by the same codes.
	 */
	public int BUTTON_A = 0;
	public int BUTTON_B = 1;
	public int BUTTON_X = 2;
	public int BUTTON_Y = 3;
	public int BUTTON_BACK = 6;
	public int BUTTON_DPAD_UP = -1;
	public int BUTTON_DPAD_DOWN = -1;
	public int BUTTON_DPAD_LEFT = -1;
	public int BUTTON_DPAD_RIGHT = -1;
	public int AXIS_LX = 0;
	public int AXIS_LY = 1;
	public int AXIS_RX = 2;
	public int AXIS_RY = 3;
	public PovDirection DPAD_UP = PovDirection.north;
	public PovDirection DPAD_DOWN = PovDirection.south;
	public PovDirection DPAD_LEFT = PovDirection.west;
	public PovDirection DPAD_RIGHT = PovDirection.east;
	/**
	 * Null means this pad has no display names. Subclasses fill one name per button code.
	 */
	public String[] visualKeyMapping = null;
}
