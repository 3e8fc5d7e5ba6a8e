/*
 * Drives every pooled level object. init runs each time a spawn reuses the object: it resets the
 * per-spawn state, takes frame, unlock index and energy from the properties row, places the object
 * in its tile by type, and copies x and y into floatX, floatY and the start position. update runs
 * each tick: it counts the first sighting into the profile, blinks, takes bullet damage and
 * removes objects that fell off the map. It then hands over to the type's case or a private update
 * helper. State is shared through World and PlayerEntity statics and through the bullet and effect
 * pools.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;
import com.galsaria.utils.SpriteList;

/**
 * Every level object that is not the player, a bullet or an effect, by type number (see
 * World.createMonsterEntities). Energy follows MonsterEntityList.clearNear: hostile monsters have
 * 1..998 and can be shot; friendly objects have 0 and are left alone.
 */
public class MonsterEntity extends EntitySprite {
	public static final int propUnlock = 4;		// entityUnlock_ index counted when met, -1 none
	public static final int propEnergy = 5;		// hit points, 0 = not a target

	/**
	 * One row per look: frame x, y, w, h in the sprite sheet, the entityUnlock_ index and the
	 * energy. A type uses the row of its own number, except types 1 to 4 (see typeRow): rows 1 to 4
	 * hold the rocket launcher, elevator, spikes and laser in the order Globals.entityItems names
	 * them. Rows 45 to 52 are database icons of devices and bosses.
	 */
	public static final int[][] properties = {
			{0,		0,		16,	16,	-1,	0},		// 0	unused
			{0,		112,	16,	12,	0,	1},		// 1	rocket launcher
			{16,	112,	16,	8,	1,	0},		// 2	elevator
			{32,	112,	16,	8,	2,	1},		// 3	spikes
			{48,	112,	16,	16,	3,	1},		// 4	horizontal laser
			{64,	112,	16,	16,	3,	1},		// 5	vertical laser
			{80,	112,	20,	8,	4,	0},		// 6	drop platform
			{33,	57,		9,	9,	-1,	0},		// 7	pickup (frame from pickupProperties)
			{156,	81,		15,	15,	-1,	0},		// 8	mega diamond in a wall
			{100,	112,	16,	16,	5,	1},		// 9	turret
			{116,	112,	32,	8,	6,	0},		// 10	portal
			{0,		85,		13,	14,	-1,	0},		// 11	megabox
			{148,	112,	16,	24,	7,	0},		// 12	upgrade device
			{164,	112,	16,	24,	8,	0},		// 13	healing device
			{180,	112,	16,	16,	9,	1},		// 14	crawler
			{33,	57,		9,	9,	-1,	0},		// 15	replicator item (frame from pickupProperties)
			{196,	112,	14,	16,	10,	1},		// 16	robot
			{0,		136,	96,	24,	11,	0},		// 17	replicator
			{210,	112,	8,	6,	12,	1},		// 18	critter
			{218,	112,	10,	8,	13,	1},		// 19	alien critter
			{228,	112,	16,	24,	-1,	0},		// 20	hack terminal
			{244,	112,	16,	20,	-1,	0},		// 21	hack console
			{96,	136,	32,	24,	-1,	0},		// 22	scenery
			{128,	136,	16,	32,	-1,	0},		// 23	scenery
			{144,	136,	24,	16,	-1,	0},		// 24	scenery
			{168,	136,	16,	24,	-1,	0},		// 25	scenery (tubes)
			{260,	112,	12,	10,	14,	1},		// 26	alien brain
			{272,	112,	12,	20,	15,	1},		// 27	alien goo
			{284,	112,	10,	16,	16,	0},		// 28	labcoat
			{294,	112,	14,	10,	17,	1},		// 29	piranha
			{184,	136,	24,	32,	18,	0},		// 30	robot teleport
			{208,	136,	32,	32,	19,	12},	// 31	techwaste boss
			{308,	112,	14,	16,	20,	1},		// 32	alien plant
			{240,	136,	48,	48,	23,	0},		// 33	stargate
			{322,	112,	10,	16,	22,	1},		// 34	alien labcoat
			{288,	136,	24,	32,	23,	0},		// 35	alien device
			{0,		0,		16,	16,	-1,	0},		// 36	unused
			{256,	336,	23,	16,	-1,	0},		// 37	alien crate
			{0,		85,		13,	14,	24,	1},		// 38	mimic (looks like a megabox)
			{332,	112,	12,	10,	25,	2},		// 39	security drone
			{312,	136,	48,	32,	26,	16},	// 40	acid boss
			{0,		0,		16,	16,	-1,	0},		// 41	unused
			{360,	136,	24,	16,	-1,	0},		// 42	radio crate scenery
			{384,	136,	16,	12,	-1,	0},		// 43	background monitor
			{0,		0,		16,	16,	-1,	0},		// 44	unused
			{148,	112,	16,	24,	7,	0},		// 45	icon: upgrade device
			{164,	112,	16,	24,	8,	0},		// 46	icon: healing device
			{208,	136,	32,	32,	19,	12},	// 47	icon: techwaste boss
			{0,		136,	96,	24,	11,	0},		// 48	icon: replicator
			{184,	136,	24,	32,	18,	0},		// 49	icon: robot teleport
			{240,	136,	48,	48,	23,	0},		// 50	icon: stargate
			{400,	136,	24,	24,	21,	0},		// 51	icon: alien duplicator
			{312,	136,	48,	32,	26,	16},	// 52	icon: acid boss
	};

	/** Row of properties for types 0..4; higher types use their own number. */
	private static final int[] typeRow = {0, 3, 4, 2, 1};

	// laser beam pieces: horizontal and vertical frames in the sprite sheet
	private static final int beamFrameX = 400, beamFrameY = 112;

	/**
	 * Index into the profile's lockedEntities, copied from the row's propUnlock. -1 means this
	 * object is never counted.
	 */
	private int unlockID;
	/**
	 * Set on the first tick the object is on screen during play, so one spawn adds to
	 * lockedEntities only once. init clears it for the next spawn.
	 */
	private boolean met;
	/**
	 * The player's actionPressed as of the previous tick. It is kept so that action in update is
	 * true only on the tick the key goes down.
	 */
	private boolean actionHeld;
	/**
	 * Energy at spawn. updateBoss publishes it, with the current energy, as
	 * World.monsterMaxEnergy.
	 */
	private int maxEnergy;
	/**
	 * For pickups, how many times the item is given: 1, or 2 for a highlighted diamond. For shop
	 * items, the price in diamonds.
	 */
	private int value;
	/**
	 * The beam rectangle in px. updateLaser recomputes it on every tick the laser is on and uses
	 * it for the hit test, the on-screen test and the light.
	 */
	private int beamLeft, beamTop, beamRight, beamBottom;
	/**
	 * One sprite per beam tile. It is allocated on this pooled object's first laser spawn and
	 * reused after that.
	 */
	private Sprite[] beam;

