/*
 * Runs the player each tick: update moves it from the input flags, then, only in play and alive,
 * counts down the blinking, turns energy containers and a full critter juicer into lives, takes
 * bullet hits, cycles and uses the carried item and applies the magnet, and finally adds the light
 * and queues its sprites. inventory, inventoryActiveItem and the EMP fields are static, so they
 * outlast each PlayerEntity: init leaves them alone and only initNewGame empties them. A hit
 * leaves the respawn to World through World.resetPlayer and lastSafeX/Y. giveItem and useItem call
 * each other for the bundles and the secret box.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ui.uidatabaseitem;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;
import com.galsaria.utils.SpriteList;

/**
 * The player. myCanvas fills the input flags every frame (handleInput) and calls update after the
 * monsters and bullets, so a monster that answers the action key can clear actionPressed first.
 * Speeds are in 1/16 px like every EntitySprite: walking 1.5 px a tick, gravity +4 a tick.
 */
public class PlayerEntity extends EntitySprite {
	/**
	 * Count held per item id, sized Globals.i_MAX; giveItem never counts diamonds here but adds
	 * them to World instead.
	 */
	public static int[] inventory = new int[Globals.i_MAX];
	/**
	 * Item id shown in hand and used by the action key, or -1; update moves it on in the same tick
	 * its count drops to 0.
	 */
	public static int inventoryActiveItem = -1;
	public int lives, maxLives;
	/**
	 * init sets it from inPlay, initNewGame clears it, and keepSafeSpot sets it each time a spot
	 * is confirmed.
	 */
	public boolean useLastSafeSpot;
	public int lastSafeX, lastSafeY;
	/**
	 * Ticks left to show an inventory change: cycleInventory sets 90 and update counts it down.
	 */
	public int showInventoryCycle;
	public boolean mouseAim, autoAim, twinStick;
	/**
	 * Written by myCanvas each frame; jumps and item use fire on the press only, through upLocked
	 * and actionHeld, not while the key is held.
	 */
	public boolean leftPressed, rightPressed, upPressed, downPressed, actionPressed, inventoryPressed;
	public int stickOffsetX, stickOffsetY, stick2OffsetX, stick2OffsetY;
	// frames left with left and right swapped (set by critters)
	public int controlsScrambled;
	// while empCountdown>0, electronics within 160 px of (empX, empY) are off
	public static int empCountdown, empX, empY;
	/**
	 * useItem sets empCountdown to this; update adds a spark every 8 ticks while it counts down,
	 * 38 sparks over the full 300.
	 */
	public static final int empTime = 300;

	/**
	 * xSpeed moves 4 a tick toward this, so full speed comes after 6 ticks and stopping takes as
	 * long.
	 */
	public static final int walkSpeed = 24;
	// ySpeed at take-off: +4 a tick brings it to 0 after 21 ticks, 52 px up. That clears a step of
	// 3 tiles (48 px) and falls short of 4.
	public static final int jumpSpeed = 84;
	/**
	 * Cap on the rise while the jetpack fires, 2 px a tick; the jetpack takes 8 off ySpeed a tick
	 * until it gets there.
	 */
	public static final int jetpackMaxRise = -32;
	/**
	 * Ticks after a hit during which hitMe and beHitBy refuse further hits; handleLives counts
	 * them down.
	 */
	public static final int invulnerableTime = 120;
	// the critter juicer holds 1 (empty) up to juicerFull; full, it gives a life
	public static final int juicerFull = 10;
	/**
	 * Half side, in px, of the square around the player's centre in which pullTowards moves
	 * things; it is tested per axis, so a corner 96 px off on both axes still counts.
	 */
	public static final int magnetReach = 96;

	// false in the title and story scenes: no hits, no items, no safe spots
	public boolean inPlay;

	/**
	 * upLocked and actionHeld start true in init, so a key already down when the player appears
	 * neither jumps nor uses an item; doubleJumped allows one air jump until the next landing.
	 */
	private boolean upLocked, actionHeld, inventoryLocked, doubleJumped;
	/**
	 * The spot waiting to become the safe one and the grounded ticks left before it does; see
	 * keepSafeSpot.
	 */
	private int pendingSafeX, pendingSafeY, safeDelay;
	/**
	 * Reused every frame for the carried item, so render sets all its fields anew each time.
	 */
	private final Sprite carrySprite = new Sprite();
	/**
	 * Reused for every visor tile drawn in a frame; only its position and source change per tile.
	 */
	private final Sprite visorSprite = new Sprite();

