/*
 * Drives the running game frame by frame to check how the player moves, carries items, gets hit
 * and uses gadgets. level() rebuilds the shared static state (entity lists, world, player, profile
 * unlocks) and carves a closed room. Then key, press and jumpRight feed bound keys through the
 * real input processor and advance frames with GameTestSupport. World, the inventory and the lists
 * are static, so every test starts with level(), and the jump test calls it again before its
 * second case. Tile coordinates become pixels by shifting left 4, so one tile is 16 px.
 */
package com.galsaria.meganoid.ai;

import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import org.junit.jupiter.api.Test;

/**
 * The real player in play (GameState 6, frames through myCanvas.GameLoop, keys through
 * GameInput.myProcessor) on a hand-built map: a closed room with its floor on row 20.
 */
class PlayerEntityTest {
	/**
	 * STAND_Y is the y of a player standing on the floor: (20 << 4) - 15 = 320 - 15 = 305, which
	 * is 15 px above the top of row 20.
	 */
	static final int FLOOR = 20, STAND_Y = (FLOOR << 4) - 15;
	static World world;
	static PlayerEntity player;

	static void level(int column) {
		GameTestSupport.titleScreen();
		// The entity lists are emptied before the world and player are set up again, so no
		// monster, bullet or effect left by an earlier test acts in the new room.
		FXEntityList.resetList();
		MonsterEntityList.resetList();
		BulletEntityList.resetList();
		world = myCanvas.myWorld;
		player = myCanvas.myPlayer;
		world.initNewGame();
		world.initNewLevel();
		World.isDark = false;
		player.initNewGame();
		for (int i = 0; i < World.tileMap.length; i++) {
			int x = i % World.tileMapW, y = i / World.tileMapW;
			// Border cells get tile 2, cells on row 20 and below get tile 1, and the rest stay 0,
			// which gives an enclosed room whose floor top is at y 320.
			World.tileMap[i] = (x == 0 || y == 0 || x == World.tileMapW - 1 || y == World.tileMapH - 1) ? 2 : (y >= FLOOR ? 1 : 0);
		}
		// no item card unless a test asks for one
		for (int i = 0; i < Globals.i_MAX; i++) myCanvas.activePlayer.lockedItems[i] = Math.max(1, myCanvas.activePlayer.lockedItems[i]);
		// The player is placed at column << 4, so column 12 gives x 192, at the standing height on
		// the floor.
		player.init(column << 4, STAND_Y, true, world);
		World.focusCameraOnPlayer(player);
		myCanvas.GameState = 6;
		GameTestSupport.frames(2);
	}

	static void wall(int x0, int y0, int x1, int y1) {
		// Fills the inclusive rectangle x0..x1, y0..y1 with tile 1, so wall(14, 17, 42, 19) covers
		// 29 by 3 tiles; skinIt then runs over the changed map.
		World.putArea(x0, y0, x1 - x0 + 1, y1 - y0 + 1, 1);
		World.skinIt();
	}

	static void key(int binding, boolean down) {
		// binding indexes keyboardConfig, so whatever key is bound to that action is sent, not a
		// fixed key code.
		if (down) GameInput.myProcessor.keyDown(GameInput.keyboardConfig[binding]);
		else GameInput.myProcessor.keyUp(GameInput.keyboardConfig[binding]);
	}

	/**
	 * Holds the key for two frames and releases it for two, so each call is one separate press and
	 * the next call starts with the key up.
	 */
	static void press(int binding) {
		key(binding, true);
		GameTestSupport.frames(2);
		key(binding, false);
		GameTestSupport.frames(2);
	}

	/** Holds right, jumps, and lets the player come to rest. */
	static void jumpRight() {
		// Right is held 8 frames before the jump so the player is already moving when it leaves
		// the ground; 80 frames cover the jump and landing, and 10 more after release let it stop.
		key(GameInput.kbRight, true);
		GameTestSupport.frames(8);
		key(GameInput.kbUp, true);
		GameTestSupport.frames(80);
		key(GameInput.kbUp, false);
		key(GameInput.kbRight, false);
		GameTestSupport.frames(10);
	}

	static int count(int type) {
		int n = 0;
		// Scans indices 0..myListMax inclusive, so myListMax is the last used index, not a count.
		for (int i = 0; i <= BulletEntityList.myListMax; i++) if (BulletEntityList.myList[i].myType == type) n++;
		return n;
	}

