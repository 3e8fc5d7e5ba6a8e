package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.World;

// MINIMAL FORM (build issue): the item-use issue replaces this class.
public class BulletEntityList {
	public static EntitySprite[] myList;
	public static int myListMax;

	public static final void initList() {
		myList = new BulletEntity[512];
		for (int i = myList.length - 1; i >= 0; i--) myList[i] = new BulletEntity();
		resetList();
	}
	public final static int add(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World myWorld) { return -1; }
	public final static void update(PlayerEntity myPlayer, World myWorld) {}
	public final static void resetList() {
		for (int i = 0; i < myList.length; i++) myList[i].deleted = true;
		myListMax = -1;
	}
}