	// idle, walk, jump, fall: [count, ticks per frame, frames..]
	private static final int[][] playerAnimations = {
			{1, 8, 0},
			{4, 5, 1, 2, 3, 4},
			{1, 8, 5},
			{1, 8, 6},
	};

	/**
	 * Places the player for a level or a scene; the static inventory is kept, so items carry over,
	 * and lives are left to initNewGame. The 12 x 16 box is what collisions, the safe-spot test
	 * and the carried item are centred on.
	 */
	public void init(int aX, int aY, boolean inPlay, World myWorld) {
		super.init(0, aX, aY, 0, null, myWorld);
		this.inPlay = inPlay;
		spriteSet = 0;
		renderPass = Sprite.renderNormal;
		w = 12;
		h = 16;
		yOffset = 0;
		basexOffset = 0;
		animationFrames = playerAnimations;
		animationCycle = -1;
		setAnimation(0);
		animateMe();
		myDirection = 1;
		upLocked = true;
		actionHeld = true;
		doubleJumped = false;
		controlsScrambled = 0;

		// the spot it is placed on is the first safe one
		lastSafeX = aX;
		lastSafeY = aY;
		pendingSafeX = aX;
		pendingSafeY = aY;
		// The start spot is confirmed after 30 grounded ticks; until then lastSafeX/Y already
		// points at it.
		safeDelay = 30;
		useLastSafeSpot = inPlay;
	}

	/**
	 * Resets what lasts a whole run: lives, the static inventory and the EMP; init doesn't touch
	 * these, so only this resets them.
	 */
	public void initNewGame() {
		lives = 4;
		maxLives = 4;
		for (int i = 0; i < inventory.length; i++) inventory[i] = 0;
		inventoryActiveItem = -1;
		showInventoryCycle = 0;
		died = false;
		hitCountdown = 0;
		useLastSafeSpot = false;
		controlsScrambled = 0;
		empCountdown = 0;
	}

	/**
	 * Movement runs before the hit check, so the bullet test uses the new position; the inventory
	 * key is read before the action key, so a newly cycled item is the one used; render comes last
	 * and shows this tick's state.
	 */
	public void update(World myWorld) {
		super.update(this, myWorld);

		handleMovement(myWorld);

		if (inPlay && !died) {
			handleLives();

			// A bullet goes through hitMe like any other hit, so the blinking time shields from
			// bullets too.
			if (collisionDetectionBulletsIgnore(0)) {
				hitMe(lastCollidedWith);
			}

			// the inventory key cycles once per press; myCanvas never clears the flag itself
			if (inventoryPressed && !inventoryLocked) {
				inventoryLocked = true;
				cycleInventory();
			}
			if (!inventoryPressed) {
				inventoryLocked = false;
			}
			inventoryPressed = false;

			// The held item ran out, say the last detonator was dropped, so the next carried item,
			// or -1, takes its place in the same tick.
			if (inventoryActiveItem >= 0 && inventory[inventoryActiveItem] <= 0) {
				cycleInventory();
			}

			// the action key uses the held item once per press
			if (actionPressed && !actionHeld && inventoryActiveItem >= 0) {
				useItem(inventoryActiveItem, myWorld);
			}
			// Stored after the use, so holding the key uses the item on the press tick only;
			// giveItem sets it true when an item card opens.
			actionHeld = actionPressed;

			handleHeldItems();
		}
		// Counted down also when not in play or dead.
		if (showInventoryCycle > 0) {
			showInventoryCycle--;
		}
		if (empCountdown > 0) {
			empCountdown--;
			// One spark every 8 ticks, at a random spot within 48 px left or right and 32 px up or
			// down of (empX - 8, empY - 4).
			if ((empCountdown & 7) == 0) {
				FXEntityList.add(FXEntity.FX_EMPELECTRICTY, empX - 8 + Globals.getRandomForcedUnseeded(96) - 48, empY - 4 + Globals.getRandomForcedUnseeded(64) - 32, 0, null);
			}
		}

		handleLight();
		render();
	}