	@Override
	public void init(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World currentWorld) {
		super.init(mType, aX, aY, mSubType, myPlayer, currentWorld);
		spriteSet = 0;
		// Example: type 3, the elevator, reads typeRow[3] = 2, the 16 x 8 elevator row with unlock
		// index 1 and no energy. Type 9 reads row 9.
		int row = mType<typeRow.length ? typeRow[mType] : mType;
		xOffset = properties[row][propFrameX];
		yOffset = properties[row][propFrameY];
		w = properties[row][propW];
		h = properties[row][propH];
		unlockID = properties[row][propUnlock];
		// Zero marks a friendly object, which isTarget and beHitBy reject.
		energy = properties[row][propEnergy];
		maxEnergy = energy;
		met = false;
		actionHeld = false;
		value = 0;
		hitCountdown = 0;
		fireDelay = 0;
		activated = false;
		myDirection = 1;
		gravityMax = 0;
		onGround = false;
		xSpeedAdd = 0;
		ySpeedAdd = 0;
		targetX = 0;
		targetY = 0;
		lastCollidedWith = null;
		basexOffset = 0;

		// The tile of the spawn point, taken before any case below shifts x or y.
		int tx = x>>4;
		int ty = y>>4;

		switch (myType) {
		case 1: // spikes: on the floor, or hanging from the ceiling
			// Spikes stay on the floor unless there is a ceiling above and no floor below. On the
			// floor, y += 16-h moves the 8 px high spikes down 8 px onto the tile's bottom.
			if (World.isSolid(tx, ty+1, true) || !World.isSolid(tx, ty-1, true)) {
				y += 16-h;
			} else {
				rotate = 180;
			}
			break;

		case 2: // lasers: the emitter faces the open side
		case 5:
			if (myType==2) {
				// A wall to the right turns the horizontal emitter left. The vertical one turns up
				// when there is a wall below.
				if (World.isSolid(tx+1, ty, true)) myDirection = -1;
			} else {
				if (World.isSolid(tx, ty+1, true)) myDirection = -1;
			}
			// desynchronise neighbouring lasers
			aiCountdown = ((tx*7)+(ty*3))%210;
			if (beam==null) {
				beam = new Sprite[World.tileMapW];
				for (int i=0; i<beam.length; i++) beam[i] = new Sprite();
			}
			break;

		case 3: // elevator, standing on its floor
		case 6: // drop platform, hanging in its tile
			if (myType==3) {
				// The 8 px high elevator moves down 8 px to stand on the tile floor. The 20 px
				// wide platform moves left 2 px to be centred on its 16 px tile.
				y += 16-h;
			} else {
				x -= (w-16)>>1;
			}
			// The elevator's first wait before it climbs. The drop platform sets a new aiCountdown
			// when stepped on.
			aiCountdown = 60;
			break;

		case 4: // rocket launcher on a wall, facing the open side
			// The 12 px high launcher moves down 2 px to sit centred in its tile.
			y += (16-h)>>1;
			if (World.isSolid(tx+1, ty, true)) myDirection = -1;
			flipX = myDirection<0;
			// hack "rocketvoid": some launchers are duds
			if (World.activeHacks[Globals.hackRocketvoid] && rnd(100)<50) activated = true;
			break;

		case 7: // pickup: subType is the item id
		case 15: // replicator item
			// Frame and size come from the item's pickupProperties row, not from row 7 or 15.
			xOffset = Globals.pickupProperties[subType][Globals.propFrameX];
			yOffset = Globals.pickupProperties[subType][Globals.propFrameY];
			w = Globals.pickupProperties[subType][Globals.propWidth];
			h = Globals.pickupProperties[subType][Globals.propHeight];
			if (myType==7) {
				// Centres the pickup in its tile.
				x += (16-w)>>1;
				y += (16-h)>>1;
				value = 1;
				if (subType==Globals.i_DIAMOND && World.activeHacks[Globals.hackDoubleDime] && rnd(100)<30) {
					// hack "double down": this one counts twice, drawn highlighted
					value = 2;
					xOffset = Globals.pickupProperties[subType][Globals.propHighlightX];
					yOffset = Globals.pickupProperties[subType][Globals.propHighlightY];
				}
			} else {
				// Shop items sit 6 px lower, and value holds their price.
				y += 6;
				value = Globals.pickupProperties[subType][Globals.propBasePrice];
			}
			break;

		case 8: // mega diamond inside a wall tile
			// Hidden at spawn. update shows it each tick only while the player holds the classic
			// visor item.
			visible = false;
			break;

		case 9:
		case 11:
		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 28:
		case 30:
		case 32:
		case 33:
		case 34:
		case 35:
		case 37:
		case 38:
		case 42:
			// standing on the floor of their tile
			y += 16-h;
			switch (myType) {
			case 16:
			case 18:
			case 19:
			case 28:
			case 34:
				// walkers
				gravityMax = 64;
				if (rnd(100)<50) myDirection = -1;
				break;
			case 9:
			case 11:
			case 32:
			case 37:
			case 38:
				// These types keep the normal render pass.
				break;
			default:
				// devices and scenery stand behind everything else
				renderPass = Sprite.renderFloor;
				break;
			}
			break;

		case 10: // portal pad on the floor
			y += 16-h;
			renderPass = Sprite.renderFloor;
			// Subtype 0 is an arrival pad and only plays this effect. Subtype 1 is an exit, on
			// which updatePortal counts down.
			if (subType==0) {
				// teleport-in effect
				for (int i=0; i<16; i++) {
					FXEntityList.add(FXEntity.FX_TELEPORT, x+4+rnd(w-8), y-4-rnd(16), i*3, null);
				}
			}
			break;

		case 14: // crawler: keeps the wall on its right hand side
			// Directions are 0 up, 1 right, 2 down, 3 left. The first solid neighbour in that
			// order fixes the start direction: one step anticlockwise from it. A floor below (2)
			// gives direction 1, moving right with the floor at its right hand. With no solid
			// neighbour the direction stays 1.
			for (int d=0; d<4; d++) {
				if (World.isSolid(tx+dirX(d), ty+dirY(d), true)) {
					myDirection = (d+3)&3;
					break;
				}
			}
			break;

		case 26: // alien brain
			gravityMax = 64;
			if (rnd(100)<50) myDirection = -1;
			y += 16-h;
			break;

		case 27: // alien goo hangs from the ceiling
			x += (16-w)>>1;
			break;

		case 29: // piranha
			if (rnd(100)<50) myDirection = -1;
			y += (16-h)>>1;
			break;

		case 31: // techwaste boss: finds the arena floor below it
			// Scans down from the tile below until it finds a solid tile or reaches the map's last
			// row. targetY is that floor's top minus the boss's height minus 32: floor row 20
			// gives 320 - 32 - 32 = 256, so the boss hovers 32 px above the floor.
			ty = (y>>4)+1;
			while (ty<World.tileMapH-1 && !World.isSolid((x+(w>>1))>>4, ty, true)) ty++;
			targetY = (ty<<4)-h-32;
			break;

		case 40: // acid boss, centred on its spot
			// Moves left by half its 48 px width. It later rises until y reaches 80.
			x -= w>>1;
			targetY = 80;
			break;

		case 43: // background monitor
			renderPass = Sprite.renderFloor;
			y += (16-h)>>1;
			break;
		}

		// Fine positions are set only after every case has moved x and y. startX and startY keep
		// them for the elevator and the drop platform to return to.
		floatX = x<<4;
		floatY = y<<4;
		startX = floatX;
		startY = floatY;
	}

