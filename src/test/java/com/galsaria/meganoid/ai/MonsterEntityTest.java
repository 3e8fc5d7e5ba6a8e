/*
 * Each test builds a closed test room through level. It resets the entity lists, starts a new game
 * and level, and rewrites the tile map into a walled box with a solid floor. Monsters are added
 * with MonsterEntityList.add and the player is placed with place. The test then renders frames of
 * the real game loop, or presses keys through PlayerEntityTest.press, and checks World, player and
 * profile state. Tiles are 16 px, so tile coordinates are shifted left by 4 to get pixels.
 */
package com.galsaria.meganoid.ai;

import static com.galsaria.meganoid.ai.PlayerEntityTest.press;
import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Fader;
import org.junit.jupiter.api.Test;

/**
 * Monsters in play (GameState 6, frames through myCanvas) with the real player: a closed room with
 * its floor on row 20, monsters added the way World adds them, keys through GameInput.
 */
class MonsterEntityTest {
	/**
	 * ROW is the tile row just above the floor, where monsters stand. STAND_Y is 320 - 15 = 305,
	 * the pixel y that puts the player on the floor's top edge at 320.
	 */
	static final int FLOOR = 20, ROW = FLOOR - 1, STAND_Y = (FLOOR << 4) - 15;
	static World world;
	static PlayerEntity player;

	static void level(int column) {
		GameTestSupport.titleScreen();
		FXEntityList.resetList();
		MonsterEntityList.resetList();
		BulletEntityList.resetList();
		world = myCanvas.myWorld;
		player = myCanvas.myPlayer;
		world.initNewGame();
		world.initNewLevel();
		player.initNewGame();
		for (int i = 0; i < World.tileMap.length; i++) {
			int x = i % World.tileMapW, y = i / World.tileMapW;
			// The outer border gets tile 2, rows 20 and below get tile 1, and the inside of the
			// room is 0.
			World.tileMap[i] = (x == 0 || y == 0 || x == World.tileMapW - 1 || y == World.tileMapH - 1) ? 2 : (y >= FLOOR ? 1 : 0);
		}
		World.skinIt();
		World.inInstructions = false;
		// no item cards
		for (int i = 0; i < Globals.i_MAX; i++) myCanvas.activePlayer.lockedItems[i] = Math.max(1, myCanvas.activePlayer.lockedItems[i]);
		place(column << 4, STAND_Y);
		myCanvas.GameState = 6;
		// Two frames let the game settle in play state 6 before the test acts.
		GameTestSupport.frames(2);
	}

	static void place(int x, int y) {
		player.init(x, y, true, world);
		World.focusCameraOnPlayer(player);
	}

	static EntitySprite add(int type, int tx, int ty, int sub) {
		// Tile coordinates are converted to pixels before adding, and the new slot's entity is
		// returned.
		return MonsterEntityList.myList[MonsterEntityList.add(type, tx << 4, ty << 4, sub, null, world)];
	}

	static int count(EntitySprite[] list, int max, int type, int sub) {
		int n = 0;
		// myListMax is the last used index, so the loop includes it. A negative sub matches every
		// subtype.
		for (int i = 0; i <= max; i++) if (list[i].myType == type && (sub < 0 || list[i].subType == sub)) n++;
		return n;
	}

	static int monsters(int type, int sub) {
		return count(MonsterEntityList.myList, MonsterEntityList.myListMax, type, sub);
	}

	static EntitySprite find(int type) {
		for (int i = 0; i <= MonsterEntityList.myListMax; i++) if (MonsterEntityList.myList[i].myType == type) return MonsterEntityList.myList[i];
		return null;
	}

	/** Puts the player on the popped-out loot once it has landed and waits until it is picked up. */
	static void collect(int item) {
		// The first wait ends when the item is already picked up or when exactly one loot drop
		// (type 7) has landed.
		GameTestSupport.runUntil(() -> PlayerEntity.inventory[item] == 1 || (monsters(7, item) == 1 && find(7).onGround), 60);
		// If the item was not picked up, the player is put 2 px left of the drop to touch it.
		if (PlayerEntity.inventory[item] == 0) place(find(7).x - 2, STAND_Y);
		GameTestSupport.runUntil(() -> PlayerEntity.inventory[item] == 1, 60);
	}