	@Test
	void jumpClimbsThreeTilesButNotFourAndLands() {
		level(12);
		wall(14, FLOOR - 3, 42, FLOOR - 1);
		jumpRight();
		assertTrue(player.onGround);
		// The 3-tile step's top is row 17, so standing on it gives (17 << 4) - 15 = 257.
		assertEquals(((FLOOR - 3) << 4) - 15, player.y, "stands on the 3-tile step");
		assertTrue(player.x > 14 << 4);

		level(12);
		wall(14, FLOOR - 4, 42, FLOOR - 1);
		jumpRight();
		// Against a 4-tile step the player stays on the floor at y 305 and left of column 14,
		// which starts at x 224.
		assertEquals(STAND_Y, player.y, "a 4-tile step is too high");
		assertTrue(player.x < 14 << 4);

		// dropped from high up it lands on the floor tiles, overlapping their top by 1 px
		player.init(5 << 4, 3 << 4, true, world);
		// 120 frames of falling from row 3 are enough to reach the floor at row 20.
		GameTestSupport.frames(120);
		assertTrue(player.onGround);
		assertEquals(STAND_Y, player.y);
	}

	@Test
	void inventoryOnceOnlyItemsDiamondsCardAndCycling() {
		level(10);
		player.giveItem(Globals.i_MAGNET);
		player.giveItem(Globals.i_MAGNET);
		assertEquals(1, PlayerEntity.inventory[Globals.i_MAGNET], "the magnet is held once at most");
		assertEquals(Globals.i_MAGNET, PlayerEntity.inventoryActiveItem, "the first carried item is taken in hand");
		// lockedItems counts pickups, so two detonators add 2 to whatever level() left there.
		int locked = myCanvas.activePlayer.lockedItems[Globals.i_DETONATORS];
		player.giveItem(Globals.i_DETONATORS);
		player.giveItem(Globals.i_DETONATORS);
		assertEquals(2, PlayerEntity.inventory[Globals.i_DETONATORS]);
		assertEquals(locked + 2, myCanvas.activePlayer.lockedItems[Globals.i_DETONATORS]);
		// Using a detonator takes one of the two away; the green key is not carried, so using it
		// leaves its count at 0.
		player.useInventory(Globals.i_DETONATORS);
		player.useInventory(Globals.i_GREENKEY);
		assertEquals(1, PlayerEntity.inventory[Globals.i_DETONATORS]);
		assertEquals(0, PlayerEntity.inventory[Globals.i_GREENKEY]);
		assertEquals(Globals.i_MAGNET, PlayerEntity.inventoryActiveItem, "a new item does not replace the held one");

		// One diamond plus one mega diamond adds 1 + 10 = 11, and neither is kept in the
		// inventory.
		int diamonds = World.diamonds;
		player.giveItem(Globals.i_DIAMOND);
		player.giveItem(Globals.i_MEGADIAMOND);
		assertEquals(diamonds + 11, World.diamonds, "a mega diamond is ten diamonds");
		assertEquals(0, PlayerEntity.inventory[Globals.i_MEGADIAMOND]);

		// the first flare ever shows its card over the level until the action key
		myCanvas.activePlayer.lockedItems[Globals.i_FLARESTICK] = 0;
		player.giveItem(Globals.i_FLARESTICK);
		// The first flare switches GameState to INSHOWITEMINFO at once; the frames and the action
		// press then close the card and return to state 6.
		assertEquals(myCanvas.INSHOWITEMINFO, myCanvas.GameState);
		GameTestSupport.frames(10);
		press(GameInput.kbAction);
		assertEquals(6, myCanvas.GameState);
		assertEquals(1, PlayerEntity.inventory[Globals.i_FLARESTICK], "closing the card used nothing");

		// the inventory key steps through the carried items: magnet, flare, detonator, magnet
		press(GameInput.kbInventory);
		assertEquals(Globals.i_FLARESTICK, PlayerEntity.inventoryActiveItem);
		assertTrue(player.showInventoryCycle > 0);
		press(GameInput.kbInventory);
		assertEquals(Globals.i_DETONATORS, PlayerEntity.inventoryActiveItem);
		press(GameInput.kbInventory);
		assertEquals(Globals.i_MAGNET, PlayerEntity.inventoryActiveItem);
	}