	@Override
	public void update(PlayerEntity myPlayer, World myWorld) {
		super.update(myPlayer, myWorld);

		// Most player checks go through inPlay. It is false with no player, with a dead player, or
		// in a game state other than 6.
		boolean inPlay = myPlayer!=null && myPlayer.inPlay && myCanvas.GameState==6 && !myPlayer.died;
		boolean action = false;
		if (myPlayer!=null) {
			// the key acts once per press
			action = myPlayer.actionPressed && !actionHeld;
			actionHeld = myPlayer.actionPressed;
		}

		// Only objects with an unlock index count, on their first on-screen tick during play.
		if (!met && inPlay && onScreen && unlockID>=0 && myCanvas.activePlayer!=null) {
			met = true;
			myCanvas.activePlayer.lockedEntities[unlockID]++;
		}

		if (hitCountdown>0) {
			hitCountdown--;
			// Toggles every 2 ticks between full and faded during the 8- or 30-tick blink.
			alpha = (hitCountdown&2)==0 ? 255 : 96;
		}

		// Each tick a hit is found costs one energy. Most targets have 1, so a single hit ends
		// them through die; the bosses hold 12 and 16.
		if (isTarget() && collisionDetectionBulletsIgnore(1)) {
			energy--;
			hitCountdown = 8;
			if (energy<=0) {
				die(myPlayer, myWorld);
				return;
			}
		}

		// An object that fell below the last tile row is removed without die, so there is no
		// score, loot or explosion.
		if (y>(World.tileMapH<<4)) {
			died = true;
			return;
		}

		switch (myType) {
		case 1: // spikes
			if (inPlay && collidingWith(myPlayer, 2)) myPlayer.hitMe(this);
			break;

		case 2:
		case 5:
			updateLaser(myPlayer, inPlay);
			break;

		case 3: // elevator
			// Elevator states: 0 waits at the bottom (60 ticks the first time, 90 later), 1 climbs
			// 1 px a tick, 2 waits 90 ticks at the top, 3 sinks back to startY and returns to 0. A
			// nearby EMP freezes it wherever it is.
			if (!empNear()) {
				switch (aiState) {
				case 0: // waiting at the bottom or top
				case 2:
					aiCountdown--;
					if (aiCountdown<=0) aiState++;
					break;
				case 1: // going up until there is no room left for a rider
					floatY -= 16;
					y = floatY>>4;
					// The climb stops when its top is within 32 px of the map top, or when either
					// inner edge column is solid 34 px above its top.
					if (y<=32 || World.isSolid((x+1)>>4, (y-34)>>4, true) || World.isSolid((x+w-2)>>4, (y-34)>>4, true)) {
						aiState = 2;
						aiCountdown = 90;
					}
					if (onScreen) World.doElevator = true;
					break;
				case 3: // back down to its floor
					floatY += 16;
					y = floatY>>4;
					if (floatY>=startY) {
						floatY = startY;
						y = floatY>>4;
						aiState = 0;
						aiCountdown = 90;
					}
					if (onScreen) World.doElevator = true;
					break;
				}
			} else {
				sparks();
			}
			// Stays a collision box every tick, frozen or moving, so the player can stand on it
			// and ride it.
			myWorld.addCollisionBox(this);
			break;

		case 4: // rocket launcher
			if (fireDelay>0) fireDelay--;
			// Fires at most once every 120 ticks, and only when playerInLine sees the player. A
			// dud still waits out the same delay.
			if (inPlay && fireDelay==0 && !empNear() && playerInLine(myPlayer)) {
				fireDelay = 120;
				if (activated) {
					// a dud only puffs
					FXEntityList.add(FXEntity.FX_GRAYPUFF, x, y-2, 0, null);
				} else {
					// Spawns the rocket just beyond the launcher's open side, at the launcher's
					// vertical middle.
					fireBullet(10, myDirection>0 ? x+w : x-8, y+(h>>1)-2, myDirection, myWorld);
					World.doShoot = true;
				}
			}
			if (empNear()) sparks();
			break;

		case 6: // drop platform
			switch (aiState) {
			case 0:
				// State 0 waits for the player to stand on it. State 1 shakes, state 2 falls and
				// fades, and state 3 hides it for 180 ticks before putting it back at its start.
				if (inPlay && standsOnMe(myPlayer)) {
					aiState = 1;
					// hack "screws": waits longer
					aiCountdown = World.activeHacks[Globals.hackScrews] ? 90 : 30;
				}
				myWorld.addCollisionBox(this);
				break;
			case 1: // shaking
				aiCountdown--;
				// Jitters 1 px either side of floatX, flipping every 2 ticks. The true x is
				// restored when the shake ends.
				x = (floatX>>4)+((aiCountdown&2)==0 ? 1 : -1);
				if (aiCountdown<=0) {
					x = floatX>>4;
					aiState = 2;
					ySpeed = 0;
				}
				myWorld.addCollisionBox(this);
				break;
			case 2: // falls and fades
				// Falls 4 faster each tick, up to 64 (4 px a tick). With alpha dropping 8 a tick
				// from 255, it is gone after 32 ticks. Only states 0 and 1 add a collision box, so
				// the player drops through once it falls.
				if (ySpeed<64) ySpeed += 4;
				floatY += ySpeed;
				y = floatY>>4;
				alpha -= 8;
				if (alpha<=0) {
					alpha = 0;
					visible = false;
					aiState = 3;
					aiCountdown = 180;
				}
				break;
			case 3: // gone for a while, then back at its start
				aiCountdown--;
				if (aiCountdown<=0) {
					floatY = startY;
					y = floatY>>4;
					alpha = 255;
					visible = true;
					aiState = 0;
					FXEntityList.add(FXEntity.FX_GRAYPUFF, x+(w>>1)-8, y-4, 0, null);
				}
				break;
			}
			break;

		case 7:
			updatePickup(myPlayer, myWorld, inPlay);
			break;

		case 8: // released when the wall around it is blown away
			visible = myPlayer!=null && myPlayer.hasInventory(Globals.i_CLASSICVISOR);
			// Once its tile reads 0, it releases a mega diamond pickup and goes.
			if (World.getTile(x>>4, y>>4)==0) {
				dropLoot(Globals.i_MEGADIAMOND, x, y, myWorld);
				died = true;
			}
			break;

		case 9: // turret: turns left and right and fires on a fixed beat
			flipX = myDirection<0;
			if (empNear()) {
				sparks();
				break;
			}
			// A 100-tick beat: the build-up effect at tick 70 warns 30 ticks before the shot at
			// tick 100, then the counter restarts.
			aiCountdown++;
			if (aiCountdown==70) {
				FXEntityList.add(FXEntity.FX_TURRETBUILDUP, x+(w>>1)-12+(myDirection*8), y-1, 0, null);
			}
			if (aiCountdown>=100) {
				aiCountdown = 0;
				fireBullet(11, myDirection>0 ? x+w : x-4, y+(h>>1)-2, myDirection, myWorld);
				if (onScreen) World.doRobotLaser = true;
				// hack "rusted": stuck facing one way
				if (!World.activeHacks[Globals.hackRusted]) myDirection = -myDirection;
			}
			break;

		case 10:
			updatePortal(myPlayer, inPlay);
			break;

		case 11: // megabox and alien crate
		case 37:
			// A blast smashes it without the player. Otherwise the player has to touch it and
			// press action.
			if (collisionDetectionBulletsType(BulletEntity.BLAST)) {
				smashCrate(myWorld);
				break;
			}
			if (inPlay && collidingWith(myPlayer, 0)) {
				World.setInstructions(World.instruction_Smash, 0);
				myPlayer.actionPressed = false;
				if (action) smashCrate(myWorld);
			}
			break;

		case 12: // upgrade device (blue key)
		case 13: // healing device (red key)
			updateDevice(myPlayer, inPlay, action);
			break;

		case 14:
			updateCrawler(myPlayer, inPlay);
			break;

		case 15:
			updateShopItem(myPlayer, myWorld, inPlay, action);
			break;

		case 16: // robot
		case 19: // alien critter
		case 34: // alien labcoat
			// Robots walk at 8, the alien critter and the alien labcoat at 10. A robot on screen
			// sets the move sound every 64 ticks.
			walk(myWorld, myType==16 ? 8 : 10);
			if (myType==16 && onScreen && (World.worldAge&63)==0) World.doBotMove = true;
			// The stomp is tested first, so landing on top kills the monster and bounces the
			// player instead of hurting them.
			if (inPlay && stompedBy(myPlayer)) {
				myPlayer.ySpeed = -40;
				if (myType==16) World.robotsJumped++;
				die(myPlayer, myWorld);
			} else if (inPlay && collidingWith(myPlayer, 2)) {
				myPlayer.hitMe(this);
			}
			break;

		case 18: // critter
			if (aiCountdown>0) {
				aiCountdown--;
				xSpeed = 0;
				doVerticalPlatform(myWorld, true, false, false);
			} else {
				walk(myWorld, 12);
				// Each tick has a 1 in 200 chance of starting a pause of 30 or more ticks, during
				// which the critter stands still.
				if (rnd(200)==0) aiCountdown = 30+rnd(60);
				if (onScreen && rnd(120)==0) World.doCritterMove = true;
			}
			if (inPlay && stompedBy(myPlayer)) {
				myPlayer.ySpeed = -40;
				squashCritter(myPlayer, myWorld);
			} else if (inPlay && collidingWith(myPlayer, 2) && !myPlayer.hasInventory(Globals.i_MODCHIP)) {
				// shorts the player's controls
				myPlayer.controlsScrambled = 120;
			}
			break;

		case 17: // replicator
		case 33: // stargate
			Light.addLight(x+(w>>1), y+(h>>1), w, 5, 0.3f, 0.5f, 1f, 1f);
			break;

		case 20:
			updateHackTerminal(myPlayer, inPlay, action);
			break;

		case 21: // hack console
		case 43: // background monitor lights the room
			Light.addLight(x+(w>>1), y+(h>>1), myType==43 ? 64 : 32, 5, 0.4f, 0.8f, 1f, 1f);
			break;

		case 26: // alien brain bounces around
			xSpeed = 12*myDirection;
			if (doHorizontalPlatform(myWorld, true, true, false)) myDirection = -myDirection;
			flipX = myDirection<0;
			doVerticalPlatform(myWorld, true, false, false);
			if (onGround) ySpeed = -56;
			if (inPlay && collidingWith(myPlayer, 2)) myPlayer.hitMe(this);
			break;

		case 27:
			updateGoo(myPlayer, myWorld, inPlay);
			break;

		case 28:
		case 35:
			updateHelper(myPlayer, myWorld, inPlay, action);
			break;

		case 29: // piranha swims, and hunts the player when close
			// Hunts when the player is within 80 px: it heads at them at 20 and steers up or down
			// by 8. Otherwise it swims at 12 on a sine bob whose phase is offset by UID, so
			// neighbours do not move in step.
			boolean hunting = inPlay && nearPosition(myPlayer.x, myPlayer.y, 80);
			if (hunting) {
				myDirection = myPlayer.x>x ? 1 : -1;
				xSpeed = 20*myDirection;
				ySpeed = myPlayer.y>y ? 8 : -8;
			} else {
				xSpeed = 12*myDirection;
				ySpeed = (int)(Globals.getSin((World.worldAge*4+UID*40)%360)*8);
			}
			// Turns at walls only while not hunting.
			if (doHorizontalPlatform(myWorld, true, true, false) && !hunting) myDirection = -myDirection;
			flipX = myDirection<0;
			doVerticalPlatform(myWorld, true, false, false);
			if (inPlay && collidingWith(myPlayer, 2)) myPlayer.hitMe(this);
			break;

		case 31:
		case 40:
			updateBoss(myPlayer, myWorld, inPlay);
			break;

		case 32: // alien plant spits acid at a player in reach
			if (fireDelay>0) fireDelay--;
			if (inPlay && fireDelay==0 && nearPosition(myPlayer.x, myPlayer.y, 128)) {
				fireDelay = 150;
				// dx is the centre-to-centre distance, and xSpeed is dx*16/28 clamped to ±48.
				// Example: a player 56 px to the right gives 32, so 2 px a tick, with an upward
				// start of -56.
				int dx = (myPlayer.x+(myPlayer.w>>1))-(x+(w>>1));
				int b = fireBullet(12, x+(w>>1)-2, y, 0, myWorld);
				if (b>=0) {
					BulletEntityList.myList[b].xSpeed = Math.max(-48, Math.min(48, (dx*16)/28));
					BulletEntityList.myList[b].ySpeed = -56;
				}
				World.doAlienSpit = true;
			}
			break;

		case 38: // mimic: explodes once the player comes close
			if (aiState==0) {
				// Arms within 28 of the player's position shifted by half its width. It then
				// shakes for 30 ticks, hurts the player if they are still within 40, and dies.
				if (inPlay && nearPosition(myPlayer.x-(w>>1), myPlayer.y, 28)) {
					aiState = 1;
					aiCountdown = 30;
				}
			} else {
				aiCountdown--;
				x = (floatX>>4)+((aiCountdown&2)==0 ? 1 : -1);
				if (aiCountdown<=0) {
					if (inPlay && nearPosition(myPlayer.x-(w>>1), myPlayer.y, 40)) myPlayer.hitMe(this);
					World.worldShake = 24;
					die(myPlayer, myWorld);
				}
			}
			break;

		case 39: // security drone flies after the player, through walls
			if (empNear()) {
				sparks();
				xSpeed = 0;
				ySpeed = 0;
			} else if (myPlayer!=null) {
				// Accelerates by 2 a tick on each axis towards the player's centre, capped at 24
				// (1.5 px a tick). It moves without tile checks, so walls do not stop it; an EMP
				// stops it dead.
				xSpeed += myPlayer.x+(myPlayer.w>>1)>x+(w>>1) ? 2 : -2;
				ySpeed += myPlayer.y+(myPlayer.h>>1)>y+(h>>1) ? 2 : -2;
				xSpeed = Math.max(-24, Math.min(24, xSpeed));
				ySpeed = Math.max(-24, Math.min(24, ySpeed));
			}
			floatX += xSpeed;
			floatY += ySpeed;
			x = floatX>>4;
			y = floatY>>4;
			flipX = xSpeed<0;
			Light.addLight(x+(w>>1), y+(h>>1), 24, 5, 1f, 0.1f, 0.1f, 1f);
			if (inPlay && collidingWith(myPlayer, 2)) myPlayer.hitMe(this);
			break;
		}
	}