	static void blast(EntitySprite at) {
		// The blast is centred on the target's box.
		int b = BulletEntityList.add(BulletEntity.BLAST, at.x + (at.w >> 1), at.y + (at.h >> 1), 32, null, world);
		BulletEntityList.myList[b].myOwner = 0;
	}

	@Test
	void exitPortalEndsTheLevelAndTheNextStarts() {
		level(3);
		World.world = 1;
		World.level = 1;
		World.worldSetting = 1;
		// The exit's encounter count is kept so the test can check that it rises by exactly one.
		int met = myCanvas.activePlayer.lockedEntities[Globals.entityUnlock_Exit];
		// The exit portal is type 10 with subtype 1. The new level's start portal is subtype 0.
		add(10, 10, ROW, 1);
		place((10 << 4) + 10, STAND_Y);
		GameTestSupport.frames(60);
		assertFalse(World.reachedExit, "the exit counts down first");
		assertEquals(met + 1, myCanvas.activePlayer.lockedEntities[Globals.entityUnlock_Exit], "met once");
		GameTestSupport.runUntil(() -> World.reachedExit, 200);
		// After the exit the game may fade and build level 2, so up to 1500 frames are allowed.
		GameTestSupport.runUntil(() -> myCanvas.GameState == 6 && World.level == 2 && !Fader.inFade(), 1500);
		assertEquals(1, monsters(10, 0), "the new level has its start portal");
		assertTrue(monsters(10, 1) >= 1);
	}

	@Test
	void waterExitSkipsAheadAndDebugModeSavesNothing() throws ReflectiveOperationException {
		myCanvas canvas = GameTestSupport.titleScreen();
		level(3);
		World.world = 1;
		World.level = 2;
		World.isWater = true;
		myCanvas.loadTileset(5);
		// The water tileset texture is kept so the test can check its handle after the level
		// change.
		com.badlogic.gdx.graphics.Texture water = myCanvas.sprites[1];
		// The save is cleared first, so a valid gamefile afterwards could only mean something was
		// saved.
		myCanvas.activePlayer.clearGamefile(myCanvas.PROFILEID);
		// setDebugMode is private, so it is invoked by reflection.
		java.lang.reflect.Method debug = myCanvas.class.getDeclaredMethod("setDebugMode", boolean.class);
		debug.setAccessible(true);
		debug.invoke(canvas, true);
		// the next draw skips 2 + 0 levels: level 4 is level 1 of the next world
		Globals.randomNextInt = 0;
		while (Globals.getRandom(4) != 0) ;
		Globals.randomNextInt--;
		try {
			World.reachedExit = true;
			GameTestSupport.runUntil(() -> myCanvas.GameState == 6 && World.world == 2 && !Fader.inFade(), 1500);
			assertEquals(1, World.level);
			assertFalse(myCanvas.activePlayer.checkValidGamefile(myCanvas.PROFILEID), "nothing saved in debug mode");
			assertEquals(0, water.getTextureObjectHandle(), "the water tileset is let go");
		} finally {
			// Debug mode would otherwise stay on for every later test in the JVM.
			GameTestSupport.debugModeOff();
		}
	}

	@Test
	void settingsForgetARemovedOne() {
		EntitySprite m = new MonsterEntity();
		m.addSetting(3);
		m.addSetting(5);
		m.removeSetting(3);
		m.addSetting(7);
		assertFalse(m.hasSetting(3));
		// After adding 3 and 5, removing 3 and adding 7, only 5 and 7 are present. Setting 0 also
		// reads as absent.
		assertFalse(m.hasSetting(0));
		assertTrue(m.hasSetting(5) && m.hasSetting(7));
	}

