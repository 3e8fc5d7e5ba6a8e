/*
 * Moves one static fade at a time toward black or toward clear, and draws it as a black overlay.
 * Starting a fade replaces any fade in progress and its listener. updateFade must run once per
 * frame for the fade to advance, and it calls the listener when the end is reached. renderFader
 * draws whatever alpha is current.
 */
package com.galsaria.utils;

/**
 * Full-screen black fade. The state is static so any screen can start a fade; the canvas owns one
 * instance that steps and draws it every frame. A fade-out ends black and stays black until a
 * fade-in or setFadeOff clears it.
 */
public class Fader {
	private static final int fadeNone = 0;
	private static final int fadeOut = 1;
	private static final int fadeIn = 2;
	// alpha change per frame: 16 frames from clear to black
	private static final int fadeStep = 16;

	private static int fadeState = fadeNone;
	private static int fadeAlpha = 0;
	private static FaderListener listener;

	public static final void initFadeOut(FaderListener newListener) {
		// The alpha is not reset, so a fade-out begins from the current alpha: from clear it takes
		// 16 steps, from part-way fewer.
		fadeState = fadeOut;
		listener = newListener;
	}

	public static final void initFadeIn(FaderListener newListener) {
		fadeState = fadeIn;
		// A fade-in starts fully black. From 255 it reaches 15 after 15 steps and clamps at 0 on
		// the 16th.
		fadeAlpha = 255;
		listener = newListener;
	}

	public static final boolean inFade() {
		return fadeState != fadeNone;
	}

	public static final void setFadeOff() {
		fadeState = fadeNone;
		fadeAlpha = 0;
		listener = null;
	}

	public final void updateFade() {
		if (fadeState == fadeNone) return;

		if (fadeState == fadeOut) {
			fadeAlpha += fadeStep;
			if (fadeAlpha < 255) return;
			fadeAlpha = 255;
		} else {
			fadeAlpha -= fadeStep;
			if (fadeAlpha > 0) return;
			fadeAlpha = 0;
		}

		// The fade is over before the listener runs, so the listener may start the next fade.
		FaderListener done = listener;
		listener = null;
		fadeState = fadeNone;
		if (done != null) {
			done.onDone();
		}
	}

	public final void renderFader() {
		if (fadeAlpha > 0) {
			// Alpha 0 draws nothing. After a fade-out, the 255 black is drawn every frame.
			Render.drawPaint(fadeAlpha, 0, 0, 0);
		}
	}
}