	/**
	 * Applies the input to xSpeed and ySpeed, then moves through doHorizontalPlatform and
	 * doVerticalPlatform, which set onGround; the jump test reads onGround from the previous
	 * tick's move, the safe-spot test the fresh one.
	 */
	private void handleMovement(World myWorld) {
		boolean left = leftPressed;
		boolean right = rightPressed;

		if (controlsScrambled > 0) {
			controlsScrambled--;
			// Only walking is swapped; jumps and items keep their keys.
			left = rightPressed;
			right = leftPressed;
		}

		if (died) {
			left = false;
			right = false;
		}

		// Both keys count as neither, so the player slows down: from 24 it goes 20, 16 ... 0 in
		// six ticks, the clamps stopping at 0 instead of overshooting.
		if (left && !right) {
			xSpeed -= 4;
			if (xSpeed < -walkSpeed) xSpeed = -walkSpeed;
			myDirection = -1;
			flipX = true;
		} else if (right && !left) {
			xSpeed += 4;
			if (xSpeed > walkSpeed) xSpeed = walkSpeed;
			myDirection = 1;
			flipX = false;
		} else if (xSpeed > 0) {
			xSpeed -= 4;
			if (xSpeed < 0) xSpeed = 0;
		} else if (xSpeed < 0) {
			xSpeed += 4;
			if (xSpeed > 0) xSpeed = 0;
		}
		if (xSpeed != 0) {
			doHorizontalPlatform(myWorld, true, true, true);
		}

		// The jetpack works only while it is the item in hand, not merely owned, and never in
		// scenes.
		boolean jetpack = inventoryActiveItem == Globals.i_JETPACK && inventory[Globals.i_JETPACK] > 0 && inPlay;
		// upLocked is freed on let-go, so holding up gives one jump, and a second press in the air
		// the double jump.
		if (!upPressed) {
			upLocked = false;
		}
		if (upPressed && !upLocked && !died) {
			if (onGround) {
				ySpeed = -jumpSpeed;
				upLocked = true;
			} else if (!jetpack && inventory[Globals.i_DOUBLEJUMP] > 0 && !doubleJumped) {
				// the gravity disc gives one more jump in mid-air
				ySpeed = -jumpSpeed;
				upLocked = true;
				doubleJumped = true;
				FXEntityList.add(FXEntity.FX_DROPSMOKE, x - 6, y + h - 8, -1, null);
				FXEntityList.add(FXEntity.FX_DROPSMOKE, x + w - 6, y + h - 8, 1, null);
			}
		}

		// Fires only off the ground: on the ground up still jumps first, and holding it on lifts
		// from the next tick; the jetpack in hand also disables the double jump.
		if (jetpack && upPressed && !onGround && !died) {
			ySpeed -= 8;
			if (ySpeed < jetpackMaxRise) ySpeed = jetpackMaxRise;
			World.doJetpack = true;
			// Smoke every fourth world tick; the - myDirection * 6 puts it on the side the player
			// faces away from.
			if ((World.worldAge & 3) == 0) {
				FXEntityList.add(FXEntity.FX_RUNSMOKE, x + (w >> 1) - 4 - (myDirection * 6), y + h - 4, 0, null);
			}
		}

		doVerticalPlatform(myWorld, true, true, true);

		// Landing restores the air jump; while blinking after a hit no spot is kept.
		if (onGround) {
			doubleJumped = false;
			if (inPlay && hitCountdown == 0) {
				keepSafeSpot();
			}
		}

		// animation
		if (!onGround) {
			// Rows of playerAnimations: 2 while rising, 3 while falling or at the top (ySpeed 0),
			// 1 walking, 0 idle.
			setAnimation(ySpeed < 0 ? 2 : 3);
		} else if (xSpeed != 0) {
			setAnimation(1);
		} else {
			setAnimation(0);
		}
		animateMe();
	}

	/**
	 * Standing on tiles under both feet: the spot becomes the next safe one, but only after 30
	 * more ticks without a hit, so a spot taken just before a hit is never used to respawn.
	 */
	private void keepSafeSpot() {
		// Both foot corners, 1 px in from each side, must be on solid tiles in the row just under
		// the feet: x 100, w 12, y 64, h 16 tests tile (6, 5) twice, since 101 >> 4 and 111 >> 4
		// are both 6.
		if (!World.isSolid((x + 1) >> 4, (y + h) >> 4, false) || !World.isSolid((x + w - 1) >> 4, (y + h) >> 4, false)) {
			return;
		}
		// Counts only on solid ground, so ticks in the air or over an edge don't advance it.
		if (safeDelay > 0) {
			safeDelay--;
			return;
		}
		// Two stages: the spot kept 30 grounded ticks ago becomes the safe one and this tick's
		// position starts its own wait, so lastSafeX/Y lags at least 30 grounded ticks behind the
		// player.
		lastSafeX = pendingSafeX;
		lastSafeY = pendingSafeY;
		useLastSafeSpot = true;
		pendingSafeX = x;
		pendingSafeY = y;
		safeDelay = 30;
	}

