/*
 * Does nothing itself; a subclass can override onNewGamepadMapping to act on the rebuilt bindings.
 */
package com.galsaria.controller;

/**
 * Told by GameInput.getMapping each time a pad's bindings have been rebuilt, unless it is
 * called with resetDefaults.
 */
public class GameInputGamepadListener {
	public void onNewGamepadMapping() {
	}
}
