/*
 * Generates levels for every world and layout and checks them from the player's point of view. A
 * breadth-first search from the start tile models walking, falling and short jumps, and the test
 * requires that at least one non-start portal lies on a reached tile. It also checks that world
 * markers disappear after generation, that random markers become rock or a diamond entity, and
 * that two new games place the player at the start portal of two different maps. The last test
 * swaps the shared static room templates and restores them in a finally block, so later tests see
 * the originals.
 */
package com.galsaria.meganoid.worldgenerator;

import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.EntitySprite;
import com.galsaria.meganoid.ai.MonsterEntityList;
import java.util.ArrayDeque;
import org.junit.jupiter.api.Test;

class WorldGeneratorTest {
	static final int W = World.tileMapW, H = World.tileMapH;

	static boolean solid(int x, int y) {
		return World.isSolid(x, y, false);
	}

	/**
	 * Tiles the player can reach from (sx, sy): walking, falling, and a jump of up to three tiles
	 * during which it moves at most one tile sideways per tile up or down.
	 */
	static boolean[] reachable(int sx, int sy) {
		// Each tile has eight search states: jump reserve jr 0..3 (four values) times the side
		// flag 0/1, hence W * H * 8; tiles only records that some state reached the tile.
		boolean[] seen = new boolean[W * H * 8];
		boolean[] tiles = new boolean[W * H];
		ArrayDeque<int[]> todo = new ArrayDeque<>();
		todo.add(new int[] {sx, sy, 3, 0});
		while (!todo.isEmpty()) {
			int[] s = todo.poll();
			int x = s[0], y = s[1], jr = s[2], side = s[3];
			// Standing on solid ground refills the three-tile jump and allows a sideways step
			// again, before the state is marked seen.
			if (solid(x, y + 1)) {
				jr = 3;
				side = 0;
			}
			// For example x 1, y 0, jr 3, side 1 gives ((1 + 0) * 4 + 3) * 2 + 1 = 15.
			int id = ((x + y * W) * 4 + jr) * 2 + side;
			if (seen[id]) continue;
			seen[id] = true;
			tiles[x + y * W] = true;
			for (int d = -1; d <= 1; d += 2) {
				// A step off the ground sets jr to 0, so walking off a ledge cannot start a jump.
				// In the air jr is kept and side becomes 1, so the next step must be up or down,
				// which gives at most one sideways tile per vertical tile.
				if (!solid(x + d, y) && (solid(x, y + 1) || side == 0)) todo.add(new int[] {x + d, y, solid(x, y + 1) ? 0 : jr, 1});
			}
			// Rising costs one unit of the jump and clears the side flag, which allows the next
			// sideways step.
			if (jr > 0 && !solid(x, y - 1)) todo.add(new int[] {x, y - 1, jr - 1, 0});
			// Falling empties the jump reserve, so no jump can start in mid-air.
			if (!solid(x, y + 1)) todo.add(new int[] {x, y + 1, 0, 0});
		}
		return tiles;
	}

	@Test
	void everyLayoutAndWorldHasOneStartAndAReachableExit() {
		GameTestSupport.titleScreen();
		int oldWorld = World.world;
		for (int world = 1; world <= 4; world++) {
			for (int layout = 0; layout < 4; layout++) {
				// Each layout is generated four times, so randomness in the generator gets more
				// than one try.
				for (int n = 0; n < 4; n++) {
					World.world = world;
					MonsterEntityList.resetList();
					WorldGenerator.GenerateWorld(layout);
					String where = "world " + world + " layout " + layout;
					int starts = 0, exits = 0;
					// The start is stored in pixels; >> 4 turns it into a tile index, the same
					// conversion used for the portals below.
					boolean[] tiles = reachable(World.playerStartX >> 4, World.playerStartY >> 4);
					for (int i = 0; i <= MonsterEntityList.myListMax; i++) {
						EntitySprite m = MonsterEntityList.myList[i];
						if (m.myType != 10) continue;
						if (m.subType == 0) starts++;
						// the portal's tile, or the one below should the portal stand taller
						else if (tiles[(m.x >> 4) + (m.y >> 4) * W] || tiles[(m.x >> 4) + ((m.y >> 4) + 1) * W]) exits++;
					}
					assertEquals(1, starts, where);
					assertTrue(exits >= 1, where + ": no exit reachable from the start");
					// the border is solid and skinned as metal, markers are gone
					for (int i = 0; i < W * H; i++) {
						assertTrue(World.tileMap[i] < 10, where);
						// The two outermost rows and columns on each side must all be tile 2.
						if (i % W < 2 || i / W < 2 || i % W >= W - 2 || i / W >= H - 2) assertEquals(2, World.tileMap[i], where);
					}
				}
			}
		}
		World.world = oldWorld;
	}