	/**
	 * Runs once a tick in play, each refill adding one life per tick: a player two under maxLives
	 * with two containers gets both back over two ticks.
	 */
	private void handleLives() {
		if (hitCountdown > 0) {
			hitCountdown--;
		}

		if (lives < maxLives && inventory[Globals.i_ENERGYCONTAINER] > 0) {
			// an energy container powers up by itself
			useInventory(Globals.i_ENERGYCONTAINER);
			lives++;
			FXEntityList.add(FXEntity.FX_1UP, x + (w >> 1) - 12, y - 14, 0, null);
			World.blinkLifeBar = 16;
			myCanvas.unlockItemUsedAchievement(Globals.i_ENERGYCONTAINER);
		}

		// Checked after the container, so in one tick both can add a life when two are missing.
		if (lives < maxLives && inventory[Globals.i_CRITTERJUICER] >= juicerFull) {
			// a full critter juicer is emptied into one life
			inventory[Globals.i_CRITTERJUICER] = 1;
			lives++;
			FXEntityList.add(FXEntity.FX_1UP, x + (w >> 1) - 12, y - 14, 0, null);
			World.blinkLifeBar = 16;
		}
	}

	@Override
	public boolean beHitBy(BulletEntity b) {
		// The same test as hitMe's guard, without World.gameOver: bullets pass through while not
		// in play, dead or blinking.
		return inPlay && !died && hitCountdown == 0;
	}

	/**
	 * Costs a life unless the player is still blinking from the last hit; the player then starts
	 * again at the last safe spot (World.resetPlayer). The last life ends the game.
	 */
	@Override
	public void hitMe(EntitySprite hitBy) {
		// World.gameOver is tested too, so nothing costs a life once the game is lost.
		if (!inPlay || died || hitCountdown > 0 || World.gameOver) return;

		// Example: with 4 lives a hit leaves 3 and 120 blinking ticks; with 1 the hit ends the
		// game instead.
		lives--;
		FXEntityList.add(FXEntity.FX_1DOWN, x + (w >> 1) - 9, y - 10, 0, null);
		World.blinkLifeBar = 16;
		World.worldShake = 16;

		// No respawn on the last life: the player is hidden and World.gameOver is set, while
		// hitCountdown and World.resetPlayer stay as they were.
		if (lives <= 0) {
			lives = 0;
			died = true;
			visible = false;
			xSpeed = 0;
			FXEntityList.add(FXEntity.FX_EXPLOSION, x, y + 2, 0, null);
			World.gameOver = true;
			return;
		}

		hitCountdown = invulnerableTime;
		// the spot waiting to become safe may be the one that led into the hit
		pendingSafeX = lastSafeX;
		pendingSafeY = lastSafeY;
		safeDelay = 30;
		World.resetPlayer = true;
	}

	public boolean hasInventory(int id) {
		return inventory[id] > 0;
	}

