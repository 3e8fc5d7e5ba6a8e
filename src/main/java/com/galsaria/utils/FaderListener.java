/*
 * An empty base class to subclass; Fader.updateFade calls onDone once when a fade ends.
 */
package com.galsaria.utils;

/**
 * Called once when a fade has finished: a fade-out when the screen is black, a fade-in when it is
 * clear.
 */
public class FaderListener {
	public void onDone() {
	}
}
