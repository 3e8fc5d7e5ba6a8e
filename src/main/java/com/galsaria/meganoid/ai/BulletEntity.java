/*
 * Runs every shot, blast and dropped object in the bullet pool. init sets frame, speed, lifetime
 * and owner from the type: player types from the properties table, monster types 10 to 12 in their
 * own cases. update moves the entity each tick and ends it by setting died, which BulletEntityList
 * then removes. Explosions chain through the same pool: explode and explodeBFD blow away tiles
 * through World and add a short-lived BLAST bullet whose owner decides whom it hurts.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.utils.Light;
import com.galsaria.utils.Sprite;

/**
 * Shots, blasts and the objects the player drops. Types 0..9 belong to the player's items, types
 * 10..19 to the monsters. myOwner 0 hits monsters, 1 hits the player, 2 (the player's own rocket
 * blast) hits both. Speeds are in 1/16 px; subType is the direction (-1 left, 1 right) for shots
 * and the size in px for a blast. Dropped objects (detonators, flares, the portal, the portable
 * elevator) keep deleted set while they live, so the hit tests pass over them.
 */
public class BulletEntity extends EntitySprite {
	/**
	 * Type numbers below properties.length (9) index its rows, and init makes those bullets the
	 * player's (owner 0). The monsters' types start at 10.
	 */
	public static final int ZAPPER = 0;
	public static final int PLASMA = 1;
	public static final int ROCKET = 2;
	public static final int DETONATOR = 3;
	public static final int BFD = 4;
	public static final int BLAST = 5;
	public static final int FLARE = 6;
	public static final int PORTAL = 7;
	public static final int ELEVATOR = 8;

	// blast sizes in px; the BFD reaches ten times as far as a detonator
	public static final int detonatorReach = 48;
	/**
	 * Passed to BLAST as its subType, so the hit square is this wide around the centre: 24 px each
	 * side for a detonator, 240 for the BFD.
	 */
	public static final int bfdReach = 480;

	/**
	 * Kept from init because hitMe receives no World, yet a rocket hit there still has to explode.
	 */
	private World myWorld;

	/**
	 * One row per player type: frame x, y, w, h, start speed, lifetime in ticks (0 = until it hits
	 * something or its own logic ends it).
	 */
	private static final int[][] properties = {
			{100, 0, 8, 3, 64, 60},		// 0 zapper bolt
			{108, 0, 6, 6, 80, 90},		// 1 plasma ball
			{114, 0, 10, 5, 16, 240},	// 2 rocket
			{299, 62, 11, 10, 0, 90},	// 3 detonator: the fuse
			{406, 48, 16, 16, 0, 180},	// 4 BFD: the fuse
			{0, 0, 0, 0, 0, 3},			// 5 blast, invisible
			{404, 65, 9, 4, 0, 2400},	// 6 flare: burn time
			{0, 0, 16, 16, 0, 0},		// 7 portal, drawn by FX_PORTAL
			{387, 102, 16, 6, -16, 0},	// 8 portable elevator
	};

