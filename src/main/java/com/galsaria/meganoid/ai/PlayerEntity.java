package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.World;

// MINIMAL FORM (build issue): the player issue replaces this class.
public class PlayerEntity extends EntitySprite {
	public static int[] inventory = new int[31];
	public static int inventoryActiveItem = -1;
	public int lives, maxLives;
	public boolean useLastSafeSpot;
	public int lastSafeX, lastSafeY;
	public int showInventoryCycle;
	public boolean mouseAim, autoAim, twinStick;
	public boolean leftPressed, rightPressed, upPressed, downPressed, actionPressed, inventoryPressed;
	public int stickOffsetX, stickOffsetY, stick2OffsetX, stick2OffsetY;
	public int controlsScrambled;
	public static int empCountdown, empX, empY;

	public void init(int aX, int aY, boolean inPlay, World myWorld) {
		super.init(0, aX, aY, 0, null, myWorld);
		w = 16;
		h = 16;
	}
	public void initNewGame() {
		lives = 4;
		maxLives = 4;
		for (int i = 0; i < inventory.length; i++) inventory[i] = 0;
		inventoryActiveItem = -1;
	}
	public void update(World myWorld) {}
	@Override
	public void hitMe(EntitySprite hitBy) { lives--; }
	public boolean hasInventory(int id) { return inventory[id] > 0; }
	public void giveItem(int id) { inventory[id]++; }
	public void useInventory(int id) { if (inventory[id] > 0) inventory[id]--; }
}
