/*
 * Keeps every bullet in one preallocated pool whose live entries are packed at indices 0 to
 * myListMax. add reuses the next entry by calling its init. update runs each live entry once per
 * tick, removes those that set died and queues the visible ones for drawing. An index returned by
 * add stays valid only until the next update, which moves entries.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.World;
import com.galsaria.utils.SpriteList;

/**
 * Fixed pool of preallocated bullets, managed the same way as FXEntityList. Live entries fill
 * 0..myListMax; the hit tests in EntitySprite scan that range.
 */
public class BulletEntityList {
	public static EntitySprite[] myList;
	public static int myListMax;

	public static final void initList() {
		// 512 entries. add refuses once myListMax reaches 511, so at most 511 bullets are live.
		myList = new BulletEntity[512];
		for (int i = myList.length - 1; i >= 0; i--) {
			myList[i] = new BulletEntity();
		}
		resetList();
	}

	/**
	 * Returns the index of the new bullet, or -1 and adds nothing when the pool is full.
	 */
	public final static int add(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World myWorld) {
		if (myListMax >= myList.length - 1) return -1;

		myListMax++;
		myList[myListMax].init(mType, aX, aY, mSubType, myPlayer, myWorld);

		return myListMax;
	}

	public final static void resetList() {
		for (int i = 0; i < myList.length; i++) {
			myList[i].deleted = true;
		}
		// -1 means the pool is empty.
		myListMax = -1;
	}

	/**
	 * A dead entry is swapped with the last live one and i is stepped back, so the swapped-in
	 * entry is still updated this pass. Bullets added during the pass are updated in it too.
	 */
	public final static void update(PlayerEntity myPlayer, World myWorld) {
		EntitySprite tmpObject;

		for (int i = 0; i <= myListMax; i++) {
			tmpObject = myList[i];

			// a bullet that hit something since its last update is removed without moving on
			if (!tmpObject.died) {
				tmpObject.update(myPlayer, myWorld);
			}
			if (tmpObject.died) {
				// deleted also marks live dropped objects, so only died removes an entry.
				tmpObject.deleted = true;

				// The dead entry is swapped with the last live one.
				myList[i] = myList[myListMax];
				myList[myListMax] = tmpObject;
				myListMax--;
				i--;
			} else {
				if (tmpObject.visible && tmpObject.onScreen) {
					SpriteList.addSprite(tmpObject);
				}
			}
		}
	}
}
