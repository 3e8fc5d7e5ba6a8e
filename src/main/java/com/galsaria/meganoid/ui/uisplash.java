/*
 * Draws one centred line that fades in, holds and fades out over SPLASHTICKS ticks, using the
 * ticks count passed in by the caller. splashDone is set once ticks reaches 96, and initSplash
 * must clear it before each showing.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * The studio splash between loading and the title screen: the studio line fades in, stays and
 * fades out, then splashDone is set. ticks counts from 0 when the splash starts.
 */
public class uisplash {
	public static boolean splashDone;

	private static final int FADETICKS = 16;
	private static final int SPLASHTICKS = 96;

	public static final void initSplash() {
		splashDone = false;
	}

	public static final void tickSplash(int ticks) {
		if (ticks >= SPLASHTICKS) {
			splashDone = true;
			return;
		}

		int alpha = 255;
		if (ticks < FADETICKS) {
			// Tick 8 gives 127 on the way in and tick 88 gives 127 on the way out. Ticks 16 to 80
			// stay at 255.
			alpha = (255 * ticks) / FADETICKS;
		} else if (ticks > SPLASHTICKS - FADETICKS) {
			alpha = (255 * (SPLASHTICKS - ticks)) / FADETICKS;
		}

		Render.setAlpha(alpha);
		GUI.renderText("gamestudio.example", 0, -999, (Render.height >> 1) - 4, 0, 0, 2);
		Render.setAlpha(255);
	}
}