	@Test
	void randomMarkersTurnIntoRockOrTheirDiamond() {
		GameTestSupport.titleScreen();
		MonsterEntityList.resetList();
		java.util.Arrays.fill(World.tileMap, 0);
		// Marker 56 fills row 10 except the two border columns on each side, which makes W - 4
		// markers.
		for (int x = 2; x < W - 2; x++) World.tileMap[x + 10 * W] = 56;
		myCanvas.myWorld.createMonsterEntities(myCanvas.myPlayer);
		int rocks = 0, diamonds = 0;
		for (int x = 2; x < W - 2; x++) if (World.tileMap[x + 10 * W] == 1) rocks++;
		for (int i = 0; i <= MonsterEntityList.myListMax; i++) if (MonsterEntityList.myList[i].myType == 7) diamonds++;
		// Each marker must become exactly one of the two outcomes: rock tile 1 or a type 7 entity.
		assertEquals(W - 4, rocks + diamonds);
		assertTrue(rocks > 0 && diamonds > 0, rocks + " rocks");
	}

	@Test
	void newGamesStartAtTheStartPortalOfADifferentLevel() {
		GameTestSupport.titleScreen();
		int[][] maps = new int[2][];
		for (int i = 0; i < 2; i++) {
			myCanvas.initNewGame();
			// The loop waits up to 500 frames for the game to reach state 6.
			GameTestSupport.runUntil(() -> myCanvas.GameState == 6, 500);
			maps[i] = World.tileMap.clone();
			assertEquals(World.playerStartX, myCanvas.myPlayer.x);
			assertEquals(World.playerStartY, myCanvas.myPlayer.y);
			boolean skinned = false;
			for (int t : World.renderMap) skinned |= t >= 0;
			assertTrue(skinned);
		}
		// The two runs must produce different tile maps.
		assertFalse(java.util.Arrays.equals(maps[0], maps[1]));
	}

	@Test
	void roomsComeFromTheBlockOfTheirWorld() {
		// cell 1 of every type 0-3 template outside the world's block is marked with tile 9
		GameTestSupport.titleScreen();
		int[][][] saved = {WGCell.room0, WGCell.room1, WGCell.room2, WGCell.room3};
		int oldWorld = World.world;
		try {
			for (int w = 1; w <= 4; w++) {
				int[][][] marked = new int[4][32][];
				for (int type = 0; type < 4; type++) {
					for (int t = 0; t < 32; t++) {
						marked[type][t] = saved[type][t].clone();
						// Templates t / 8 + 1 form the blocks: 0..7 belong to world 1, 8..15 to
						// world 2, and so on, so t 12 is marked unless w is 2.
						if (t / 8 + 1 != w) marked[type][t][1] = 9;
					}
				}
				WGCell.room0 = marked[0];
				WGCell.room1 = marked[1];
				WGCell.room2 = marked[2];
				WGCell.room3 = marked[3];
				World.world = w;
				for (int n = 0; n < 4; n++) {
					MonsterEntityList.resetList();
					WorldGenerator.GenerateWorld(n);
					// This checks the 4 x 4 grid of rooms, each 10 tiles wide and 8 tall, inside
					// the two-tile border; cell 1 of room r sits at x 3 + (r % 4) * 10, y 2 + (r /
					// 4) * 8. For example r 5 gives x 13, y 10.
					for (int r = 0; r < 16; r++) assertNotEquals(9, World.tileMap[3 + r % 4 * 10 + (2 + r / 4 * 8) * W], "world " + w);
				}
			}
		} finally {
			WGCell.room0 = saved[0];
			WGCell.room1 = saved[1];
			WGCell.room2 = saved[2];
			WGCell.room3 = saved[3];
			World.world = oldWorld;
		}
	}
}
