/*
 * GenerateWorld fills World.tileMap and marks the room types of the path in roomType. It then
 * copies a template into each room and places the two portals, and only after that lets
 * createMonsterEntities and skinIt read the finished map. roomType and the tx, ty fields are
 * scratch state that each call resets or overwrites. A room whose type has no templates stays
 * solid.
 */
package com.galsaria.meganoid.worldgenerator;

import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;

/**
 * Builds a level out of WGCell's room templates: 4 x 4 rooms of 10 x 8 tiles inside the 2-tile
 * border of World.tileMap. A path of rooms runs from the top row down to the bottom row; each path
 * room gets the room type its connections need (1 left/right, 2 also down, 3 also up, 4 all four),
 * every other room type 0, or below the top row sometimes a special type 5 room. The start portal
 * goes on a floor of the first path room and the exit portal in the last one.
 */
public class WorldGenerator {
	private static final int roomsX = 4, roomsY = 4;
	private static final int roomW = 10, roomH = 8;
	private static final int border = 2;

	// Chance in 100, per step along the path, that it goes down a row instead of sideways; one
	// entry per layoutType (1 only turns down at the side of the map, so it snakes).
	private static final int[] downChance = {25, 0, 50, 75};
	private static final int specialRoomChance = 15;

	private static final int[] roomType = new int[roomsX*roomsY];
	private static int tx, ty;

	public static final void GenerateWorld(int layoutType) {
		// solid everywhere; the rooms are cut out of it and skinIt turns the border into metal
		for (int i=0; i<World.tileMap.length; i++) {
			World.tileMap[i] = 1;
		}
		for (int i=0; i<roomType.length; i++) {
			roomType[i] = 0;
		}

		// the path, from a random room of the top row
		int rx = Globals.getRandom(roomsX);
		int ry = 0;
		// The path keeps its direction within a row until it steps down, so no room is visited
		// twice.
		int dir = Globals.getRandom(2)==0 ? -1 : 1;
		int firstRoom = rx;
		roomType[rx] = 1;
		while (true) {
			// A step down is forced at either side of the map, and the path ends only when a step
			// down is chosen on the bottom row. For example, with layoutType 1 (chance 0),
			// starting at column 2 going right, the path goes to room 3 and then the edge forces a
			// step down.
			if (Globals.getRandom(100)<downChance[layoutType] || rx+dir<0 || rx+dir>=roomsX) {
				if (ry==roomsY-1) {
					break;
				}
				// this room opens at its bottom too, the one below at its top
				roomType[rx+ry*roomsX] = (roomType[rx+ry*roomsX]==3) ? 4 : 2;
				ry++;
				roomType[rx+ry*roomsX] = 3;
				dir = Globals.getRandom(2)==0 ? -1 : 1;
			} else {
				rx += dir;
				roomType[rx+ry*roomsX] = 1;
			}
		}
		int lastRoom = rx+ry*roomsX;

		for (int i=0; i<roomType.length; i++) {
			int type = roomType[i];
			// Special rooms may hold an extra exit portal, so they stay out of the top row: the
			// start portal must be the first portal createMonsterEntities finds.
			if (type==0 && i>=roomsX && Globals.getRandom(100)<specialRoomChance) {
				type = 5;
			}
			int[] room = pickTemplate(type);
			if (room==null) {
				continue;
			}
			// For example, room 6 is column 2, row 1, so its top-left tile is (22, 10).
			tx = border+(i%roomsX)*roomW;
			ty = border+(i/roomsX)*roomH;
			for (int y=0; y<roomH; y++) {
				for (int x=0; x<roomW; x++) {
					World.tileMap[tx+x+(ty+y)*World.tileMapW] = room[x+y*roomW];
				}
			}
		}

		placePortal(firstRoom);
		placePortal(lastRoom);

		// This runs after the portals are placed, so the entities come from the finished map;
		// skinIt runs last.
		myCanvas.myWorld.createMonsterEntities(myCanvas.myPlayer);
		World.skinIt();
	}


	/**
	 * A random template of the type, for types 0 to 3 from the block of the current World.world
	 * (eight per world); null when the type has none.
	 */
	private static final int[] pickTemplate(int type) {
		int[][] list;
		switch (type) {
			case 1: list = WGCell.room1; break;
			case 2: list = WGCell.room2; break;
			case 3: list = WGCell.room3; break;
			case 4: list = WGCell.room4; break;
			case 5: list = WGCell.room5; break;
			default: list = WGCell.room0; break;
		}
		if (list.length==0) {
			return null;
		}

		int first = 0;
		int count = list.length;
		if (type<4) {
			// Templates come in blocks of eight per world, with the world clamped to the last
			// block. With 20 templates, World.world 3 or higher uses first 16 and count 4, while
			// world 1 uses first 0 and count 8.
			first = Math.max(0, Math.min(World.world-1, (list.length-1)/8))*8;
			count = Math.min(8, list.length-first);
		}
		int t = first+Globals.getRandom(count);

		// hack "invested": special rooms with a shop come up more often
		if (type==5 && World.activeHacks[Globals.hackInvest]) {
			// Rerolls up to three times until hasShop accepts the template. Type 5 draws from the
			// whole list, so count covers every index.
			for (int i=0; i<3 && !hasShop(list[t]); i++) {
				t = Globals.getRandom(count);
			}
		}
		return list[t];
	}


	private static final boolean hasShop(int[] room) {
		for (int i=0; i<room.length; i++) {
			if (room[i]==20 || room[i]==320 || room[i]==520) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Puts a portal (tile 57) on a random two-tile floor of the room, in the lowest row that has
	 * one.
	 */
	private static final void placePortal(int room) {
		int rx = border+(room%roomsX)*roomW;
		int ry = border+(room/roomsX)*roomH;

		// Scans rows from the second-lowest inside row up to the one below the top, each between
		// the room's first and last column. The first row with any fitting spot is used, so the
		// portal sits as low as possible.
		for (int y=ry+roomH-2; y>ry; y--) {
			int count = 0;
			for (int x=rx+1; x<rx+roomW-1; x++) {
				if (isPortalFloor(x, y)) {
					count++;
				}
			}
			if (count>0) {
				// Picks the n-th fitting spot in that row, so each spot in it is equally likely.
				count = Globals.getRandom(count);
				for (int x=rx+1; x<rx+roomW-1; x++) {
					if (isPortalFloor(x, y)) {
						if (count==0) {
							World.putTile(x, y, 57);
							return;
						}
						count--;
					}
				}
			}
		}

		// a room without any floor still gets its portal
		World.putTile(rx+4, ry+roomH-2, 57);
	}


	private static final boolean isPortalFloor(int x, int y) {
		// A fitting spot is two empty tiles side by side with solid tiles under both.
		return World.getTile(x, y)==0 && World.getTile(x+1, y)==0
				&& World.isSolid(x, y+1, false) && World.isSolid(x+1, y+1, false);
	}
}
