/*
 * Holds shared menu values and draws the title logo, which bobs up and down by its own small speed
 * state. init must run first, since with logoSpeed and logoSpeedAdd both zero the logo never
 * moves.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uicore {
	/**
	 * menuAlpha sets the fade of menu screens and the slide-in offset the setup screens derive
	 * from it.
	 */
	public static int menuSelectedItem, menuSelectedItem2, menuSelectedItem3, menuMaxItems = 0, menuAlpha;
	public static boolean menuUserPickedIt = false;
	public static int logoOffsetY, logoSpeed;
	public static int logoSpeedAdd;

	public static final void init() {
		logoOffsetY = 0;
		logoSpeed = 1;
		logoSpeedAdd = 1;

	}

	public static final void renderLogo(int ticks) {
		int tx, ty;
		tx = (Render.width >> 1) - (240 >> 1);
		ty = 48;

		// logo floats up and down
		ty += logoOffsetY >> 4;
		// logoOffsetY is kept in sixteenths of a pixel, and its speed swings between -4 and 4,
		// turning back once the offset passes ±4.
		logoOffsetY += logoSpeed;

		if (logoOffsetY > 4) {
			logoSpeedAdd = -1;
		} else if (logoOffsetY < -4) {
			logoSpeedAdd = 1;
		}

		logoSpeed += logoSpeedAdd;
		if (logoSpeed > 4) {// ratio of moving in y dir
			logoSpeed = 4;
		} else if (logoSpeed < -4) {
			logoSpeed = -4;
		}

		Render.setAlpha(255);
		Render.dest.set(tx, ty, tx + 240, ty + 54);
		Render.src.set(0, 100, 240, 154);
		Render.drawBitmap(GUI.guiImage, false);
		// Ends at alpha 255, so callers set their own alpha after calling this, as the setup
		// screens do.
		Render.setAlpha(64);
		GUI.renderText("v1.3 - gamestudio.example/game", 0, 8, Render.height - 8, 250, 1, 0);// version

		Render.setAlpha(255);
	}
}