	/**
	 * Adds one of item id: a diamond (0) or mega diamond (15, ten diamonds) goes to the diamond
	 * count instead. Items marked propOnlyOnce are held at most once. The first pickup ever shows
	 * the item's card when in play.
	 */
	public void giveItem(int id) {
		// lockedItems belongs to myCanvas.activePlayer and initNewGame doesn't clear it, so
		// firstTime is not reset by a new run.
		boolean firstTime = myCanvas.activePlayer.lockedItems[id] == 0;
		myCanvas.activePlayer.lockedItems[id]++;
		myCanvas.unlockItemAchievement(id);

		if (id == Globals.i_DIAMOND) {
			World.addDiamond(1);
			World.addScore(10, x, y - 8);
		} else if (id == Globals.i_MEGADIAMOND) {
			World.addDiamond(10);
			World.addScore(100, x, y - 8);
		} else {
			boolean newItem = inventory[id] == 0;
			// A propOnlyOnce item stays at 1 however often it is picked up, yet still scores 25
			// and shows the pickup effect.
			if (Globals.pickupProperties[id][Globals.propOnlyOnce] != 1 || newItem) {
				inventory[id]++;
			}
			World.addScore(25, x, y - 8);
			FXEntityList.add(FXEntity.FX_ITEMPICKUP, x + (w >> 1) - (Globals.pickupProperties[id][Globals.propWidth] >> 1), y - 12, id, null);

			if (id == Globals.i_RADIO) {
				Audio.getMusic(99);
				Audio.playBackgroundMusic();
			}

			if (Globals.pickupProperties[id][Globals.propCanCarry] == 1) {
				// A new carried item goes in hand only if the held one is absent, empty or the
				// same kind; otherwise the hint points to the inventory instead of to using it.
				boolean holdsOther = inventoryActiveItem >= 0 && inventoryActiveItem != id && inventory[inventoryActiveItem] > 0;
				if (!holdsOther) {
					inventoryActiveItem = id;
				}
				// the hint for a kind of item not carried until now, shown for two seconds
				if (newItem && Globals.pickupProperties[id][Globals.propShowInstructions] == 1 && !World.inInstructions) {
					World.setInstructions(holdsOther ? World.instruction_OpenInventory : World.instruction_useItem, 0);
					World.instructionShowDelay = 120;
				}
			}
		}

		// Only when GameState is 6, the state uidatabaseitem.render sets on closing the card.
		if (firstTime && myCanvas.GameState == 6) {
			// the key that is down now must be let go before it counts again
			actionHeld = true;
			uidatabaseitem.init(id);
		}
	}

	/**
	 * Never goes below 0, so on an empty slot it has no effect.
	 */
	public void useInventory(int id) {
		if (inventory[id] > 0) inventory[id]--;
	}

	/**
	 * Makes the next carried item (propCanCarry 1, held at least once) the active one, starting
	 * after the current one; -1 when nothing is carried.
	 */
	private void cycleInventory() {
		// From -1 the search begins at id 0; it checks every id once, wrapping, with the current
		// item last, so a single carried item stays selected without the select sound.
		int id = inventoryActiveItem;
		for (int i = 0; i < inventory.length; i++) {
			id++;
			if (id >= inventory.length) id = 0;
			if (inventory[id] > 0 && Globals.pickupProperties[id][Globals.propCanCarry] == 1) {
				if (id != inventoryActiveItem) {
					Audio.playSound(Audio.FX_UISELECT);
				}
				inventoryActiveItem = id;
				showInventoryCycle = 90;
				return;
			}
		}
		inventoryActiveItem = -1;
	}

