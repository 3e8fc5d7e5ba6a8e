/*
 * Moves the player's settings, records and one saved run between these fields, the World and
 * PlayerEntity statics, and the libGDX Preferences store named by the id. loadSettings reads each
 * key with a default, so a fresh store gives usable values; saveSettings writes them back and
 * flushes. saveGamefile stores the run and sets game_valid last. loadGameFile acts only when that
 * flag is set, and clearGamefile drops it. Arrays are stored one key per element, as the key plus
 * the index.
 */
package com.galsaria.meganoid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galsaria.meganoid.ai.PlayerEntity;

/**
 * The player's stored settings and records, and the saved run, kept in libGDX Preferences under
 * the profile id. Stored keys, pad buttons and the window mode of -1 mean "never set".
 */
public class PlayerProfile {
	// settings
	public int musicVolume;
	public int soundVolume;
	public boolean useMusic;
	public boolean useSFX;
	public boolean useFullscreen;
	public int storedWindowedModeID;
	public boolean skipIntro;
	public int dpadScale;
	/**
	 * Positions of the five touch buttons in the order resetControls sets them: left, right, jump,
	 * action, inventory.
	 */
	public int[] stickX = new int[5];
	public int[] stickY = new int[5];
	/**
	 * One binding per slot for the keyboard and for the first pad. There are 24 slots, like
	 * Gamepad's button arrays.
	 */
	public int[] keyboardSettings = new int[24];
	public int[] controller1 = new int[24];

	// records
	public int personalBest;
	public int totalDiamonds;
	public int robotsCrushed;
	public int labCoatsJumped;
	public int playerSessions;
	/**
	 * Highest world reached. It starts at 1 and only grows, through saveGamefile.
	 */
	public int maxWorld;
	/**
	 * Sized from Globals tables, so loading and saving follow their lengths. A slot added later
	 * simply reads its default.
	 */
	public boolean[] permaUnlockedItems = new boolean[Globals.permaUnlockItems.length];
	public int[] lockedItems = new int[Globals.i_MAX];
	/**
	 * MonsterEntity adds one here each time a spawn with an unlock index is first seen on screen.
	 */
	public int[] lockedEntities = new int[Globals.entityItems.length];
	public int[] lockedWorlds = new int[Globals.worldMAX];

	public final void loadSettings(String id) {
		// Each id names its own store, so profiles with different ids share no values.
		Preferences prefs = Gdx.app.getPreferences(id);

		musicVolume = prefs.getInteger("musicVolume", 80);
		soundVolume = prefs.getInteger("soundVolume", 80);
		useMusic = prefs.getBoolean("useMusic", true);
		useSFX = prefs.getBoolean("useSFX", true);
		useFullscreen = prefs.getBoolean("useFullscreen", false);
		storedWindowedModeID = prefs.getInteger("storedWindowedModeID", -1);
		skipIntro = prefs.getBoolean("skipIntro", false);
		dpadScale = prefs.getInteger("dpadScale", 1);
		// off-screen until resetControls places them for the real screen size
		loadInts(prefs, "stickX", stickX, -99);
		loadInts(prefs, "stickY", stickY, -99);
		// -1 leaves every binding unset.
		loadInts(prefs, "keyboardSettings", keyboardSettings, -1);
		loadInts(prefs, "controller1", controller1, -1);

		personalBest = prefs.getInteger("personalBest", 0);
		totalDiamonds = prefs.getInteger("totalDiamonds", 0);
		robotsCrushed = prefs.getInteger("robotsCrushed", 0);
		labCoatsJumped = prefs.getInteger("labCoatsJumped", 0);
		playerSessions = prefs.getInteger("playerSessions", 0);
		maxWorld = prefs.getInteger("maxWorld", 1);
		// One boolean key per item: permaUnlockedItems0, permaUnlockedItems1 and so on.
		for (int i = 0; i < permaUnlockedItems.length; i++) {
			permaUnlockedItems[i] = prefs.getBoolean("permaUnlockedItems" + i, false);
		}
		// Missing counters read as 0.
		loadInts(prefs, "lockedItems", lockedItems, 0);
		loadInts(prefs, "lockedEntities", lockedEntities, 0);
		loadInts(prefs, "lockedWorlds", lockedWorlds, 0);
	}