	/** Only monsters with energy take bullets, and not while they blink from a hit. */
	@Override
	public boolean beHitBy(BulletEntity b) {
		return isTarget() && hitCountdown==0;
	}

	private boolean isTarget() {
		// Energy of 999 or above, like 0, is never a target.
		return energy>0 && energy<999 && !died;
	}

	private static int rnd(int range) {
		return Globals.getRandomForcedUnseeded(range);
	}

	private static int dirX(int d) {
		// Direction d is 0 up, 1 right, 2 down or 3 left, with y growing downwards. dirX and dirY
		// give the one-tile step for it.
		return d==1 ? 1 : (d==3 ? -1 : 0);
	}

	private static int dirY(int d) {
		return d==2 ? 1 : (d==0 ? -1 : 0);
	}

	/** Electronics within 160 px of an active EMP are switched off. */
	private boolean empNear() {
		return PlayerEntity.empCountdown>0 && nearPosition(PlayerEntity.empX, PlayerEntity.empY, 160);
	}

	private void sparks() {
		// Sparks at most every 8th tick, and only on screen.
		if (onScreen && (World.worldAge&7)==0) {
			FXEntityList.add(FXEntity.FX_EMPELECTRICTY, x+rnd(w+1)-8, y+rnd(h+1)-4, 0, null);
		}
	}