	/**
	 * One use of item id with the action key. Items that only work by being held (jetpack,
	 * magnet) or that monsters ask for (artifact) do nothing here.
	 */
	private void useItem(int id, World myWorld) {
		if (inventory[id] <= 0) return;
		int cx = x + (w >> 1);
		int b;

		switch (id) {
		case Globals.i_DETONATORS:
			BulletEntityList.add(BulletEntity.DETONATOR, cx - 5, y + h - 10, 0, this, myWorld);
			useInventory(id);
			break;

		case Globals.i_BFDETONATOR:
			BulletEntityList.add(BulletEntity.BFD, cx - 8, y + h - 16, 0, this, myWorld);
			useInventory(id);
			break;

		// The zapper shoots without using up a count.
		case Globals.i_ZAPPER:
			shoot(BulletEntity.ZAPPER, myWorld);
			break;

		case Globals.i_PLASMABOLT:
			shoot(BulletEntity.PLASMA, myWorld);
			useInventory(id);
			break;

		case Globals.i_ROCKETLAUNCHER:
			shoot(BulletEntity.ROCKET, myWorld);
			useInventory(id);
			break;

		case Globals.i_EMP:
			// A new EMP restarts the full 300 ticks and moves the centre to the player, replacing
			// any running one.
			empCountdown = empTime;
			empX = cx;
			empY = y + (h >> 1);
			for (int i = 0; i < 12; i++) {
				FXEntityList.add(FXEntity.FX_EMPELECTRICTY, empX - 8 + Globals.getRandomForcedUnseeded(64) - 32, empY - 4 + Globals.getRandomForcedUnseeded(48) - 24, 0, null);
			}
			useInventory(id);
			break;

		case Globals.i_FLARESTICK:
			BulletEntityList.add(BulletEntity.FLARE, cx - 4, y + h - 5, 0, this, myWorld);
			useInventory(id);
			break;

		case Globals.i_PORTALGUN:
			// With no living portal the gun places one at the feet; with one the player jumps to
			// it and it is removed, so uses alternate between setting and going.
			b = findPortal();
			if (b < 0) {
				BulletEntityList.add(BulletEntity.PORTAL, cx - 8, y + h - 16, 0, this, myWorld);
				FXEntityList.add(FXEntity.FX_TELEPORT, cx - 2, y + 4, 0, null);
			} else {
				EntitySprite portal = BulletEntityList.myList[b];
				FXEntityList.add(FXEntity.FX_TELEPORT, cx - 2, y + 4, 0, null);
				// Centres the player on the 16 px wide portal with the feet at its bottom: w 12
				// and h 16 give x = portal.x + 2 and y = portal.y.
				resetMyXY(portal.x + 8 - (w >> 1), portal.y + 16 - h);
				xSpeed = 0;
				ySpeed = 0;
				portal.died = true;
				FXEntityList.add(FXEntity.FX_TELEPORT, x + (w >> 1) - 2, y + 4, 4, null);
				World.focusCameraOnPlayer(this);
			}
			break;

		case Globals.i_PORTABLEELEVATOR:
			// the player steps onto it, off the floor tile, so its collision box carries the
			// player from the next tick (floor tiles win over boxes)
			b = y + h - 4;
			BulletEntityList.add(BulletEntity.ELEVATOR, cx - 8, b, 0, this, myWorld);
			resetMyXY(x, b + 2 - h);
			ySpeed = 0;
			useInventory(id);
			break;

		case Globals.i_COLLECTIONFLARESTICKS:
			// The bundle is used up before the five giveItem calls, each of which scores 25 and
			// may open the first-pickup card; the flare sticks then go in hand whatever was held.
			useInventory(id);
			for (int i = 0; i < 5; i++) giveItem(Globals.i_FLARESTICK);
			inventoryActiveItem = Globals.i_FLARESTICK;
			break;

		case Globals.i_COLLECTIONDETONATORS:
			useInventory(id);
			for (int i = 0; i < 5; i++) giveItem(Globals.i_DETONATORS);
			inventoryActiveItem = Globals.i_DETONATORS;
			break;

		case Globals.i_SECRETBOX:
			useInventory(id);
			// giveItem decides where the rare item goes; it goes in hand only if it can be carried
			// and was counted, so anything sent to the diamond count leaves the held item alone.
			b = Globals.pickRareItem();
			giveItem(b);
			if (Globals.pickupProperties[b][Globals.propCanCarry] == 1 && inventory[b] > 0) {
				inventoryActiveItem = b;
			}
			break;

		default:
			// Items without a use here return before the achievement below, so only a real use
			// unlocks it.
			return;
		}
		myCanvas.unlockItemUsedAchievement(id);
	}

	/**
	 * The bullet starts just past the front edge, at x + w facing right or 8 px left of x facing
	 * left, 6 px below the top, with myDirection passed on to it.
	 */
	private void shoot(int type, World myWorld) {
		int bx = (myDirection > 0) ? x + w : x - 8;
		BulletEntityList.add(type, bx, y + 6, myDirection, this, myWorld);
		World.doShoot = true;
	}

