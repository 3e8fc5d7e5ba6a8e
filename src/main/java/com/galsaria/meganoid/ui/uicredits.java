/*
 * init records the start tick and render derives the scroll position from it every frame, so
 * nothing else about the scroll is stored.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * The credits screen (INCREDITS): the lines scroll up from the bottom of the screen, one pixel
 * every two ticks, and start again once the last has left the top. Back returns to Options.
 */
public class uicredits {

	private static final String[] lines = new String[] {
			"Meganoid",
			"v1.3",
			"",
			"built with",
			"libGDX",
			"LWJGL",
			"",
			"gamestudio.example/game",
			"",
			"thank you for playing!"
	};

	private static final int LINEHEIGHT = 14;

	private static int scrollStartTick;

	public static final void init() {
		scrollStartTick = myCanvas.worldTicks;
		uicore.menuAlpha = 0;
		myCanvas.GameState = myCanvas.INCREDITS;
	}

	public static final void render(int ticks) {
		Render.drawPaint(128, 0, 0, 0);
		Render.setAlpha(uicore.menuAlpha);

		// Distance a line travels, from the bottom edge until the last line has left the top: with
		// Render.height 270 it is 410, and after 100 ticks the offset is 50 and the first line
		// sits at y 220.
		int travel = Render.height + lines.length * LINEHEIGHT;
		int ty = Render.height - (((ticks - scrollStartTick) >> 1) % travel);

		for (int i = 0; i < lines.length; i++) {
			// Lines wholly off screen are skipped; only the first line gets style 2.
			if (ty > -LINEHEIGHT && ty < Render.height) {
				GUI.renderText(lines[i], 0, -999, ty, Render.width, 0, i == 0 ? 2 : 0);
			}
			ty += LINEHEIGHT;
		}

		Render.setAlpha(255);
		GUI.renderNavigateInstructions(true, false, "back", new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				myCanvas.GameState = myCanvas.INOPTIONS;
			}
		});
	}
}