	@Test
	void cratesGiveTheirLootToTheKeyAndToBlasts() {
		level(10);
		add(11, 10, ROW, Globals.i_EMP);
		GameTestSupport.frames(2);
		// Standing next to a crate shows this hint.
		assertEquals("to smash", World.instructionText);
		// One action press smashes the crate, and its subtype is the loot it releases.
		press(GameInput.kbAction);
		assertEquals(0, monsters(11, -1));
		collect(Globals.i_EMP);

		// The alien crate is set up with a diamond subtype, but the blast must release a BFD
		// instead.
		EntitySprite alien = add(37, 30, ROW, Globals.i_DIAMOND);
		blast(alien);
		GameTestSupport.frames(2);
		assertEquals(0, monsters(37, -1));
		assertEquals(1, monsters(7, Globals.i_BFDETONATOR), "the alien crate holds a BFD");
	}

	@Test
	void replicatorSellsForItsPrice() {
		level(5);
		EntitySprite shop = add(17, 10, ROW, 0);
		// The item for sale is type 15, placed 7 px right of the replicator's x. targetX marks the
		// replicator's output 95 px in.
		EntitySprite item = MonsterEntityList.myList[MonsterEntityList.add(15, (10 << 4) + 7, shop.y, Globals.i_EMP, null, world)];
		item.targetX = (10 << 4) + 95;
		int price = Globals.pickupProperties[Globals.i_EMP][Globals.propBasePrice];
		place(item.x + (item.w >> 1) - 6, STAND_Y);
		// With one diamond short, the purchase must fail and leave both the diamonds and the item
		// untouched.
		World.diamonds = price - 1;
		press(GameInput.kbAction);
		assertEquals(price - 1, World.diamonds);
		assertEquals("you need more diamonds", World.instructionText);
		assertEquals(1, monsters(15, -1));

		World.diamonds = price + 3;
		press(GameInput.kbAction);
		// price + 3 diamonds minus the price leaves 3.
		assertEquals(3, World.diamonds, "bought at its price");
		GameTestSupport.runUntil(() -> monsters(7, Globals.i_EMP) == 1, 60);
		assertTrue(find(7).x > item.targetX - 16, "delivered at the replicator's output");
		collect(Globals.i_EMP);
	}

	@Test
	void keyCardsWorkTheirDevicesOncePerDevice() {
		level(10);
		add(12, 10, ROW, 0);
		press(GameInput.kbAction);
		// The player starts with 4 max lives, and the device gives nothing without a blue key.
		assertEquals(4, player.maxLives, "no blue key");
		player.giveItem(Globals.i_BLUEKEY);
		player.giveItem(Globals.i_BLUEKEY);
		// Two keys are given, the press uses one, max lives rise to 5 and lives are refilled to 5.
		press(GameInput.kbAction);
		assertEquals(5, player.maxLives);
		assertEquals(5, player.lives);
		// A second press on the same device changes nothing and leaves the other key unused.
		press(GameInput.kbAction);
		assertEquals(5, player.maxLives, "one key per device");
		assertEquals(1, PlayerEntity.inventory[Globals.i_BLUEKEY]);

		// The type 13 device, used with a red key, refills lives from 2 to the maximum of 5 and
		// consumes the key.
		add(13, 20, ROW, 0);
		place(20 << 4, STAND_Y);
		player.lives = 2;
		player.giveItem(Globals.i_REDKEY);
		press(GameInput.kbAction);
		assertEquals(5, player.lives, "all lives back");
		assertEquals(0, PlayerEntity.inventory[Globals.i_REDKEY]);
	}

	@Test
	void hackTerminalsTakeGreenKeys() {
		level(10);
		add(20, 10, ROW, Globals.hackLaserbug);
		press(GameInput.kbAction);
		assertFalse(World.activeHacks[Globals.hackLaserbug]);
		assertEquals("no more green key cards", World.instructionText);
		// The failed use still records which hack terminal was tried.
		assertEquals(Globals.hackLaserbug, World.messageHackID);
		player.giveItem(Globals.i_GREENKEY);
		press(GameInput.kbAction);
		assertTrue(World.activeHacks[Globals.hackLaserbug]);
		assertEquals(0, PlayerEntity.inventory[Globals.i_GREENKEY]);
		assertEquals(1, World.usedHackKeys);

		// a green key turns the next level into a hack station with three terminals
		player.giveItem(Globals.i_GREENKEY);
		// Entering INITMAP with a green key still held must build the next level as a hack
		// station.
		myCanvas.GameState = myCanvas.INITMAP;
		GameTestSupport.runUntil(() -> myCanvas.GameState == 6, 10);
		assertTrue(World.isHackStation);
		assertEquals(3, monsters(20, -1));
	}