	@Test
	void hitsCostLivesRespawnAtSafeSpotAndEndTheGame() {
		level(6);
		key(GameInput.kbRight, true);
		GameTestSupport.frames(30);
		key(GameInput.kbRight, false);
		GameTestSupport.frames(80);
		// Walking 30 frames and resting 80 leaves the player standing past column 6, so lastSafeX
		// has moved with it.
		int safeX = player.lastSafeX;
		assertTrue(player.useLastSafeSpot);
		assertTrue(safeX > 6 << 4, "the safe spot follows the player on the ground");

		player.resetMyXY(30 << 4, 10 << 4);
		// hitMe(null) costs one life (4 to 3), and one frame later the player is back at the last
		// safe spot, standing on the floor.
		player.hitMe(null);
		GameTestSupport.frames(1);
		assertEquals(3, player.lives);
		assertEquals(safeX, player.x);
		assertEquals(STAND_Y, player.y);
		// The first hit's countdown is still running, so this second hit changes nothing.
		player.hitMe(null);
		assertEquals(3, player.lives, "no second hit while blinking");

		// an energy container fills the missing life by itself
		player.giveItem(Globals.i_ENERGYCONTAINER);
		GameTestSupport.frames(1);
		assertEquals(4, player.lives);
		assertEquals(0, PlayerEntity.inventory[Globals.i_ENERGYCONTAINER]);

		player.lives = 1;
		// Clearing hitCountdown ends the blinking, so the hit taken with one life left counts and
		// ends the game.
		player.hitCountdown = 0;
		player.hitMe(null);
		assertTrue(player.died);
		assertTrue(World.gameOver);
		GameTestSupport.runUntil(() -> myCanvas.GameState == myCanvas.INGAMEOVER, 200);
		// Once the game-over state is reached, lives read 4 again.
		assertEquals(4, player.lives);
	}

	@Test
	void detonatorBlowsTheWallsExplodeTilesNamesAndKillsAMonsterInReach() {
		level(11);
		wall(12, FLOOR - 3, 12, FLOOR - 2);
		// spikes beside the player, in reach of the blast, and a second pair out of reach
		MonsterEntityList.add(1, 12 << 4, (FLOOR - 1) << 4, 0, player, world);
		// Column 16 lies outside the columns 10..12 that the blast clears, which is why this
		// monster is the one left.
		MonsterEntityList.add(1, 16 << 4, (FLOOR - 1) << 4, 0, player, world);
		player.giveItem(Globals.i_DETONATORS);
		press(GameInput.kbAction);
		assertEquals(0, PlayerEntity.inventory[Globals.i_DETONATORS]);
		assertEquals(1, count(BulletEntity.DETONATOR));
		// The detonator is laid at the player's centre column: x 176 plus half the width, shifted
		// right 4, gives 11.
		assertEquals(11, (player.x + (player.w >> 1)) >> 4);
		// Waits up to 120 frames for the detonator bullet to go, then two more frames for the
		// blast to take effect.
		GameTestSupport.runUntil(() -> count(BulletEntity.DETONATOR) == 0, 120);
		GameTestSupport.frames(2);

		// explodeTiles(11, 19): columns 10..12, rows 18..21, tile 1 only
		for (int x = 10; x <= 12; x++) {
			for (int y = FLOOR - 2; y <= FLOOR + 1; y++) assertEquals(0, World.getTile(x, y), x + "," + y);
		}
		// Tiles just outside the cleared block stay: row 17 of the wall, column 13 of the floor
		// and row 22 below it.
		assertEquals(1, World.getTile(12, FLOOR - 3));
		assertEquals(1, World.getTile(13, FLOOR));
		assertEquals(1, World.getTile(11, FLOOR + 2));

		assertEquals(0, MonsterEntityList.myListMax, "one spike survives");
		assertEquals(16 << 4, MonsterEntityList.myList[0].x);
		assertEquals(4, player.lives, "a detonator spares the player");
	}

