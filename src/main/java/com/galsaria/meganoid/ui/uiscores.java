/*
 * Copies the main leaderboard out of the social service once, in init, into entries. render then
 * draws a window of those entries each tick, starting at firstRow, and scrolls it by one row per
 * up or down press. Order and rank come from the service's index: entry i gets rank i+1.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.HighscoreEntry;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.plugins.Social;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * The leaderboard screen (INSCORES): the entries of the game's board read from the social
 * service at init, best first, with rank, player, score and the world.level the run reached.
 * Up and down scroll when there are more rows than fit; back returns to Stats/Data.
 */
public class uiscores {

	private static final int ROWHEIGHT = 10;

	public static HighscoreEntry[] entries = new HighscoreEntry[0];
	private static int firstRow;

	public static final void init(Social social) {
		int count = social.getScoreCount(Globals.leaderboardMAIN);
		// entries is replaced with a new array on every init, so any reference kept from an
		// earlier visit still points to the old rows.
		entries = new HighscoreEntry[count];
		for (int i = 0; i < count; i++) {
			HighscoreEntry entry = new HighscoreEntry();
			entry.decodeScore(social.getScore(Globals.leaderboardMAIN, i));
			entry.rank = i + 1;
			entry.player = social.getScorePlayer(Globals.leaderboardMAIN, i);
			entries[i] = entry;
		}
		// A newly loaded list always starts scrolled to the top.
		firstRow = 0;
		uicore.menuAlpha = 0;
		myCanvas.GameState = myCanvas.INSCORES;
	}

	public static final void render(Social social, int ticks) {
		int tx, ty;

		Render.drawPaint(128, 0, 0, 0);
		Render.setAlpha(uicore.menuAlpha);

		tx = 32;
		ty = 20;
		GUI.renderText("Leaderboards", 0, tx, ty, 200, 0, 2);
		ty += 16;

		// This is the number of rows that fit between the header and the 24 px footer. On a 240 px
		// screen, (240-36-24)/10 gives 18.
		int rowsVisible = (Render.height - ty - 24) / ROWHEIGHT;

		if (entries.length == 0) {
			GUI.renderText("no scores yet", 0, tx, ty, 200, 0, 0);
		}

		// Draws only the rows from firstRow up to firstRow+rowsVisible, stopping early at the end
		// of entries.
		for (int i = firstRow; i < entries.length && i < firstRow + rowsVisible; i++) {
			HighscoreEntry entry = entries[i];
			GUI.renderText(entry.rank + ".", 0, tx, ty, 30, 0, 2);
			GUI.renderText(entry.player, 0, tx + 24, ty, 120, 0, 0);
			GUI.renderText(Integer.toString(entry.score), 0, tx + 150, ty, 80, 0, 7);
			GUI.renderText(entry.worldSetting + "." + entry.level, 0, tx + 220, ty, 40, 0, 0);
			ty += ROWHEIGHT;
		}

		// Scrolling stops at the top and once the last entry is in view. With 25 entries and 18
		// visible, firstRow stays within 0 to 7.
		if (GameInput.anyUpPressed(true, true) && firstRow > 0) {
			Audio.playSound(Audio.FX_UISELECT);
			firstRow--;
		}
		if (GameInput.anyDownPressed(true, true) && firstRow + rowsVisible < entries.length) {
			Audio.playSound(Audio.FX_UISELECT);
			firstRow++;
		}

		Render.setAlpha(255);
		GUI.renderNavigateInstructions(true, false, "back", new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				myCanvas.GameState = myCanvas.INSTATSMENU;
			}
		});
	}
}