	private boolean playerOverlaps(PlayerEntity p, int left, int top, int right, int bottom) {
		// Touching edges count as an overlap.
		return p.x<=right && p.x+p.w>=left && p.y<=bottom && p.y+p.h>=top;
	}

	/** The player falls onto this monster with its feet near the monster's top. */
	private boolean stompedBy(PlayerEntity p) {
		// ySpeed > 0 means the player is falling. Their feet may be at most 8 px below the
		// monster's top.
		return p.ySpeed>0 && p.y+p.h<=y+8 && collidingWith(p, 0);
	}

	/** The player stands on top of this platform. */
	private boolean standsOnMe(PlayerEntity p) {
		int feet = p.y+p.h;
		// Feet between 1 px above and 4 px below the top, overlapping horizontally, and not moving
		// up.
		return p.x+p.w>x && p.x<x+w && feet>=y-1 && feet<=y+4 && p.ySpeed>=0;
	}

	/** The player's middle is within the launcher's row, on its open side, with no wall between. */
	private boolean playerInLine(PlayerEntity p) {
		int py = p.y+(p.h>>1);
		// The player's middle must be within 4 px above or below the launcher's span.
		if (py<y-4 || py>y+h+4) return false;
		int px = p.x+(p.w>>1);
		// The player must be on the facing side and at most 320 px away. This also makes the loop
		// below walk towards px and end.
		if ((px-x)*myDirection<0 || Math.abs(px-x)>320) return false;
		int ty = (y+(h>>1))>>4;
		// Walks the tile row from the launcher's tile to the player's, skipping its own; any solid
		// tile hides the player. Example: a launcher at x 160 facing right and a player centre at
		// 240 test tiles 11 to 14.
		for (int tx = x>>4; tx!=(px>>4); tx += myDirection) {
			if (tx!=(x>>4) && World.isSolid(tx, ty, true)) return false;
		}
		return true;
	}

	/** Adds a monster bullet (types 10-19), owned by the monsters. */
	private int fireBullet(int type, int bx, int by, int direction, World myWorld) {
		int b = BulletEntityList.add(type, bx, by, direction, null, myWorld);
		// Marks the bullet as a monster shot, which hits the player.
		if (b>=0) BulletEntityList.myList[b].myOwner = 1;
		return b;
	}

	/** Releases an item as a pickup that pops out and falls to the floor. */
	private void dropLoot(int item, int lx, int ly, World myWorld) {
		// Added as a type 7 pickup. Its centred spawn position is then overwritten, so it starts
		// exactly at (lx, ly).
		int m = MonsterEntityList.add(7, lx, ly, item, null, myWorld);
		if (m>=0) {
			EntitySprite e = MonsterEntityList.myList[m];
			e.x = lx;
			e.y = ly;
			e.floatX = lx<<4;
			e.floatY = ly<<4;
			// activated makes updatePickup move it. It flies up at -40 with a random sideways
			// speed and cannot be picked up for 24 ticks.
			e.activated = true;
			e.gravityMax = 64;
			e.ySpeed = -40;
			e.xSpeed = rnd(32)-16;
			e.aiCountdown = 24;
		}
	}

	private void explosion() {
		FXEntityList.add(FXEntity.FX_EXPLOSION, x+(w>>1)-6, y+(h>>1)-6, 0, null);
		for (int i=0; i<4; i++) {
			FXEntityList.add(FXEntity.FX_DEBRIS, x+rnd(w+1), y+rnd(h+1), 0, null);
		}
		World.doExplosion = true;
	}

	private void die(PlayerEntity myPlayer, World myWorld) {
		// died is set first, so the object is gone this tick whatever its type.
		died = true;
		explosion();
		switch (myType) {
		case 16: // robots drop diamonds; hack "medic": sometimes a life
			// Two diamonds 4 px apart, and 100 points.
			dropLoot(Globals.i_DIAMOND, x, y, myWorld);
			dropLoot(Globals.i_DIAMOND, x+4, y, myWorld);
			if (World.activeHacks[Globals.hackDismantle] && rnd(100)<30) {
				dropLoot(Globals.i_ENERGYCONTAINER, x, y, myWorld);
			}
			World.addScore(100, x, y);
			break;
		// Bosses give three huge explosions, a shake of 64, 1000 points and an exit.
		case 31:
		case 40:
			for (int i=0; i<3; i++) {
				FXEntityList.add(FXEntity.FX_EXPLOSIONHUGE, x+rnd(w+1)-16, y+rnd(h+1)-16, i*8, null);
			}
			World.worldShake = 64;
			World.addScore(1000, x, y);
			openExit();
			break;
		default:
			World.addScore(50, x, y);
			break;
		}
	}

	/** A beaten boss leaves an exit portal on the floor below it, and the camera shows it. */
	private void openExit() {
		int tx = (x+(w>>1))>>4;
		int ty = (y+(h>>1))>>4;
		while (ty<World.tileMapH-2 && !World.isSolid(tx, ty+1, true)) ty++;
		MonsterEntityList.add(10, (tx<<4)-8, ty<<4, 1, null, null);
		World.cameraTargetX = tx<<4;
		World.cameraTargetY = ty<<4;
		World.CameraTakeOverCountdown = 90;
	}

	private void walk(World myWorld, int speed) {
		// Speed is set, and walls turn it, only while on the ground. In the air only the vertical
		// move runs.
		if (onGround) {
			xSpeed = speed*myDirection;
			if (doHorizontalPlatform(myWorld, true, false, false)) {
				myDirection = -myDirection;
			}
		}
		flipX = myDirection<0;
		doVerticalPlatform(myWorld, true, false, false);
	}