	@Test
	void playerShotHitsMonstersNotThePlayer() {
		level(10);
		player.giveItem(Globals.i_ZAPPER);
		// The robot is put 64 px to the right, rounded down to a tile boundary by clearing the low
		// 4 bits.
		int m = MonsterEntityList.add(16, (player.x + 64) & ~15, (FLOOR - 1) << 4, 0, player, world);
		EntitySprite robot = MonsterEntityList.myList[m];
		press(GameInput.kbAction);
		assertEquals(1, PlayerEntity.inventory[Globals.i_ZAPPER], "the zapper is not used up");
		assertEquals(1, count(BulletEntity.ZAPPER));
		GameTestSupport.runUntil(() -> robot.died, 30);
		assertEquals(0, count(BulletEntity.ZAPPER), "the bolt stops at the robot");

		// the player's own shot passes through the player, a monster's shot does not
		int b = BulletEntityList.add(BulletEntity.ZAPPER, player.x + 2, player.y + 4, 1, player, world);
		// myOwner 0 marks the bullet as the player's own, and after one frame the player still has
		// all 4 lives.
		assertEquals(0, BulletEntityList.myList[b].myOwner);
		assertFalse(player.collisionDetectionBulletsIgnore(0));
		GameTestSupport.frames(1);
		assertEquals(4, player.lives);
		b = BulletEntityList.add(11, player.x + 2, player.y + 4, 1, null, world);
		// With myOwner set to 1, bullet type 11 costs the player a life on the next frame.
		BulletEntityList.myList[b].myOwner = 1;
		GameTestSupport.frames(1);
		assertEquals(3, player.lives);
	}

	@Test
	void portalGunSetsAPortalAndReturnsToIt() {
		level(10);
		player.giveItem(Globals.i_PORTALGUN);
		player.giveItem(Globals.i_DETONATORS);
		press(GameInput.kbAction);
		// findPortal gives -1 when there is no portal and an index of 0 or more when there is one.
		assertTrue(PlayerEntity.findPortal() >= 0);
		int homeX = player.x;
		key(GameInput.kbRight, true);
		GameTestSupport.frames(60);
		key(GameInput.kbRight, false);
		GameTestSupport.frames(10);
		// Right held for 60 frames carries the player more than three tiles (48 px) from the
		// portal.
		assertTrue(player.x > homeX + 48);
		press(GameInput.kbAction);
		assertEquals(homeX, player.x, "the second use returns to the portal");
		assertEquals(-1, PlayerEntity.findPortal());

		// a portal vanishes once the gun is put away
		press(GameInput.kbAction);
		assertTrue(PlayerEntity.findPortal() >= 0);
		press(GameInput.kbInventory);
		assertEquals(Globals.i_DETONATORS, PlayerEntity.inventoryActiveItem);
		assertEquals(-1, PlayerEntity.findPortal());
	}

	@Test
	void plasmaAmmunitionRunsOut() {
		level(10);
		player.giveItem(Globals.i_PLASMABOLT);
		player.giveItem(Globals.i_PLASMABOLT);
		press(GameInput.kbAction);
		press(GameInput.kbAction);
		assertEquals(2, count(BulletEntity.PLASMA));
		assertEquals(0, PlayerEntity.inventory[Globals.i_PLASMABOLT]);
		assertEquals(-1, PlayerEntity.inventoryActiveItem, "an empty gun is put away");
		// With the gun put away the action key fires nothing, so the count stays at 2.
		press(GameInput.kbAction);
		assertEquals(2, count(BulletEntity.PLASMA));
	}

	@Test
	void portableElevatorCarriesThePlayerUpToTheCeilingAndVanishes() {
		level(10);
		wall(8, 6, 12, 6);
		player.giveItem(Globals.i_PORTABLEELEVATOR);
		press(GameInput.kbAction);
		assertEquals(0, PlayerEntity.inventory[Globals.i_PORTABLEELEVATOR]);
		// Waits until the player is within 4 px of the top of row 7, the row just below the wall
		// built on row 6.
		GameTestSupport.runUntil(() -> player.y <= (7 << 4) + 4, 300);
		assertTrue(player.onGround, "it stands on the elevator");
		assertEquals(1, count(BulletEntity.ELEVATOR));
		GameTestSupport.runUntil(() -> count(BulletEntity.ELEVATOR) == 0, 300);
		GameTestSupport.frames(120);
		// After the elevator is gone, 120 frames of falling bring the player back to the floor.
		assertEquals(STAND_Y, player.y, "back on the floor once it is gone");
	}
}
