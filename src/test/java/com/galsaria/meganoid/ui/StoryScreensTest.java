/*
 * Plays through the title screen, level changes, the intro and ending scenes and the perma-item
 * choice, checking what the saved run under PROFILEID holds and when it is written or cleared.
 * title() resets the profile to a known start with no saved run, so every test calls it first.
 * settle() waits up to 600 frames for a given state and for Fader to finish before the next key is
 * sent.
 */
package com.galsaria.meganoid.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input;
import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.PlayerProfile;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.utils.Fader;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class StoryScreensTest {
	private static final String ID = myCanvas.PROFILEID;

	private static void press(int key) {
		GameInput.myProcessor.keyDown(key);
		// Here the key is held two frames, one more than in SettingsTest.
		GameTestSupport.frames(2);
		GameInput.myProcessor.keyUp(key);
		GameTestSupport.frames(1);
	}

	private static void settle(int state) {
		GameTestSupport.runUntil(() -> myCanvas.GameState == state && !Fader.inFade(), 600);
	}

	/** Title screen with no saved run, the intro as given and perma items 0..unlocked-1. */
	private static PlayerProfile title(boolean skipIntro, int unlocked) {
		GameTestSupport.titleScreen();
		PlayerProfile profile = myCanvas.activePlayer;
		profile.clearGamefile(ID);
		profile.skipIntro = skipIntro;
		Arrays.fill(profile.permaUnlockedItems, false);
		// All items are cleared, then 0..unlocked-1 set, so unlocked 2 marks only items 0 and 1.
		Arrays.fill(profile.permaUnlockedItems, 0, unlocked, true);
		return profile;
	}

	@Test
	void leavingALevelSavesTheRunAndTheTitleContinuesIt() {
		PlayerProfile profile = title(true, 0);
		press(Input.Keys.X);
		settle(6);
		assertEquals(1, World.level);
		World.score = 1234;
		PlayerEntity.inventory[Globals.i_JETPACK] = 1;
		// reachedExit ends level 1, and the wait for level 2 covers the change, during which the
		// run is saved.
		World.reachedExit = true;
		GameTestSupport.runUntil(() -> myCanvas.GameState == 6 && World.level == 2 && !Fader.inFade(), 600);
		assertTrue(profile.checkValidGamefile(ID));

		// Back on the menu, World.score reads 0 until the saved run is loaded.
		myCanvas.initMenu();
		settle(4);
		assertEquals(0, World.score);
		press(Input.Keys.X);
		// X on the title with a valid save opens INLOADGAME, which already shows level 2 and score
		// 1234.
		settle(myCanvas.INLOADGAME);
		assertEquals(2, World.level);
		assertEquals(1234, World.score);
		press(Input.Keys.X);
		settle(6);
		assertEquals(1, World.world);
		assertEquals(2, World.level);
		assertEquals(1234, World.score);
		assertEquals(1, PlayerEntity.inventory[Globals.i_JETPACK]);
	}

	@Test
	void savedRunComesBackIntoFreshWorldAndPlayer() {
		PlayerProfile profile = title(true, 0);
		PlayerEntity player = myCanvas.myPlayer;
		World.world = 3;
		World.level = 2;
		World.worldSetting = 5;
		World.nextWorldIsSpecialWorld = 6;
		World.PreSpecialLevel = 3;
		World.score = 4321;
		World.diamonds = 17;
		World.totalDiamonds = 40;
		World.robotsJumped = 5;
		World.labCoatsJumped = 6;
		World.savedRobots = true;
		World.firstHackRoom = false;
		World.activeHacks[4] = true;
		World.seedX = 11;
		World.seedY = 22;
		World.seedZ = 33;
		// The table is filled from the seeds and two draws are taken, so the save happens part way
		// through the random stream.
		Globals.fillRandomTable(11, 22, 33);
		Globals.getRandom(1000);
		Globals.getRandom(1000);
		player.lives = 3;
		player.maxLives = 8;
		PlayerEntity.inventory[Globals.i_DETONATORS] = 4;
		PlayerEntity.inventoryActiveItem = Globals.i_DETONATORS;
		profile.maxWorld = 1;

		profile.saveGamefile(myCanvas.myWorld, player, ID);
		// nextDraw is the draw that follows the saved point; after loading, the next draw must
		// equal it.
		int nextDraw = Globals.getRandom(1000);
		assertTrue(profile.checkValidGamefile(ID));
		// Saving from world 3 raised maxWorld from 1 to 3.
		assertEquals(3, profile.maxWorld);

		// Every saved value is first changed to something else, so a passing check can only come
		// from the file.
		myCanvas.myWorld.initNewGame();
		player.initNewGame();
		World.robotsJumped = World.labCoatsJumped = World.PreSpecialLevel = 0;
		World.seedX = World.seedY = World.seedZ = 1;
		Globals.fillRandomTable(1, 1, 1);
		// A new profile does the loading, so nothing held by the saving object is reused.
		new PlayerProfile().loadGameFile(myCanvas.myWorld, player, ID);

		assertArrayEquals(new int[] {3, 2, 5, 6, 3, 4321, 17, 40, 5, 6, 11, 22, 33, 3, 8, 4, Globals.i_DETONATORS},
				new int[] {World.world, World.level, World.worldSetting, World.nextWorldIsSpecialWorld, World.PreSpecialLevel,
						World.score, World.diamonds, World.totalDiamonds, World.robotsJumped, World.labCoatsJumped,
						World.seedX, World.seedY, World.seedZ, player.lives, player.maxLives,
						PlayerEntity.inventory[Globals.i_DETONATORS], PlayerEntity.inventoryActiveItem});
		assertTrue(World.savedRobots && !World.firstHackRoom && World.activeHacks[4] && !World.activeHacks[3]);
		assertEquals(nextDraw, Globals.getRandom(1000));

		profile.clearGamefile(ID);
		assertFalse(profile.checkValidGamefile(ID));
	}

	@Test
	void losingTheRunClearsTheSaveAndGameOverReturnsToTitle() {
		PlayerProfile profile = title(true, 0);
		press(Input.Keys.X);
		settle(6);
		// A save is written first so that game over has one to clear.
		profile.saveGamefile(myCanvas.myWorld, myCanvas.myPlayer, ID);
		int diamondsBefore = profile.totalDiamonds;
		World.totalDiamonds = 7;
		World.worldSetting = 3;
		World.gameOver = true;
		settle(myCanvas.INGAMEOVER);
		assertFalse(profile.checkValidGamefile(ID));
		// Game over adds the run's 7 diamonds to the profile total and records worldSetting 3 as
		// worldReached.
		assertEquals(diamondsBefore + 7, profile.totalDiamonds);
		assertEquals(3, World.worldReached);
		press(Input.Keys.X);
		settle(4);
	}

	@Test
	void introAndStoryScenesEndAfterTheirLastLine() {
		PlayerProfile profile = title(false, 0);
		press(Input.Keys.X);
		settle(myCanvas.ININTRO);
		// length - 1 presses leave the intro running and the next press ends it.
		for (int i = 1; i < Globals.animationText[Globals.animationIntro].length; i++) {
			press(Input.Keys.X);
			assertFalse(uiintro.introDone);
		}
		press(Input.Keys.X);
		assertTrue(uiintro.introDone);
		settle(6);
		PlayerProfile stored = new PlayerProfile();
		stored.loadSettings(ID);
		// Finishing the intro saves skipIntro as true in the stored settings.
		assertTrue(stored.skipIntro);

		// the game completed: scene 3, then the title screen with a new perma item
		uigenericanimation.init(3, true, myCanvas.myPlayer, myCanvas.myWorld);
		myCanvas.GameState = myCanvas.INGENERICANIMATION;
		for (int i = 1; i < Globals.animationText[3].length; i++) {
			press(Input.Keys.X);
			assertFalse(uigenericanimation.introDone);
		}
		press(Input.Keys.X);
		assertTrue(uigenericanimation.introDone);
		settle(4);
		// Completing the game unlocks perma item 0, which is cleared again afterwards.
		assertTrue(profile.permaUnlockedItems[0]);
		profile.permaUnlockedItems[0] = false;
	}

	@Test
	void twoPermaItemsOfferTheChoice() {
		PlayerProfile profile = title(true, 2);
		press(Input.Keys.X);
		settle(myCanvas.INPERMASELECT);
		// RIGHT picks the second offered item, so the run starts with permaUnlockItems[1] and not
		// [0].
		press(Input.Keys.RIGHT);
		press(Input.Keys.X);
		settle(6);
		assertEquals(0, PlayerEntity.inventory[Globals.permaUnlockItems[0]]);
		assertEquals(1, PlayerEntity.inventory[Globals.permaUnlockItems[1]]);
		Arrays.fill(profile.permaUnlockedItems, false);
	}
}