	private void squashCritter(PlayerEntity myPlayer, World myWorld) {
		died = true;
		FXEntityList.add(FXEntity.FX_GRAYPUFF, x+(w>>1)-8, y-8, 0, null);
		// Only while the player holds the juicer and its count is below PlayerEntity.juicerFull.
		if (myPlayer.hasInventory(Globals.i_CRITTERJUICER) && PlayerEntity.inventory[Globals.i_CRITTERJUICER]<PlayerEntity.juicerFull) {
			// the juicer fills up with every squashed critter
			PlayerEntity.inventory[Globals.i_CRITTERJUICER]++;
		}
		if (World.activeHacks[Globals.hackCritterfriendly]) {
			// hack "boom bug": the critter blows up and hurts monsters around it
			explosion();
			int b = BulletEntityList.add(BulletEntity.BLAST, x+(w>>1)-16, y+(h>>1)-16, 32, null, myWorld);
			if (b>=0) BulletEntityList.myList[b].myOwner = 0;
		}
		World.addScore(10, x, y);
	}

	private void smashCrate(World myWorld) {
		died = true;
		for (int i=0; i<8; i++) {
			FXEntityList.add(FXEntity.FX_DEBRIS, x+rnd(w+1), y+rnd(h+1), 0, null);
		}
		FXEntityList.add(FXEntity.FX_GRAYPUFF, x+(w>>1)-8, y, 0, null);
		World.doDebris = true;
		// the alien crate carries a BFD
		dropLoot(myType==37 ? Globals.i_BFDETONATOR : subType, x+(w>>1)-4, y, myWorld);
	}

	private void updatePickup(PlayerEntity myPlayer, World myWorld, boolean inPlay) {
		if (activated) {
			// A dropped pickup bounces off walls and stops sliding once it lands.
			if (doHorizontalPlatform(myWorld, true, true, false)) xSpeed = -xSpeed;
			doVerticalPlatform(myWorld, true, false, false);
			if (onGround) xSpeed = 0;
		}
		// It cannot be taken during the 24-tick pop that dropLoot sets.
		if (aiCountdown>0) {
			aiCountdown--;
			return;
		}
		if (inPlay && collidingWith(myPlayer, 0)) {
			died = true;
			// a "double down" diamond counts twice
			for (int i=0; i<value; i++) {
				myPlayer.giveItem(subType);
			}
		}
	}

	private void updatePortal(PlayerEntity myPlayer, boolean inPlay) {
		Light.addLight(x+(w>>1), y, 48, 5, 0.2f, 0.4f, 1f, 1f);
		// Only an exit pad (subType 1) reacts to the player.
		if (subType!=1) return;

		if (onScreen && (World.worldAge%24)==0) {
			FXEntityList.add(FXEntity.FX_PORTAL, x+(w>>1)-12, y-16, rnd(360), null);
		}
		int px = inPlay ? myPlayer.x+(myPlayer.w>>1) : -1;
		// The player's centre must be over the pad, with their body within 4 px above its top.
		// There is no countdown once the exit has been reached.
		if (inPlay && !World.reachedExit && px>=x && px<=x+w && myPlayer.y+myPlayer.h>=y-4 && myPlayer.y<=y+h) {
			// standing on an exit: count down three seconds
			if (aiCountdown<=0) aiCountdown = 180;
			aiCountdown--;
			// Shows 3, 2, 1: counts 179 to 120 give 3, 119 to 60 give 2, and 59 to 0 give 1.
			// Stepping off resets the count.
			World.teleportCountDown = 1+(aiCountdown/60);
			if (aiCountdown==0) {
				World.reachedExit = true;
				for (int i=0; i<16; i++) {
					FXEntityList.add(FXEntity.FX_TELEPORT, myPlayer.x+rnd(myPlayer.w+1)-2, myPlayer.y+rnd(myPlayer.h+1), i*2, null);
				}
			}
		} else {
			aiCountdown = 0;
		}
	}

	private void updateDevice(PlayerEntity myPlayer, boolean inPlay, boolean action) {
		Light.addLight(x+(w>>1), y+(h>>1), 32, 5, myType==12 ? 0.2f : 1f, 0.2f, myType==12 ? 1f : 0.2f, 1f);
		// aiState 1 marks a used device, so each device works only once.
		if (aiState!=0 || !inPlay || !collidingWith(myPlayer, 0)) return;

		int key = myType==12 ? Globals.i_BLUEKEY : Globals.i_REDKEY;
		// The card message shows on touch even without the key.
		World.setMessage(myType==12 ? Globals.infoBlueKeyCard : Globals.infoRedKeyCard, x, y);
		if (!myPlayer.hasInventory(key)) return;

		World.setInstructions(myType==12 ? World.instruction_Bluecard : World.instruction_Redcard, 0);
		myPlayer.actionPressed = false;
		if (action) {
			// one key per device
			myPlayer.useInventory(key);
			// Blue adds a life and raises the maximum; red refills to the maximum. Example: 2 of 4
			// lives become 3 of 5 with blue, or 4 of 4 with red.
			if (myType==12) myPlayer.maxLives++;
			myPlayer.lives = myType==12 ? myPlayer.lives+1 : myPlayer.maxLives;
			World.blinkLifeBar = 16;
			FXEntityList.add(FXEntity.FX_1UP, myPlayer.x-4, myPlayer.y-16, 0, null);
			myCanvas.unlockItemUsedAchievement(key);
			Audio.playSound(Audio.FX_UISELECT);
			aiState = 1;
			alpha = 128;
		}
	}

	private void updateHackTerminal(PlayerEntity myPlayer, boolean inPlay, boolean action) {
		Light.addLight(x+(w>>1), y+(h>>1), 32, 5, 0.2f, 1f, 0.2f, 1f);
		// subType is the hack index; a negative one is a terminal without a hack.
		if (subType<0 || !inPlay || !collidingWith(myPlayer, 0)) return;

		World.setMessage(Globals.infoGreenKeyCard, x, y);
		World.messageHackID = subType;
		// A used terminal, or a hack that is already on, only shows the message.
		if (aiState!=0 || World.activeHacks[subType]) return;

		if (PlayerEntity.inventory[Globals.i_GREENKEY]>0) {
			World.setInstructions(World.instruction_Greencard, 0);
			myPlayer.actionPressed = false;
			if (action) {
				// Turns the hack on and spends one green key.
				World.activeHacks[subType] = true;
				myPlayer.useInventory(Globals.i_GREENKEY);
				World.usedHackKeys++;
				myCanvas.unlockHackAchievement(subType);
				FXEntityList.add(FXEntity.FX_SCOREPLUME, x, y-8, -1, null);
				Audio.playSound(Audio.FX_UISELECT);
				aiState = 1;
				alpha = 128;
			}
		} else {
			World.setInstructions(World.instruction_NoGreencard, 0);
		}
	}