	@Test
	void helpersOpenTheShortcuts() {
		// Each case gives the helper type, its subtype, the item it needs and the special world it
		// opens.
		int[][] cases = { {28, 1, Globals.i_OXYMASK, 5}, {28, 2, Globals.i_BOLT, 6}, {35, 0, Globals.i_ALIENARTIFACT, 7} };
		for (int[] c : cases) {
			level(10);
			add(c[0], 10, ROW, c[1]);
			press(GameInput.kbAction);
			assertEquals(-1, World.nextWorldIsSpecialWorld);
			assertFalse(World.reachedExit);
			player.giveItem(c[2]);
			press(GameInput.kbAction);
			assertEquals(c[3], World.nextWorldIsSpecialWorld);
			assertTrue(World.reachedExit);
			// Only the oxygen mask stays in the inventory. The bolt and the artifact are used up.
			assertEquals(c[2] == Globals.i_OXYMASK ? 1 : 0, PlayerEntity.inventory[c[2]], "the mask is kept for the tube");
		}
		// A full run with subtype 1 and a mask must reach the tube world, and that world must be
		// water.
		level(10);
		add(28, 10, ROW, 1);
		player.giveItem(Globals.i_OXYMASK);
		press(GameInput.kbAction);
		GameTestSupport.runUntil(() -> myCanvas.GameState == 6 && World.worldSetting == Globals.worldTUBE && !Fader.inFade(), 1500);
		assertTrue(World.isWater);
	}

	@Test
	void contactCostsALifeAndRobotsDieWhenJumpedOn() {
		level(5);
		add(1, 10, ROW, 0);
		place(10 << 4, STAND_Y);
		GameTestSupport.frames(2);
		// Touching the spikes of type 1 takes the player from 4 lives to 3.
		assertEquals(3, player.lives, "spikes");

		level(5);
		int seen = myCanvas.activePlayer.lockedEntities[Globals.entityUnlock_Robot];
		EntitySprite robot = add(16, 20, ROW, 0);
		// Thirty frames let the robot move before the player is put right beside it.
		GameTestSupport.frames(30);
		place(robot.x - 2, robot.y);
		GameTestSupport.frames(2);
		assertEquals(3, player.lives, "a robot hurts on touch");
		assertFalse(robot.died);

		// hitCountdown is cleared so that a second hit would cost a life. Dropping from 40 px
		// above must land on the robot instead.
		player.hitCountdown = 0;
		place(robot.x, robot.y - 40);
		GameTestSupport.runUntil(() -> robot.died, 60);
		assertEquals(3, player.lives);
		assertEquals(1, World.robotsJumped);
		assertTrue(player.ySpeed < 0, "bounced off");
		// A robot killed by a jump must drop at least two diamonds.
		assertTrue(monsters(7, Globals.i_DIAMOND) >= 2, "diamonds dropped");
		assertEquals(seen + 1, myCanvas.activePlayer.lockedEntities[Globals.entityUnlock_Robot]);
	}

	@Test
	void launcherFiresOnlyWhenThePlayerIsInLine() {
		level(10);
		World.putArea(8, FLOOR - 4, 5, 1, 1);
		World.skinIt();
		add(4, 1, ROW, 0);
		// The player stands on the raised row at y 241, above the launcher's line.
		place(10 << 4, ((FLOOR - 4) << 4) - 15);
		GameTestSupport.frames(60);
		assertEquals(0, count(BulletEntityList.myList, BulletEntityList.myListMax, 10, -1), "out of line");
		place(16 << 4, STAND_Y);
		// Once the player is on the floor in line with the launcher, a type 10 bullet must appear
		// within 5 frames and then cost a life.
		GameTestSupport.runUntil(() -> count(BulletEntityList.myList, BulletEntityList.myListMax, 10, -1) == 1, 5);
		GameTestSupport.runUntil(() -> player.lives == 3, 120);
	}

