/*
 * init sets the scene up once and update runs every frame, drawing the current speech line and the
 * results box and advancing on a key. Keys are ignored while the Fader runs, so the last press
 * starts a single fade-out, and myCanvas.initMenu runs from its onDone.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * Game over (INGAMEOVER): in the scientists' room one of them comments on the lost run
 * (Globals.gameoverText, a line per key press) above the run's score, diamonds, the world reached
 * and the personal best. The key on the last line fades back to the title screen.
 */
public class uigameover {
	private static int currentLine;

	/**
	 * initGameover has emptied the lists and totalled the run; World still holds its score and
	 * diamonds, worldReached its last world setting.
	 */
	public static final void init(PlayerEntity player, World world) {
		World.GenerateAnimation();
		// the camera looks at his spot; myCanvas neither moves nor draws the lost player here
		uiintro.placePlayer(player, false, world);
		currentLine=0;
		uicore.menuAlpha=0;
	}

	public static final void update(int ticks) {
		uiintro.renderSpeech(Globals.gameoverText[currentLine], ticks);

		int ty=(Render.height>>1)-12;
		// The box darkens to 3/4 of menuAlpha, 191 at full, so the scene stays visible behind it.
		Render.setARGB(uicore.menuAlpha*3/4, 0, 0, 0);
		Render.fillRect((Render.width>>1)-80, ty-6, 160, 66);
		Render.setAlpha(uicore.menuAlpha);
		GUI.renderText("GAME OVER", 0, -999, ty, 200, 0, 7);
		ty+=14;
		GUI.renderText("score: "+World.score, 0, -999, ty, 200, 0, 0);
		ty+=10;
		// every diamond of the run, also those spent at replicators
		GUI.renderText("diamonds: "+World.totalDiamonds, 0, -999, ty, 200, 0, 0);
		ty+=10;
		// worldReached indexes chapterNames directly.
		GUI.renderText("reached: "+Globals.chapterNames[World.worldReached], 0, -999, ty, 200, 0, 0);
		ty+=12;
		GUI.renderText("personal best: "+myCanvas.activePlayer.personalBest, 0, -999, ty, 200, 0, 2);
		Render.setAlpha(255);

		if (!Fader.inFade() && GameInput.anyButtonX(true, true)) {
			Audio.playSound(Audio.FX_UISELECT);
			// With three lines, two presses show the rest and the third starts the fade.
			if (currentLine<Globals.gameoverText.length-1) {
				currentLine++;
			} else {
				Fader.initFadeOut(new FaderListener() {
					@Override
					public void onDone() {
						super.onDone();
						myCanvas.initMenu();
					}
				});
			}
		}
	}
}
