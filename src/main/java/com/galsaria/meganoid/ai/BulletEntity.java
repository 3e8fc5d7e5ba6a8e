package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.World;

// MINIMAL FORM (build issue): the item-use issue replaces this class.
public class BulletEntity extends EntitySprite {
	@Override
	public void init(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World currentWorld) {
		super.init(mType, aX, aY, mSubType, myPlayer, currentWorld);
		switch (mType) {
		// monster bullets (types 10-19)
		}
	}

	@Override
	public void update(PlayerEntity myPlayer, World currentWorld) {
		super.update(myPlayer, currentWorld);
		switch (myType) {
		// monster bullets (types 10-19)
		}
	}
}
