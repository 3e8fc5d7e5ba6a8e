package com.galsaria.controller;

/**
 * Told by GameInput.getMapping each time a pad's bindings have been rebuilt.
 */
public class GameInputGamepadListener {
	public void onNewGamepadMapping() {
	}
}
