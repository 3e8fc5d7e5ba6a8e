/*
 * Runs the perma item screen. init chooses the first unlocked index and switches GameState.
 * tickSettings, called each tick, draws the row, takes mouse, touch and key input, and on a pick
 * gives the item and fades to INITMAP. selected indexes both Globals.permaUnlockItems and
 * activePlayer.permaUnlockedItems, and the loops walk the first array's length, so the second must
 * be at least as long.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * Perma item choice (INPERMASELECT): with two or more perma items unlocked, initNewGame lets the
 * player start the run with one of them. The unlocked items stand in a row with the selected
 * one's name and summary below. Left/right or the mouse selects, the action key (or a click)
 * picks, a touch on an item picks it. The pick is given to the player and the level starts.
 */
public class uipermaselect {
	// index into Globals.permaUnlockItems
	private static int selected;

	public static final void init() {
		// Starting from -1 with step 1 finds the lowest unlocked index.
		selected=nextUnlocked(-1, 1);
		uicore.menuAlpha=0;
		myCanvas.GameState=myCanvas.INPERMASELECT;
	}

	public static final void tickSettings(int ticks) {
		boolean picked=false;
		int count=0;
		int tx, ty, item;

		Render.drawPaint(128, 0, 0, 0);
		Render.setAlpha(uicore.menuAlpha);

		ty=(Render.height>>1)-40;
		GUI.renderText("choose your perma item", 0, -999, ty, 200, 0, 2);
		ty+=16;

		for (int i=0; i<Globals.permaUnlockItems.length; i++) {
			if (myCanvas.activePlayer.permaUnlockedItems[i]) count++;
		}

		// 18 px boxes, 2 px apart, centred
		tx=(Render.width>>1)-((count*20)>>1);
		for (int i=0; i<Globals.permaUnlockItems.length; i++) {
			if (!myCanvas.activePlayer.permaUnlockedItems[i]) continue;
			item=Globals.permaUnlockItems[i];

			// Hovering selects a box. The selected!=i test plays the sound only when the selection
			// changes.
			if (GameInput.isMouse && GameInput.cursorX>=tx && GameInput.cursorX<tx+18 && GameInput.cursorY>=ty && GameInput.cursorY<ty+18 && selected!=i) {
				selected=i;
				Audio.playSound(Audio.FX_UISELECT);
			}
			// A released touch on a box both selects and picks. Clearing touchReleased keeps the
			// same touch from being read again.
			if (GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchX<tx+18 && GameInput.touchY>=ty && GameInput.touchY<ty+18) {
				GameInput.touchReleased=false;
				selected=i;
				picked=true;
			}

			// selection bg, as in the database
			if (i==selected) {
				Render.setAlpha(uicore.menuAlpha);
			} else {
				// Unselected boxes are dimmed to 96/255 of the menu alpha, which is 96 when
				// menuAlpha is 255.
				Render.setAlpha(uicore.menuAlpha*96/255);
			}
			Render.dest.set(tx, ty, tx+18, ty+18);
			Render.src.set(336, 292, 336+18, 292+18);
			Render.drawBitmap(myCanvas.sprites[0], false);

			// Centres the icon in the 18 px box. pickupProperties[item] holds the icon's source x,
			// y, width and height on the sprite sheet, and the src rectangle below uses the same
			// four values.
			Render.dest.set((tx+9)-(Globals.pickupProperties[item][2]>>1), (ty+9)-(Globals.pickupProperties[item][3]>>1), (tx+9)-(Globals.pickupProperties[item][2]>>1)+Globals.pickupProperties[item][2], (ty+9)-(Globals.pickupProperties[item][3]>>1)+Globals.pickupProperties[item][3]);
			Render.src.set(Globals.pickupProperties[item][0], Globals.pickupProperties[item][1], Globals.pickupProperties[item][0]+Globals.pickupProperties[item][2], Globals.pickupProperties[item][1]+Globals.pickupProperties[item][3]);
			Render.drawBitmap(myCanvas.sprites[0], false);

			tx+=20;
		}

		Render.setAlpha(uicore.menuAlpha);
		ty+=26;
		item=Globals.permaUnlockItems[selected];
		GUI.renderText(Globals.pickupInfo[item][0], 0, -999, ty, 200, 0, 2);
		ty+=10;
		GUI.renderText(Globals.pickupInfo[item][1], 0, -999, ty, 200, 0, 0);
		Render.setAlpha(255);

		// Input is read only outside a fade, so nothing changes and nothing is picked twice once
		// the fade-out has begun.
		if (Fader.inFade()) return;

		if (GameInput.anyLeftPressed(true, true)) {
			selected=nextUnlocked(selected, -1);
			Audio.playSound(Audio.FX_UISELECT);
		}
		if (GameInput.anyRightPressed(true, true)) {
			selected=nextUnlocked(selected, 1);
			Audio.playSound(Audio.FX_UISELECT);
		}

		// On a touch screen, only a touch on an item picks. On other devices the action key picks
		// too.
		if (picked || (!GameInput.isTouchscreen && GameInput.anyButtonX(true, true))) {
			Audio.playSound(Audio.FX_UIAPPEAR);
			// The item is given at once, before the fade, and the fade check above keeps this
			// block from running again.
			myCanvas.myPlayer.giveItem(Globals.permaUnlockItems[selected]);
			Fader.initFadeOut(new FaderListener() {
				@Override
				public void onDone() {
					super.onDone();
					myCanvas.GameState=myCanvas.INITMAP;
				}
			});
		}
	}

	/**
	 * The next unlocked index from "from" in direction step; "from" itself when there is none.
	 */
	private static int nextUnlocked(int from, int step) {
		// With items 0, 2 and 3 unlocked, from 0 with step 1 returns 2. From 0 with step -1 the
		// loop never runs and 0 is returned, so the selection stops at either end.
		for (int i=from+step; i>=0 && i<Globals.permaUnlockItems.length; i+=step) {
			if (myCanvas.activePlayer.permaUnlockedItems[i]) return i;
		}
		return from;
	}
}