	/**
	 * Writes every field, then flushes once at the end. libGDX keeps puts in memory until flush.
	 */
	public final void saveSettings(String id) {
		Preferences prefs = Gdx.app.getPreferences(id);

		prefs.putInteger("musicVolume", musicVolume);
		prefs.putInteger("soundVolume", soundVolume);
		prefs.putBoolean("useMusic", useMusic);
		prefs.putBoolean("useSFX", useSFX);
		prefs.putBoolean("useFullscreen", useFullscreen);
		prefs.putInteger("storedWindowedModeID", storedWindowedModeID);
		prefs.putBoolean("skipIntro", skipIntro);
		prefs.putInteger("dpadScale", dpadScale);
		saveInts(prefs, "stickX", stickX);
		saveInts(prefs, "stickY", stickY);
		saveInts(prefs, "keyboardSettings", keyboardSettings);
		saveInts(prefs, "controller1", controller1);

		prefs.putInteger("personalBest", personalBest);
		prefs.putInteger("totalDiamonds", totalDiamonds);
		prefs.putInteger("robotsCrushed", robotsCrushed);
		prefs.putInteger("labCoatsJumped", labCoatsJumped);
		prefs.putInteger("playerSessions", playerSessions);
		prefs.putInteger("maxWorld", maxWorld);
		for (int i = 0; i < permaUnlockedItems.length; i++) {
			prefs.putBoolean("permaUnlockedItems" + i, permaUnlockedItems[i]);
		}
		saveInts(prefs, "lockedItems", lockedItems);
		saveInts(prefs, "lockedEntities", lockedEntities);
		saveInts(prefs, "lockedWorlds", lockedWorlds);
		prefs.flush();
	}

	/**
	 * Default places of the five touch buttons: left and right arrows bottom left, jump, action
	 * and inventory bottom right.
	 */
	public final void resetControls(int w, int h) {
		// Example on a 320 x 240 screen: the arrows go to (8, 200) and (44, 200), jump to (280,
		// 200), action to (244, 200) and inventory to (280, 164). The buttons are 36 px apart.
		stickX[0] = 8;
		stickY[0] = h - 40;
		stickX[1] = 44;
		stickY[1] = h - 40;
		stickX[2] = w - 40;
		stickY[2] = h - 40;
		stickX[3] = w - 76;
		stickY[3] = h - 40;
		stickX[4] = w - 40;
		stickY[4] = h - 76;
	}

	/**
	 * Stores the run as it stands between two levels, and the furthest world reached.
	 */
	public final void saveGamefile(World myWorld, PlayerEntity myPlayer, String id) {
		Preferences prefs = Gdx.app.getPreferences(id);

		// A new best world is written here as part of the save, ahead of the next saveSettings.
		if (World.world > maxWorld) {
			maxWorld = World.world;
			prefs.putInteger("maxWorld", maxWorld);
		}

		// Every game_ key mirrors one World or PlayerEntity static, and loadGameFile reads it
		// back.
		prefs.putInteger("game_world", World.world);
		prefs.putInteger("game_level", World.level);
		prefs.putInteger("game_worldSetting", World.worldSetting);
		prefs.putInteger("game_nextWorldIsSpecialWorld", World.nextWorldIsSpecialWorld);
		prefs.putInteger("game_PreSpecialLevel", World.PreSpecialLevel);
		prefs.putInteger("game_score", World.score);
		prefs.putInteger("game_diamonds", World.diamonds);
		prefs.putInteger("game_totalDiamonds", World.totalDiamonds);
		prefs.putInteger("game_robotsJumped", World.robotsJumped);
		prefs.putInteger("game_labCoatsJumped", World.labCoatsJumped);
		prefs.putBoolean("game_savedRobots", World.savedRobots);
		prefs.putBoolean("game_firstHackRoom", World.firstHackRoom);
		prefs.putInteger("game_seedX", World.seedX);
		prefs.putInteger("game_seedY", World.seedY);
		prefs.putInteger("game_seedZ", World.seedZ);
		// where the run is in its random table, so the next level is the one it would have had
		prefs.putInteger("game_randomNextInt", Globals.randomNextInt);
		// One key per hack slot, game_hack0 onward.
		for (int i = 0; i < World.activeHacks.length; i++) {
			prefs.putBoolean("game_hack" + i, World.activeHacks[i]);
		}

		prefs.putInteger("game_lives", myPlayer.lives);
		prefs.putInteger("game_maxLives", myPlayer.maxLives);
		prefs.putInteger("game_activeItem", PlayerEntity.inventoryActiveItem);
		// Inventory counts, game_inventory0 onward.
		saveInts(prefs, "game_inventory", PlayerEntity.inventory);

		// Marked valid last, just before the flush, so loadGameFile and checkValidGamefile accept
		// the run.
		prefs.putBoolean("game_valid", true);
		prefs.flush();
	}