	private void updateShopItem(PlayerEntity myPlayer, World myWorld, boolean inPlay, boolean action) {
		// A bought item moves 2 px a tick towards targetX, then drops as a pickup.
		if (aiState==1) {
			// bought: carried to the replicator's output, where it pops out
			floatX += 32;
			x = floatX>>4;
			if (x+(w>>1)>=targetX) {
				dropLoot(subType, targetX-(w>>1), y, myWorld);
				died = true;
			}
			return;
		}
		if (!inPlay) return;
		int px = myPlayer.x+(myPlayer.w>>1);
		// The player's centre must be within 12 px of the item's, with their body within 16 px
		// above or below it.
		if (Math.abs(px-(x+(w>>1)))>12 || !playerOverlaps(myPlayer, x, y-16, x+w, y+h+16)) return;

		World.showItem(subType, value, x, y);
		// Pays when World.diamonds covers the price, and shopItemsInLevel drops by one.
		if (World.diamonds>=value) {
			World.setInstructions(World.instruction_Buy, 0);
			myPlayer.actionPressed = false;
			if (action) {
				World.diamonds -= value;
				World.shopItemsInLevel--;
				Audio.playSound(Audio.FX_UISELECT);
				aiState = 1;
			}
		} else {
			World.setInstructions(World.instruction_NotEnoughDiamonds, 0);
		}
	}

	/** Labcoats (28) and the alien device (35): shortcuts for the player carrying the right item. */
	private void updateHelper(PlayerEntity myPlayer, World myWorld, boolean inPlay, boolean action) {
		// A labcoat with subType 0 walks about and can only be stomped. Other subtypes stand still
		// and also offer the shortcut, as does the alien device.
		if (myType==28) {
			if (aiCountdown>0) {
				// squashed for a moment
				aiCountdown--;
				xSpeed = 0;
				doVerticalPlatform(myWorld, true, false, false);
			} else if (subType==0) {
				walk(myWorld, 6);
			} else {
				doVerticalPlatform(myWorld, true, false, false);
			}
			// A stomp counts one jump, bounces the player and squashes the labcoat for 30 ticks,
			// during which it cannot be stomped again.
			if (inPlay && aiCountdown==0 && stompedBy(myPlayer)) {
				myPlayer.ySpeed = -40;
				World.labCoatsJumped++;
				aiCountdown = 30;
				return;
			}
			if (subType==0) return;
		} else {
			Light.addLight(x+(w>>1), y+(h>>1), 40, 5, 0.6f, 0.2f, 1f, 1f);
		}
		// The player must be within 8 px of either side. Nothing happens once the exit has been
		// reached.
		if (!inPlay || !playerOverlaps(myPlayer, x-8, y, x+w+8, y+h) || World.reachedExit) return;

		int item, special, info, instruction;
		// The alien device needs the artifact, labcoat subtype 1 the oxygen mask, and other
		// labcoats the bolt. Each item leads to its own special world.
		if (myType==35) {
			item = Globals.i_ALIENARTIFACT;
			special = Globals.worldALIENS;
			info = Globals.infoARTIFACT;
			instruction = World.instruction_useItem;
		} else if (subType==1) {
			item = Globals.i_OXYMASK;
			special = Globals.worldTUBE;
			info = Globals.infoOXYtube;
			instruction = World.instruction_OXITANK;
		} else {
			item = Globals.i_BOLT;
			special = Globals.worldTECHWASTE;
			info = Globals.infoROBOPOD;
			instruction = World.instruction_BOLTNNUT;
		}
		World.setMessage(info, x, y);
		if (!myPlayer.hasInventory(item)) {
			// Only the bolt case shows a prompt for a missing item.
			if (item==Globals.i_BOLT) World.setInstructions(World.instruction_NOBOLTNNUT, 0);
			return;
		}
		World.setInstructions(instruction, 0);
		myPlayer.actionPressed = false;
		if (action) {
			// the oxygen mask is used up by myCanvas once the tube is left
			if (item!=Globals.i_OXYMASK) myPlayer.useInventory(item);
			// The next world becomes the special one, and the level ends as it would at an exit.
			World.nextWorldIsSpecialWorld = special;
			World.reachedExit = true;
			for (int i=0; i<16; i++) {
				FXEntityList.add(FXEntity.FX_TELEPORT, myPlayer.x+rnd(myPlayer.w+1)-2, myPlayer.y+rnd(myPlayer.h+1), i*2, null);
			}
		}
	}

	/** Lasers: on and off on a timer; hack "laser bug" skips some cycles, an EMP silences them. */
	private void updateLaser(PlayerEntity myPlayer, boolean inPlay) {
		boolean horizontal = myType==2;
		flipX = myDirection<0;
		// A 210-tick cycle: on for ticks 0 to 119, off for the other 90. At each restart the
		// laser-bug hack has a 40 in 100 chance of keeping the whole cycle dark through activated.
		aiCountdown++;
		if (aiCountdown>=210) {
			aiCountdown = 0;
			activated = World.activeHacks[Globals.hackLaserbug] && rnd(100)<40;
		}
		boolean on = aiCountdown<120 && !activated && !empNear();
		if (empNear()) sparks();
		if (!on) return;

		// the beam runs from the emitter to the first wall
		int tx = x>>4;
		int ty = y>>4;
		int len = 0;
		// Counts open tiles outward from the emitter up to the first solid one, capped at
		// tileMapW. Example: an emitter at tile 10 facing right with a wall at 15 has tiles 11 to
		// 14 open, so len is 4 and the beam runs from x+16 to x+80.
		while (len<World.tileMapW && !World.isSolid(tx+(horizontal ? myDirection*(len+1) : 0), ty+(horizontal ? 0 : myDirection*(len+1)), true)) {
			len++;
		}
		if (horizontal) {
			// The beam is 2 px thick through the middle of the tile.
			beamTop = y+7;
			beamBottom = y+9;
			beamLeft = myDirection>0 ? x+16 : x-(len<<4);
			beamRight = beamLeft+(len<<4);
		} else {
			beamLeft = x+7;
			beamRight = x+9;
			beamTop = myDirection>0 ? y+16 : y-(len<<4);
			beamBottom = beamTop+(len<<4);
		}
		// Off-screen beams are neither drawn nor heard, but they still hurt.
		boolean beamOnScreen = beamRight>World.offsetX && beamLeft<World.offsetX+Render.width && beamBottom>World.offsetY && beamTop<World.offsetY+Render.height;
		if (beamOnScreen) World.doLaser = true;
		// There is no beam when a wall is next to the emitter. The 1 px inset spares a player who
		// only touches the beam's ends.
		if (inPlay && len>0 && playerOverlaps(myPlayer, beamLeft+1, beamTop, beamRight-1, beamBottom)) {
			myPlayer.hitMe(this);
		}
		for (int i=0; i<len && i<beam.length; i++) {
			Sprite s = beam[i];
			s.renderPass = Sprite.renderNormal;
			s.spriteSet = 0;
			// Alpha flickers at random from 160 upward every tick.
			s.alpha = 160+rnd(96);
			if (horizontal) {
				s.x = beamLeft+(i<<4);
				s.y = beamTop;
				s.w = 16;
				s.h = 3;
				s.xOffset = beamFrameX;
				s.yOffset = beamFrameY;
			} else {
				s.x = beamLeft;
				s.y = beamTop+(i<<4);
				s.w = 3;
				s.h = 16;
				s.xOffset = beamFrameX+16;
				s.yOffset = beamFrameY;
			}
			if (beamOnScreen) SpriteList.addSprite(s);
		}
		// Light at the beam's centre, its radius 4 px larger per tile.
		Light.addLight(beamLeft+((beamRight-beamLeft)>>1), beamTop+((beamBottom-beamTop)>>1), 24+(len<<2), 5, 1f, 0.1f, 0.1f, 1f);
	}

