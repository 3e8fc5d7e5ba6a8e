/*
 * Draws the continue screen each tick from World and myCanvas.myPlayer, stacking lines downward
 * from just above the middle. On an action press outside a fade, it starts a fade-out whose
 * listener picks the music and sets GameState to INITMAP.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * Continue screen (INLOADGAME): the title screen has loaded the saved run into World and the
 * player. This shows where it stands (chapter, world and level, score, lives) and the action key
 * fades into its next level.
 */
public class uiloadgame {
	public static final void render(int ticks) {
		Render.drawPaint(128, 0, 0, 0);
		Render.setAlpha(255);

		int ty=(Render.height>>1)-44;
		GUI.renderText("continue your run", 0, -999, ty, 200, 0, 2);
		ty+=16;
		GUI.renderText(Globals.chapterNames[World.worldSetting], 0, -999, ty, 200, 0, 2);
		ty+=10;
		// special worlds have no level number, as in the HUD
		if (World.worldSetting<5) {
			GUI.renderText(World.world+"."+World.level, 0, -999, ty, 200, 0, 0);
			ty+=9;
		}
		// The bar is drawn 4 px below the last text line, and the following lines leave 24 px for
		// it.
		myCanvas.renderProgressBar(ty+4);
		Render.setAlpha(255);
		ty+=24;
		GUI.renderText("score: "+World.score, 0, -999, ty, 200, 0, 0);
		ty+=10;
		GUI.renderText("lives: "+myCanvas.myPlayer.lives+"/"+myCanvas.myPlayer.maxLives, 0, -999, ty, 200, 0, 0);

		if (ticks%48<24) {
			GUI.renderText(uiintro.actionPrompt("continue"), 0, -999, Render.height-24, 200, 0, 2);
		}

		// The fade check stops a second press from starting another fade-out while the first one
		// is running.
		if (!Fader.inFade() && GameInput.anyButtonX(true, true)) {
			Audio.playSound(Audio.FX_UIAPPEAR);
			Fader.initFadeOut(new FaderListener() {
				@Override
				public void onDone() {
					super.onDone();
					// initNewGame started the first world's music, the run goes on in its own
					if (myCanvas.myPlayer.hasInventory(Globals.i_RADIO)) {
						Audio.getMusic(99);
					} else {
						Audio.getMusic(World.worldSetting);
					}
					Audio.playBackgroundMusic();
					myCanvas.GameState=myCanvas.INITMAP;
				}
			});
		}
	}
}
