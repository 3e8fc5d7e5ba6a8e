/*
 * Plays a story scene between levels. init clears the level just left, builds the scientists' room
 * and places the player through uiintro. update, called each tick, walks the player in, shows the
 * current line of Globals.animationText[animationSpeechID] and moves to the next line on each
 * action press. introDone becomes true only after the last line, and the caller reads it to move
 * on.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.ai.BulletEntityList;
import com.galsaria.meganoid.ai.FXEntityList;
import com.galsaria.meganoid.ai.MonsterEntityList;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;

/**
 * Story scenes between levels (INGENERICANIMATION), started from the level-exit fade: 1 the
 * robots saved, 2 back from the alien world, 3 the game completed. A scientist speaks the lines
 * of Globals.animationText[id] one at a time; after the last introDone is set and myCanvas moves
 * on (the next level, or the title screen after 3).
 */
public class uigenericanimation {
	public static boolean introDone;
	public static int animationSpeechID;
	private static int currentLine;

	/**
	 * byPortal: the player comes back by teleporter and walks in from the room's teleporter pad
	 * (1 after the techwaste, 3 after the last level); from the alien world (2) the alien
	 * technology brings him back, and he simply stands there.
	 */
	public static final void init(int id, boolean byPortal, PlayerEntity player, World world) {
		// the level just left is still in the lists
		FXEntityList.resetList();
		MonsterEntityList.resetList();
		BulletEntityList.resetList();

		// the room is lit whatever level came before (myCanvas calls initGameLight next)
		World.isDark=false;
		World.isWater=false;
		World.GenerateAnimation();
		// placePlayer searches MonsterEntityList for the pad to start on, which is why the lists
		// are reset before this point.
		uiintro.placePlayer(player, byPortal, world);

		animationSpeechID=id;
		currentLine=0;
		introDone=false;
	}

	public static final void update(PlayerEntity player, int ticks) {
		uiintro.walkPlayer(player);
		uiintro.renderSpeech(Globals.animationText[animationSpeechID][currentLine], ticks);

		// Presses during a fade are ignored. Once introDone is set, further presses do nothing and
		// the last line stays on screen.
		if (!introDone && !Fader.inFade() && GameInput.anyButtonX(true, true)) {
			Audio.playSound(Audio.FX_UISELECT);
			// currentLine is only advanced while a later line exists, so it never indexes past the
			// end of the row.
			if (currentLine<Globals.animationText[animationSpeechID].length-1) {
				currentLine++;
			} else {
				introDone=true;
			}
		}
	}
}