	@Override
	public void init(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World currentWorld) {
		super.init(mType, aX, aY, mSubType, myPlayer, currentWorld);
		myWorld = currentWorld;
		spriteSet = 0;
		renderPass = Sprite.renderNormal;
		// the monster cases below set their own frame, size and owner
		myOwner = 1;
		xOffset = 0;
		yOffset = 0;
		w = 0;
		h = 0;
		// Only player types have a row. Monster types keep the zeroed frame and owner 1 until
		// their own case below.
		if (myType < properties.length) {
			myOwner = 0;
			xOffset = properties[myType][0];
			yOffset = properties[myType][1];
			w = properties[myType][2];
			h = properties[myType][3];
			// Speed is in 1/16 px a tick: 64 moves the zapper 4 px a tick and 80 moves the plasma
			// 5. The lifetime comes from the last column.
			xSpeed = properties[myType][4];
			aiCountdown = properties[myType][5];
		}

		switch (myType) {
		case ZAPPER:
		case PLASMA:
		case ROCKET:
			// A negative subType fires to the left and mirrors the frame.
			if (subType < 0) {
				xSpeed = -xSpeed;
				flipX = true;
			}
			// No gravity, so shots fly level.
			gravityMax = 0;
			break;

		case BLAST:
			// a square of subType px centred on (aX, aY)
			w = subType;
			h = subType;
			// Example: a detonator blast of 48 at (100, 60) covers (76, 36) to (124, 84).
			resetMyXY(aX - (w >> 1), aY - (h >> 1));
			// Only a hit area; it is never drawn.
			visible = false;
			break;

		case DETONATOR:
		case BFD:
		case FLARE:
		case PORTAL:
			deleted = true;
			break;

		case ELEVATOR:
			deleted = true;
			// The row's speed of -16 becomes an upward move of 1 px a tick.
			ySpeed = xSpeed;
			xSpeed = 0;
			gravityMax = 0;
			break;

		// monster bullets (types 10-19)
		case 10: // rocket from a launcher or the techwaste boss; subType is the direction
			xOffset = 114;
			yOffset = 0;
			w = 10;
			h = 5;
			// hack "matrix" (6) slows rockets, hack "powerless" (1) shortens their flight
			xSpeed = (World.activeHacks[Globals.hackSlowdown] ? 24 : 48) * subType;
			flipX = subType < 0;
			gravityMax = 0;
			// Flies 300 ticks, or 40 with the hack.
			aiCountdown = World.activeHacks[Globals.hackLowshot] ? 40 : 300;
			break;

		case 11: // turret shot
			xOffset = 124;
			yOffset = 0;
			w = 4;
			h = 4;
			// Moves 2.5 px a tick in subType's direction for up to 240 ticks.
			xSpeed = 40 * subType;
			gravityMax = 0;
			aiCountdown = 240;
			break;

		case 12: // acid drop: falls, the spitter sets its speeds
			xOffset = 128;
			yOffset = 0;
			w = 4;
			h = 4;
			// Lives at most 600 ticks if it never lands.
			aiCountdown = 600;
			break;
		}
	}