	/**
	 * Puts a saved run back into the world and the player; the next INITMAP builds its level.
	 */
	public final void loadGameFile(World myWorld, PlayerEntity myPlayer, String id) {
		Preferences prefs = Gdx.app.getPreferences(id);
		// Without a valid save, the world and the player are left untouched.
		if (!prefs.getBoolean("game_valid", false)) return;

		World.world = prefs.getInteger("game_world", 1);
		World.level = prefs.getInteger("game_level", 1);
		// The default reads worldOrder for the world just loaded, so World.world has to be set
		// first.
		World.worldSetting = prefs.getInteger("game_worldSetting", Globals.worldOrder[World.world]);
		World.nextWorldIsSpecialWorld = prefs.getInteger("game_nextWorldIsSpecialWorld", -1);
		World.PreSpecialLevel = prefs.getInteger("game_PreSpecialLevel", 0);
		World.score = prefs.getInteger("game_score", 0);
		World.diamonds = prefs.getInteger("game_diamonds", 0);
		World.totalDiamonds = prefs.getInteger("game_totalDiamonds", 0);
		World.robotsJumped = prefs.getInteger("game_robotsJumped", 0);
		World.labCoatsJumped = prefs.getInteger("game_labCoatsJumped", 0);
		World.savedRobots = prefs.getBoolean("game_savedRobots", false);
		World.firstHackRoom = prefs.getBoolean("game_firstHackRoom", true);
		World.seedX = prefs.getInteger("game_seedX", 0);
		World.seedY = prefs.getInteger("game_seedY", 0);
		World.seedZ = prefs.getInteger("game_seedZ", 0);
		// The table is rebuilt from the saved seeds before the saved read position is set. In this
		// order the stored randomNextInt wins over anything fillRandomTable does to it.
		Globals.fillRandomTable(World.seedX, World.seedY, World.seedZ);
		Globals.randomNextInt = prefs.getInteger("game_randomNextInt", 0);
		for (int i = 0; i < World.activeHacks.length; i++) {
			World.activeHacks[i] = prefs.getBoolean("game_hack" + i, false);
		}

		// Missing values keep the player's current lives.
		myPlayer.lives = prefs.getInteger("game_lives", myPlayer.lives);
		myPlayer.maxLives = prefs.getInteger("game_maxLives", myPlayer.maxLives);
		// -1 when no active item was stored.
		PlayerEntity.inventoryActiveItem = prefs.getInteger("game_activeItem", -1);
		loadInts(prefs, "game_inventory", PlayerEntity.inventory, 0);
	}

	public final boolean checkValidGamefile(String id) {
		return Gdx.app.getPreferences(id).getBoolean("game_valid", false);
	}

	/**
	 * Only the flag changes. The other game_ keys stay, but they are ignored until a new save sets
	 * the flag again.
	 */
	public final void clearGamefile(String id) {
		Preferences prefs = Gdx.app.getPreferences(id);
		prefs.putBoolean("game_valid", false);
		prefs.flush();
	}

	/**
	 * Reads key plus index for each element, so stickX[3] comes from "stickX3". A missing key
	 * gives unset.
	 */
	private static void loadInts(Preferences prefs, String key, int[] values, int unset) {
		for (int i = 0; i < values.length; i++) {
			values[i] = prefs.getInteger(key + i, unset);
		}
	}

	private static void saveInts(Preferences prefs, String key, int[] values) {
		for (int i = 0; i < values.length; i++) {
			prefs.putInteger(key + i, values[i]);
		}
	}
}
