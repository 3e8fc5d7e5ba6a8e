/*
 * init stores the item and switches GameState; render then fades the card in and draws it every
 * frame, and once it is fully shown sets GameState to 6 on the action or back key.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * The card shown over the level the first time an item is picked up (GameState INSHOWITEMINFO):
 * the item's picture, name and texts from Globals.pickupInfo, laid out like the database panel.
 * The action or back key returns to play.
 */
public class uidatabaseitem {
	private static int currentItem;
	private static int myAlpha;

	/**
	 * Shows the card for item id. A key held down right now has to be let go first.
	 */
	public static final void init(int id) {
		currentItem = id;
		myAlpha = 0;
		if (GameInput.keyboardPressed[GameInput.kbAction]) {
			GameInput.keyboardLocked[GameInput.kbAction] = true;
		}
		Audio.playSound(Audio.FX_UIAPPEAR);
		myCanvas.GameState = myCanvas.INSHOWITEMINFO;
	}

	public static final void render(int ticks) {
		int tx, ty;

		// the panel fades in and rises 15 px, as in the database
		if (myAlpha < 255) {
			// Full after 8 frames, 32, 64 ... 224, then 256 clamped to 255; the panel's y drops by
			// myAlpha >> 4, at most 15 px, and the backdrop reaches 100 of 255.
			myAlpha += 32;
			if (myAlpha > 255) myAlpha = 255;
		}

		Render.drawPaint(myAlpha * 100 / 255, 0, 0, 0);

		tx = 64;
		ty = (Render.height >> 1) - 20 - (myAlpha >> 4);
		Render.setAlpha(myAlpha);

		// A 27 x 25 frame from sprite sheet 0, with the item centred in it at (tx + 14, ty + 12).
		Render.dest.set(tx, ty, tx + 27, ty + 25);
		Render.src.set(57, 192, 57 + 27, 192 + 25);
		Render.drawBitmap(myCanvas.sprites[0], false);

		Render.dest.set((tx + 14) - (Globals.pickupProperties[currentItem][2] >> 1), (ty + 12) - (Globals.pickupProperties[currentItem][3] >> 1), (tx + 14) + (Globals.pickupProperties[currentItem][2] >> 1), (ty + 12) + (Globals.pickupProperties[currentItem][3] >> 1));
		// Columns 0 to 3 of pickupProperties are read as source x, y, width and height.
		Render.src.set(Globals.pickupProperties[currentItem][0], Globals.pickupProperties[currentItem][1], Globals.pickupProperties[currentItem][0] + Globals.pickupProperties[currentItem][2], Globals.pickupProperties[currentItem][1] + Globals.pickupProperties[currentItem][3]);
		Render.drawBitmap(myCanvas.sprites[0], false);

		// pickupInfo holds three strings per item: the name, then two texts wrapped to the width
		// left on screen.
		GUI.renderText(Globals.pickupInfo[currentItem][0], 0, tx + 32, ty, 200, 2, 2);
		ty += 12;
		GUI.renderText(Globals.pickupInfo[currentItem][1], 0, tx + 32, ty, Render.width - (tx + 64), 10, 0);
		ty += 24;
		GUI.renderText(Globals.pickupInfo[currentItem][2], 0, tx + 32, ty, Render.width - (tx + 64), 10, 0);

		Render.setAlpha(255);
		// The hint is drawn with no listener; closing is done by the key test below.
		GUI.renderNavigateInstructions(true, true, "back", null);

		// No key closes the card before it is fully faded in.
		if (myAlpha < 255) return;

		if (GameInput.anyButtonX(true, true) || GameInput.anyBackPressed(true, true)) {
			Audio.playSound(Audio.FX_UIDISAPPEAR);
			myCanvas.GameState = 6;
		}
	}
}