	/**
	 * Index of the portal in the bullet list, or -1.
	 */
	public static int findPortal() {
		// Walks slots 0 to myListMax inclusive and returns the first living portal, so the portal
		// gun only ever deals with that one.
		for (int i = 0; i <= BulletEntityList.myListMax; i++) {
			if (BulletEntityList.myList[i].myType == BulletEntity.PORTAL && !BulletEntityList.myList[i].died) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * What the held items do on their own: the magnet pulls diamonds, robots and rockets closer.
	 */
	private void handleHeldItems() {
		// Works only with the magnet in hand and at least one held.
		if (inventoryActiveItem != Globals.i_MAGNET || inventory[Globals.i_MAGNET] <= 0) return;

		int cx = x + (w >> 1);
		int cy = y + (h >> 1);
		EntitySprite m;
		for (int i = 0; i <= MonsterEntityList.myListMax; i++) {
			m = MonsterEntityList.myList[i];
			if ((m.myType == 7 && m.subType == Globals.i_DIAMOND) || m.myType == 16) {
				pullTowards(m, cx, cy);
			}
		}
		for (int i = 0; i <= BulletEntityList.myListMax; i++) {
			m = BulletEntityList.myList[i];
			// the monsters' rockets
			if (m.myType == 10 && !m.died) {
				pullTowards(m, cx, cy);
			}
		}
	}

	private void pullTowards(EntitySprite m, int cx, int cy) {
		// Distances between centres; the pull is 1 px per axis a tick, so dx -40 and dy 5 move the
		// thing 1 px left and 1 px down.
		int dx = cx - (m.x + (m.w >> 1));
		int dy = cy - (m.y + (m.h >> 1));
		if (m.died || dx < -magnetReach || dx > magnetReach || dy < -magnetReach || dy > magnetReach) return;

		int stepX = Integer.signum(dx);
		int stepY = Integer.signum(dy);
		int nx = m.x + stepX;
		int ny = m.y + stepY;
		// no pulling through walls
		if (World.isSolid((nx + (m.w >> 1)) >> 4, (ny + (m.h >> 1)) >> 4, true)) return;
		m.resetMyXY(nx, ny);
	}

	private void handleLight() {
		if (!World.isDark) return;
		// night vision shows a lot more of a dark level
		if (hasInventory(Globals.i_IMPROVEDVISION)) {
			Light.addLight(x + (w >> 1), y + (h >> 1), 160, 5, 0.6f, 1f, 0.6f, 1f);
		} else {
			Light.addLight(x + (w >> 1), y + (h >> 1), 48, 5, 1f, 1f, 1f, 1f);
		}
	}

	private void render() {
		// While hitCountdown runs the player shows for 4 ticks and hides for 4, as bit 2 flips
		// every 4; a dead player stays hidden as hitMe left it.
		if (hitCountdown > 0 && !died) {
			visible = (hitCountdown & 4) == 0;
		} else if (!died) {
			visible = true;
		}
		if (!visible) return;

		SpriteList.addSprite(this);

		// the held item, in front of the player (or on its back: propCarryXOffset)
		int id = inventoryActiveItem;
		// Drawn only for a carried item with a count left, so a used-up one vanishes in the same
		// tick.
		if (id >= 0 && inventory[id] > 0 && Globals.pickupProperties[id][Globals.propCanCarry] == 1) {
			carrySprite.spriteSet = 0;
			carrySprite.renderPass = Sprite.renderNormal;
			carrySprite.xOffset = Globals.pickupProperties[id][Globals.propFrameX];
			carrySprite.yOffset = Globals.pickupProperties[id][Globals.propFrameY];
			carrySprite.w = Globals.pickupProperties[id][Globals.propWidth];
			carrySprite.h = Globals.pickupProperties[id][Globals.propHeight];
			carrySprite.flipX = flipX;
			// Mirrored about the player's centre: x 100, w 12, offset 4 and width 10 span 102 to
			// 112 facing right and 100 to 110 facing left.
			if (myDirection > 0) {
				carrySprite.x = x + (w >> 1) - Globals.pickupProperties[id][Globals.propCarryXOffset];
			} else {
				carrySprite.x = x + (w >> 1) + Globals.pickupProperties[id][Globals.propCarryXOffset] - carrySprite.w;
			}
			carrySprite.y = y + (h >> 1) - (carrySprite.h >> 1) + 2;
			SpriteList.addSprite(carrySprite);
		}

		// the classic visor shows the secret walls (tile 9) on screen
		if (hasInventory(Globals.i_CLASSICVISOR)) {
			visorSprite.spriteSet = 1;
			visorSprite.renderPass = Sprite.renderNormalFront;
			visorSprite.blueShaded = true;
			visorSprite.alpha = 160;
			visorSprite.w = 16;
			visorSprite.h = 16;
			// Takes every tile touching the screen, both ends inclusive, so partly shown columns
			// and rows at the edges count.
			for (int tx = World.offsetX >> 4; tx <= (World.offsetX + Render.width) >> 4; tx++) {
				for (int ty = World.offsetY >> 4; ty <= (World.offsetY + Render.height) >> 4; ty++) {
					if (World.getTile(tx, ty) == 9) {
						int tile = World.renderMap[tx + ty * World.tileMapW];
						// renderMap is read as a sheet 8 tiles wide: tile 13 gives source x (13 &
						// 7) << 4 = 80 and y (13 >> 3) << 4 = 16.
						visorSprite.xOffset = (tile & 7) << 4;
						visorSprite.yOffset = (tile >> 3) << 4;
						visorSprite.x = tx << 4;
						visorSprite.y = ty << 4;
						SpriteList.addSprite(visorSprite);
					}
				}
			}
		}
	}
}