	/** Crawlers move tile by tile along walls and ceilings, keeping the wall at their right hand. */
	private void updateCrawler(PlayerEntity myPlayer, boolean inPlay) {
		// The sprite turns with the direction: right gives 0 degrees, down 90, left 180 and up
		// 270.
		rotate = ((myDirection+3)&3)*90;
		if (inPlay && collidingWith(myPlayer, 2)) myPlayer.hitMe(this);
		if (onScreen && rnd(16)==0) {
			FXEntityList.add(FXEntity.FX_EMPELECTRICTY, x+rnd(w+1)-8, y+rnd(h+1)-4, 0, null);
		}
		if (empNear()) return;
		// hack "sparky": half speed
		if (World.activeHacks[Globals.hackSparky] && (World.worldAge&1)==0) return;

		// Turns are decided only at tile-aligned positions; between tiles the crawler keeps
		// moving.
		if ((x&15)==0 && (y&15)==0) {
			int tx = x>>4;
			int ty = y>>4;
			int right = (myDirection+1)&3;
			// right is one step clockwise. If the tile at its right hand is open, the wall has
			// ended and the crawler turns into the opening.
			if (!World.isSolid(tx+dirX(right), ty+dirY(right), true)) {
				// the wall ended: go round the corner
				myDirection = right;
			} else {
				int tries = 0;
				// Otherwise it turns anticlockwise while the tile ahead is solid. After four turns
				// it is boxed in and stays put.
				while (tries<4 && World.isSolid(tx+dirX(myDirection), ty+dirY(myDirection), true)) {
					myDirection = (myDirection+3)&3;
					tries++;
				}
				if (tries==4) return;
			}
		}
		// Moves one pixel a tick, so a tile takes 16 ticks, or 32 with the sparky hack.
		x += dirX(myDirection);
		y += dirY(myDirection);
		floatX = x<<4;
		floatY = y<<4;
	}

	/** Alien goo drops when the player passes below, and splashes acid where it lands. */
	private void updateGoo(PlayerEntity myPlayer, World myWorld, boolean inPlay) {
		if (inPlay && collidingWith(myPlayer, 2)) myPlayer.hitMe(this);
		if (aiState==0) {
			int px = inPlay ? myPlayer.x+(myPlayer.w>>1) : -999;
			// Drops when the player's centre is within 24 px sideways and their top is between the
			// goo's top and 160 px below it.
			if (inPlay && Math.abs(px-(x+(w>>1)))<24 && myPlayer.y>y && myPlayer.y<y+160) {
				aiState = 1;
				gravityMax = 64;
				World.doAlienSpit = true;
			}
			return;
		}
		// On landing it dies and throws four acid drops at -16, -32, 16 and 32 sideways, all
		// launched up at -40.
		if (doVerticalPlatform(myWorld, true, false, false) && onGround) {
			died = true;
			World.doAlienSpit = true;
			for (int i=0; i<4; i++) {
				FXEntityList.add(FXEntity.FX_EXPLOSIONSPIT, x+rnd(w+1), y+h-4, 0, null);
				int b = fireBullet(12, x+(w>>1)-2, y+h-6, 0, myWorld);
				if (b>=0) {
					BulletEntityList.myList[b].xSpeed = (i<2 ? -1 : 1)*(16+(i&1)*16);
					BulletEntityList.myList[b].ySpeed = -40;
				}
			}
		}
	}

	/** The techwaste boss (31) fires rockets in its arena, the acid boss (40) rains acid. */
	private void updateBoss(PlayerEntity myPlayer, World myWorld, boolean inPlay) {
		// The boss bar values, refreshed every tick.
		World.monsterMaxEnergy = maxEnergy;
		World.monsterEnergy = energy;
		flipX = myDirection<0;
		Light.addLight(x+(w>>1), y+(h>>1), 64, 5, 0.6f, 1f, 0.4f, 1f);
		if (fireDelay>0) fireDelay--;

		switch (aiState) {
		case 0: // waits: the techwaste boss until the player reaches its arena, the acid boss rises
			if (myType==31) {
				// The techwaste boss starts once the player's top is no more than 64 px above
				// targetY. The acid boss rises 1 px a tick to y 80.
				if (inPlay && myPlayer.y>=targetY-64) aiState = 1;
			} else {
				floatY -= 16;
				y = floatY>>4;
				if (y<=targetY) aiState = 2;
			}
			return;
		case 1: // the techwaste boss comes down into the arena
			// Descends 1.5 px a tick.
			floatY += 24;
			y = floatY>>4;
			if (y>=targetY) aiState = 2;
			return;
		}

		aiCountdown++;
		int amplitude = myType==31 ? 32 : 40;
		// Bobs around targetY on a sine with a 180-tick period: 32 px for the techwaste boss, 40
		// px for the acid boss.
		y = targetY+(int)(Globals.getSin((aiCountdown*2)%360)*amplitude);
		floatY = y<<4;
		if (myType==31 && myPlayer!=null) {
			// The techwaste boss faces the player every tick, so a wall turns it for one tick
			// only. The acid boss keeps going until it meets a wall.
			myDirection = myPlayer.x+(myPlayer.w>>1)>x+(w>>1) ? 1 : -1;
		}
		xSpeed = 16*myDirection;
		if (doHorizontalPlatform(myWorld, true, true, false)) {
			myDirection = -myDirection;
		}

		if (inPlay && fireDelay==0) {
			if (myType==31) {
				// Rockets every 100 ticks.
				fireDelay = 100;
				fireBullet(10, myDirection>0 ? x+w : x-8, y+h-10, myDirection, myWorld);
				World.doShoot = true;
			} else {
				// Acid every 45 ticks, straight down. Shots in the first 45 ticks of each 180 add
				// a five-drop spray from -32 to 32 sideways.
				fireDelay = 45;
				fireBullet(12, x+(w>>1)-2, y+h, 0, myWorld);
				if ((aiCountdown%180)<45) {
					// a spray of acid now and then
					for (int i=-2; i<=2; i++) {
						int b = fireBullet(12, x+(w>>1)-2, y+h-4, 0, myWorld);
						if (b>=0) {
							BulletEntityList.myList[b].xSpeed = i*16;
							BulletEntityList.myList[b].ySpeed = -32;
						}
					}
				}
				World.doAlienSpit = true;
			}
		}

		// A stomp costs one energy and starts 30 ticks of blink, during which neither stomps nor
		// touch damage count.
		if (inPlay && hitCountdown==0) {
			if (stompedBy(myPlayer)) {
				myPlayer.ySpeed = -40;
				energy--;
				hitCountdown = 30;
				if (energy<=0) die(myPlayer, myWorld);
			} else if (collidingWith(myPlayer, 2)) {
				myPlayer.hitMe(this);
			}
		}
	}
}
