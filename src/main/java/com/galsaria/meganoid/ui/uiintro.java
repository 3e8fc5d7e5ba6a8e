/*
 * Runs the intro scene and holds the helpers the other scenes share. init builds the room and
 * places the player. update, each tick, keeps the player walking, draws the current line and
 * advances on the action key until the last line sets skipIntro and introDone. placePlayer sets
 * spotX, which walkPlayer reads afterwards, so placePlayer must run before the first walkPlayer.
 * renderSpeech and actionPrompt only draw or build text and keep no state.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.MonsterEntityList;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * The intro (ININTRO): in the scientists' room (World.GenerateAnimation) a scientist speaks the
 * lines of Globals.animationText[animationIntro] one at a time, the action key shows the next.
 * After the last one introDone is set and myCanvas fades into the new game. The speech box and
 * the placing of the player are shared with uigenericanimation and uigameover.
 */
public class uiintro {
	public static boolean introDone;
	private static int currentLine;
	// where the player stands before the scientists
	private static int spotX;

	public static final void init(PlayerEntity player, World world) {
		World.GenerateAnimation();
		placePlayer(player, true, world);
		currentLine=0;
		introDone=false;
	}

	public static final void update(PlayerEntity player, int ticks) {
		walkPlayer(player);
		// the last line stays up while myCanvas fades out
		renderSpeech(Globals.animationText[Globals.animationIntro][currentLine], ticks);

		if (!introDone && !Fader.inFade() && GameInput.anyButtonX(true, true)) {
			Audio.playSound(Audio.FX_UISELECT);
			// The row length is read on every press, so the same code serves any number of intro
			// lines.
			if (currentLine<Globals.animationText[Globals.animationIntro].length-1) {
				currentLine++;
			} else {
				// seen once: later new games skip it. myCanvas saves the settings before initNewGame.
				myCanvas.activePlayer.skipIntro=true;
				introDone=true;
			}
		}
	}

	/**
	 * Puts the player into the scientists' room, not in play (no hits, no items) and with no key
	 * held: myCanvas reads no input in the scene states, so flags left from play would keep him
	 * walking. byPortal: he arrives on the room's first teleporter and walks up to the
	 * scientists (walkPlayer), else he stands there already.
	 */
	public static final void placePlayer(PlayerEntity player, boolean byPortal, World world) {
		player.init(World.playerStartX, World.playerStartY, false, world);
		player.leftPressed=false;
		player.rightPressed=false;
		player.upPressed=false;
		player.downPressed=false;
		player.actionPressed=false;
		player.inventoryPressed=false;
		// spotX is taken from the start position before the player may be moved to the pad, so
		// walkPlayer knows where to stop.
		spotX=World.playerStartX;

		if (byPortal) {
			for (int i=0; i<=MonsterEntityList.myListMax; i++) {
				if (MonsterEntityList.myList[i].myType==10) {
					// Centres the player horizontally on the first entry of myType 10: an entry at
					// x 100 with w 32 and a player w of 16 gives 100+16-8 = 108. y stays where
					// init put it, and without such an entry the player stays at the start.
					player.resetMyXY(MonsterEntityList.myList[i].x+(MonsterEntityList.myList[i].w>>1)-(player.w>>1), player.y);
					break;
				}
			}
		}
	}

	/**
	 * The scene's script for the player: walk right until he stands at his spot.
	 */
	public static final void walkPlayer(PlayerEntity player) {
		// This is recomputed every tick, so the key is released as soon as x reaches spotX. A
		// player already at or right of spotX never moves.
		player.rightPressed=player.x<spotX;
	}

	/**
	 * The scientist's speech box at the top of the screen, with the blinking prompt for the key
	 * that moves on.
	 */
	public static final void renderSpeech(String text, int ticks) {
		int tx=32;
		int ty=12;
		int w=Render.width-64;

		// Draws a black box at alpha 192, 40 px high, spanning the screen minus 32 px on each
		// side. Alpha goes back to full before the text is drawn.
		Render.setARGB(192, 0, 0, 0);
		Render.fillRect(tx, ty, w, 40);
		Render.setAlpha(255);
		GUI.renderText(text, 0, tx+8, ty+6, w-16, 2, 0);

		// The prompt blinks with a 48-tick period: it is shown for ticks 0 to 23 of each cycle and
		// hidden for 24 to 47.
		if (ticks%48<24) {
			GUI.renderText(actionPrompt("continue"), 0, -999, ty+46, 200, 0, 2);
		}
	}

	/**
	 * "press X to ..." with the glyph of the device in use, as the title screen words it.
	 */
	public static final String actionPrompt(String what) {
		// Touch takes precedence over a gamepad, and the keyboard wording is used when neither
		// flag is set.
		if (GameInput.isTouchscreen) {
			return "touch to "+what;
		} else if (GameInput.isGamepad) {
			return "press "+GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+" to "+what;
		}
		return "press ~4 to "+what;
	}
}