	@Override
	public void update(PlayerEntity myPlayer, World currentWorld) {
		super.update(myPlayer, currentWorld);

		switch (myType) {
		case ZAPPER:
		case PLASMA:
			// A wall ends the shot with a small explosion. Otherwise it lights a small blue glow
			// and counts down its lifetime.
			if (moveShot()) {
				FXEntityList.add(FXEntity.FX_TINYEXPLOSION, x + (w >> 1) - 2, y, 0, null);
				died = true;
			}
			Light.addLight(x + (w >> 1), y + (h >> 1), 24, 5, 0.3f, 0.6f, 1f, 1f);
			countDownLife();
			break;

		case ROCKET:
			// speeds up to 7 px a tick, leaving smoke
			if (xSpeed > -112 && xSpeed < 112) {
				xSpeed += (xSpeed < 0) ? -4 : 4;
			}
			// Smoke every 4th tick, placed behind the rocket: at its right end when it flies left.
			if ((aiCountdown & 3) == 0) {
				FXEntityList.add(FXEntity.FX_RUNSMOKE, (xSpeed < 0) ? x + w : x - 8, y - 2, 0, null);
			}
			if (moveShot()) {
				// The player's own rocket blast uses owner 2, so it hurts the player too.
				explode(currentWorld, detonatorReach, 2);
			}
			Light.addLight(x + (w >> 1), y + (h >> 1), 32, 5, 1f, 0.6f, 0.2f, 1f);
			countDownLife();
			break;

		case DETONATOR:
		case BFD:
			// Dropped charges fall onto the floor.
			doVerticalPlatform(currentWorld, true, false, false);
			// blinks faster as the fuse burns down
			alpha = ((aiCountdown >> ((aiCountdown < 30) ? 1 : 3)) & 1) == 0 ? 255 : 96;
			aiCountdown--;
			// When the fuse runs out, a BFD goes off through explodeBFD and a detonator through
			// explode with owner 0. Neither blast hurts the player.
			if (aiCountdown <= 0) {
				if (myType == BFD) {
					explodeBFD(currentWorld);
				} else {
					explode(currentWorld, detonatorReach, 0);
				}
			}
			break;

		case BLAST:
			// A blast lasts the 3 ticks of its row.
			countDownLife();
			break;

		case FLARE:
			doVerticalPlatform(currentWorld, true, false, false);
			// Adds a flare effect every 24 ticks over its 2400-tick burn.
			if ((aiCountdown % 24) == 0) {
				FXEntityList.add(FXEntity.FX_FLARE, x + (w >> 1) - 32, y + (h >> 1) - 32, 0, null);
			}
			Light.addLight(x + (w >> 1), y + (h >> 1), 112, 5, 1f, 0.3f, 0.3f, 1f);
			countDownLife();
			break;

		case PORTAL:
			// vanishes as soon as the portal gun is no longer the held item
			if (PlayerEntity.inventoryActiveItem != Globals.i_PORTALGUN || PlayerEntity.inventory[Globals.i_PORTALGUN] <= 0) {
				FXEntityList.add(FXEntity.FX_TELEPORT, x + 4, y + 4, 0, null);
				died = true;
				break;
			}
			// aiCountdown serves as the effect's angle here: 12 degrees a tick, one full turn in
			// 30 ticks.
			aiCountdown += 12;
			if (aiCountdown >= 360) aiCountdown -= 360;
			FXEntityList.add(FXEntity.FX_PORTAL, x + (w >> 1) - 12, y + (h >> 1) - 12, aiCountdown, null);
			break;

		case ELEVATOR:
			updateElevator(currentWorld);
			break;

		// monster bullets (types 10-19)
		case 10:
			if ((aiCountdown & 3) == 0) {
				FXEntityList.add(FXEntity.FX_RUNSMOKE, (xSpeed < 0) ? x + w : x - 8, y - 2, 0, null);
			}
			// a wall, the player or the end of its flight: the blast hurts the player
			if (moveShot() || aiCountdown <= 1 || (myPlayer != null && myPlayer.inPlay && !myPlayer.died && collidingWith(myPlayer))) {
				// A 32 px blast owned by the monsters. Because of the aiCountdown <= 1 test, a
				// monster rocket also explodes on its last tick instead of lapsing quietly in
				// countDownLife.
				explode(currentWorld, 32, 1);
				break;
			}
			Light.addLight(x + (w >> 1), y + (h >> 1), 32, 5, 1f, 0.6f, 0.2f, 1f);
			countDownLife();
			break;

		case 11:
			if (moveShot()) {
				FXEntityList.add(FXEntity.FX_TINYEXPLOSION, x + (w >> 1) - 2, y, 0, null);
				died = true;
				break;
			}
			Light.addLight(x + (w >> 1), y + (h >> 1), 16, 5, 1f, 0.2f, 0.2f, 1f);
			countDownLife();
			break;

		case 12:
			// Moves sideways only while it has xSpeed. A wall stops that, and the drop then falls
			// straight.
			if (xSpeed != 0 && moveShot()) {
				xSpeed = 0;
			}
			// When doVerticalPlatform returns true, the drop splashes into two spit effects and
			// ends.
			if (doVerticalPlatform(currentWorld, true, false, false)) {
				FXEntityList.add(FXEntity.FX_EXPLOSIONSPIT, x, y + h - 2, 0, null);
				FXEntityList.add(FXEntity.FX_EXPLOSIONSPIT, x + w, y + h - 2, 0, null);
				died = true;
				break;
			}
			Light.addLight(x + (w >> 1), y + (h >> 1), 16, 5, 0.4f, 1f, 0.2f, 1f);
			countDownLife();
			break;
		}
	}

	/**
	 * Moves a shot along xSpeed. Returns true when it flew into a wall (secret walls count) or off
	 * the map.
	 */
	private boolean moveShot() {
		// Each slowmotion level halves the step: 64 moves 4 px a tick, or 2 px at slowmotion 1.
		floatX += (xSpeed >> World.slowmotion);
		x = floatX >> 4;
		// The column tested is the leading edge: x when flying left, x+w when flying right. The
		// row is the shot's middle.
		int tx = ((xSpeed < 0) ? x : x + w) >> 4;
		return World.isSolid(tx, (y + (h >> 1)) >> 4, true);
	}

	private void countDownLife() {
		aiCountdown--;
		if (aiCountdown <= 0) {
			died = true;
		}
	}