	@Test
	void hackAndModChipChangeWhatMonstersDo() {
		level(30);
		EntitySprite turret = add(9, 5, ROW, 0);
		// After 100 frames the turret has fired and turned to face -1.
		GameTestSupport.frames(100);
		assertEquals(-1, turret.myDirection, "turns after each shot");
		World.activeHacks[Globals.hackRusted] = true;
		GameTestSupport.frames(100);
		// With the rusted hack on, the turret still faces -1 after another 100 frames.
		assertEquals(-1, turret.myDirection, "rusted: shoots one way only");

		EntitySprite critter = add(18, 20, ROW, 0);
		GameTestSupport.frames(20);
		// Twenty frames let the critter move before the player is put 2 px left of it.
		place(critter.x - 2, STAND_Y);
		GameTestSupport.frames(2);
		assertTrue(player.controlsScrambled > 0, "a critter shorts the controls");
		assertEquals(4, player.lives, "but does not hurt");
		player.giveItem(Globals.i_MODCHIP);
		place(critter.x - 2, STAND_Y);
		GameTestSupport.frames(2);
		// With the mod chip, the same contact scrambles nothing.
		assertEquals(0, player.controlsScrambled, "not with the mod chip");
	}

	@Test
	void empSilencesALaser() {
		level(10);
		EntitySprite laser = add(2, 1, ROW, 0);
		// Setting aiCountdown to 0 makes the laser act on the next frame instead of waiting.
		laser.aiCountdown = 0;
		GameTestSupport.frames(3);
		assertTrue(World.doLaser);
		assertEquals(3, player.lives, "the beam hurts");

		// An EMP is centred on the laser for 300 frames. hitCountdown is cleared so that a beam
		// hit would show as a lost life.
		PlayerEntity.empCountdown = 300;
		PlayerEntity.empX = laser.x;
		PlayerEntity.empY = laser.y;
		player.hitCountdown = 0;
		laser.aiCountdown = 0;
		GameTestSupport.frames(60);
		assertFalse(World.doLaser);
		assertEquals(3, player.lives);
	}

	@Test
	void acidBossLosesEnergyUnderFireAndOpensTheExit() {
		GameTestSupport.titleScreen();
		// All items are marked unlocked so that no item cards interrupt play.
		for (int i = 0; i < Globals.i_MAX; i++) myCanvas.activePlayer.lockedItems[i] = Math.max(1, myCanvas.activePlayer.lockedItems[i]);
		myCanvas.initNewGame();
		World.world = 4;
		World.level = 3;
		World.worldSetting = 4;
		// Level 3 of world 4 must spawn the type 40 boss within 200 frames.
		GameTestSupport.runUntil(() -> myCanvas.GameState == 6 && find(40) != null, 200);
		EntitySprite boss = find(40);
		world = myCanvas.myWorld;
		GameTestSupport.frames(1);
		// The boss's 16 energy is shown through World's energy bar values.
		assertEquals(16, World.monsterMaxEnergy);
		assertEquals(16, World.monsterEnergy);
		blast(boss);
		GameTestSupport.frames(2);
		assertEquals(15, World.monsterEnergy);

		// Energy is set to 1 and ten frames pass before the final blast, so one more hit finishes
		// the boss.
		boss.energy = 1;
		GameTestSupport.frames(10);
		blast(boss);
		GameTestSupport.frames(2);
		assertTrue(boss.died);
		// A max energy of -1 hides the bar, and an exit portal (type 10, subtype 1) must appear.
		assertEquals(-1, World.monsterMaxEnergy, "the bar is gone");
		assertEquals(1, monsters(10, 1), "an exit opened");
	}
}
