/*
 * Base callback for menu buttons and navigation hints, with an onSelected that does nothing until
 * a subclass overrides it.
 */
package com.galsaria.utils;

/**
 * Runs when a menu button or navigation hint is chosen.
 */
public class GUIListener {
	public void onSelected() {
	}
}