	/**
	 * Walls around the centre (World.explodeTiles), a blast of reach px for the monsters (and for
	 * the player when owner is 2), fire, sound and a shake.
	 */
	private void explode(World currentWorld, int reach, int owner) {
		// The centre of the exploding bullet; every part of the explosion is placed from it.
		int cx = x + (w >> 1);
		int cy = y + (h >> 1);

		currentWorld.explodeTiles(cx >> 4, cy >> 4);
		// BLAST is a player type, so its init sets owner 0, and the owner has to be set after add.
		// When the pool is full there is no blast, but the tiles and effects still happen.
		int b = BulletEntityList.add(BLAST, cx, cy, reach, null, currentWorld);
		if (b >= 0) {
			BulletEntityList.myList[b].myOwner = owner;
		}
		FXEntityList.add(FXEntity.FX_EXPLOSION, cx - 6, cy - 6, 0, null);
		FXEntityList.add(FXEntity.FX_EXPLOSION, cx - 14, cy - 10, 3, null);
		FXEntityList.add(FXEntity.FX_EXPLOSION, cx + 2, cy - 12, 6, null);
		Light.addLight(cx, cy, 96, 5, 1f, 0.6f, 0.2f, 1f);
		World.doExplosion = true;
		// Raises the shake to 24 but never lowers a stronger one.
		if (World.worldShake < 24) {
			World.worldShake = 24;
		}
		died = true;
	}

	/**
	 * The big one: walls within ten times a detonator's reach (explodeTiles blocks of 3 x 4 tiles
	 * laid out in a circle of 10 tiles), a blast of bfdReach px and eight shockwaves that keep
	 * dropping blasts on their way out.
	 */
	private void explodeBFD(World currentWorld) {
		int cx = x + (w >> 1);
		int cy = y + (h >> 1);
		int tx = cx >> 4;
		int ty = cy >> 4;

		// Steps of 3 columns and 4 rows from -9 to 9 keep only points within 10 tiles of the
		// centre. (9, -1) gives 82 and is blown away; (9, -5) gives 106 and is not.
		for (int dx = -9; dx <= 9; dx += 3) {
			for (int dy = -9; dy <= 9; dy += 4) {
				if (dx * dx + dy * dy <= 100) {
					currentWorld.explodeTiles(tx + dx, ty + dy);
				}
			}
		}
		// Owner 0, so the BFD's blast spares the player.
		int b = BulletEntityList.add(BLAST, cx, cy, bfdReach, null, currentWorld);
		if (b >= 0) {
			BulletEntityList.myList[b].myOwner = 0;
		}
		// Angles 0, 45, up to 315 give eight shockwaves.
		for (int angle = 0; angle < 360; angle += 45) {
			FXEntityList.add(FXEntity.FX_SHOCKWAVE, cx - 16, cy - 16, angle, null);
		}
		FXEntityList.add(FXEntity.FX_EXPLOSIONHUGE, cx - 16, cy - 16, 0, null);
		World.doExplosion = true;
		// Set outright, replacing whatever shake was there.
		World.worldShake = 96;
		died = true;
	}

	/**
	 * Rises 1 px a tick as a floor for whoever stands on it, until the space above the rider (a
	 * player-high gap) ends; then it waits a moment and vanishes.
	 */
	private void updateElevator(World currentWorld) {
		if (ySpeed < 0) {
			// The row tested is 18 px above the elevator's top, at both inner edge columns.
			int ty = (y - 18) >> 4;
			if (World.isSolid((x + 1) >> 4, ty, false) || World.isSolid((x + w - 1) >> 4, ty, false)) {
				ySpeed = 0;
				// Once stopped, it waits 90 ticks before vanishing.
				aiCountdown = 90;
			} else {
				floatY += ySpeed;
				y = floatY >> 4;
				World.doElevator = true;
			}
		} else {
			aiCountdown--;
			if (aiCountdown <= 0) {
				FXEntityList.add(FXEntity.FX_GRAYPUFF, x, y - 5, 0, null);
				died = true;
				return;
			}
		}
		// Adds a collision box every tick while alive, so a rider can stand on it both while it
		// rises and while it waits.
		currentWorld.addCollisionBox(this);
	}

	/**
	 * This bullet hit hitBy: a shot stops, a rocket explodes, plasma and blasts go on.
	 */
	@Override
	public void hitMe(EntitySprite hitBy) {
		// Plasma and blasts keep going. A rocket explodes with its stored world and owner 2.
		switch (myType) {
		case PLASMA:
		case BLAST:
			break;
		case ROCKET:
			explode(myWorld, detonatorReach, 2);
			break;
		case ZAPPER:
			FXEntityList.add(FXEntity.FX_TINYEXPLOSION, x + (w >> 1) - 2, y, 0, null);
			died = true;
			break;
		default:
			// every other type, the monsters' shots too, dies on a hit
			died = true;
			break;
		}
	}
}
