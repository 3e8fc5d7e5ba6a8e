/*
 * Hands a Gamepad to a platform controller bridge through its single method, linkController.
 */
package com.galsaria.plugins;

import com.galsaria.controller.Gamepad;

/**
 * An iOS game controller bridge, handed in by the iOS launcher; the desktop build has none.
 */
public interface MFIController {
	void linkController(Gamepad pad);
}
