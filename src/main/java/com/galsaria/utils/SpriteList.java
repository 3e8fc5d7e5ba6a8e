/*
 * Keeps four fixed pools of preallocated Sprite slots, one per kind of render pass, and draws them
 * through Render. Each frame resetList marks every slot free, addSprite copies incoming sprites
 * into the pool chosen by their renderPass, and renderList draws one pass by walking its pool in
 * order. Sprites are copied, not stored by reference, so a caller may reuse one Sprite object for
 * many adds. The sorted pool is kept ordered by bottom, so sprites with a larger bottom are drawn
 * later, on top. initList must run before adding or drawing.
 */
package com.galsaria.utils;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;

public class SpriteList {
	/**
	 * Guards addSprite only; the other add methods and renderList assume initList has run.
	 */
	private static boolean isInitiliased = false;
	public static Sprite[] floorList;
	public static Sprite[] sortedList;
	public static Sprite[] unsortedList;
	public static Sprite[] postList;

	/**
	 * Allocates every slot up front so adding sprites never creates objects, then marks all slots
	 * free.
	 */
	public static final void initList() {
		isInitiliased = true;
		floorList = new Sprite[2048];
		sortedList = new Sprite[1024];
		unsortedList = new Sprite[1024];
		postList = new Sprite[512];

		for (int i=floorList.length-1; i>=0; i--) {
			floorList[i] = new Sprite();
		}

		for (int i=sortedList.length-1; i>=0; i--) {
			sortedList[i] = new Sprite();
		}

		for (int i=unsortedList.length-1; i>=0; i--) {
			unsortedList[i] = new Sprite();
		}

		for (int i=postList.length-1; i>=0; i--) {
			postList[i] = new Sprite();
		}

		resetList();
	}

	/**
	 * renderNormal, renderNormalFront and any unknown pass all go to the unsorted pool; a sprite
	 * that meets a full pool is dropped.
	 */
	public static final int addSprite(Sprite newSprite) {
		if (isInitiliased==false) {
			Globals.debug("list not initialised");
			return -1;
		}else {
			switch (newSprite.renderPass) {
			case Sprite.renderFloor:		addEntityFloor(newSprite); break;
			case Sprite.renderSorted:		addEntity(newSprite); break;
			case Sprite.renderPostLight:	addEntityPost(newSprite); break;
			case Sprite.renderNormal:
			case Sprite.renderNormalFront:
			default:						addEntityUnsorted(newSprite); break;
			}
		}
		return -1;
	}

	/**
	 * Frees every slot without clearing its data; the add methods rely on this all-at-once reset,
	 * since they stop at the first free slot.
	 */
	public static final void resetList() {
		for (int i = 0; i < floorList.length; i++) {
			floorList[i].deleted = true;
		}
		for (int i = 0; i < unsortedList.length; i++) {
			unsortedList[i].deleted = true;
		}

		for (int i = 0; i < sortedList.length; i++) {
			sortedList[i].deleted = true;
		}
		for (int i = 0; i < postList.length; i++) {
			postList[i].deleted = true;
		}
	}

	// inserts the sprite ordered by its bottom edge (y + h + depth)
	public static final int addEntity(Sprite newSprite) {
		newSprite.bottom = newSprite.y + newSprite.h + newSprite.depth;
		int newIDX = -1;

		// The scan stops at the first free slot, treating only the entries before it as live, and
		// records newIDX, the first entry whose bottom is strictly greater; equal bottoms keep
		// their add order.
		int i = 0;
		while((i < sortedList.length) && (sortedList[i].deleted == false)) {

			if ((sortedList[i].bottom > newSprite.bottom) && (newIDX < 0)){
				newIDX = i;
			}
			i++;
		}

		// With no free slot the sprite is dropped and -1 returned, even if it would sort earlier.
		if (i < sortedList.length) {

			// Shifts entries from newIDX up by one through clone, so slot objects stay in place;
			// bottoms 10, 20, 30 and a new 25 give newIDX 2 and i 3, so slot 3 takes 30 and slot 2
			// gets 25. With no greater bottom, newIDX stays -1 and the sprite is appended at i.
			if ((i > newIDX) && (newIDX >= 0)) {
				for (int j = i; j > newIDX; j--) {
					sortedList[j].clone(sortedList[j-1]);
				}
				i = newIDX;
			}

			sortedList[i].clone(newSprite);
			return i;
		}

		return -1;
	}

	/**
	 * Appends at the first free slot, the end of the live prefix, and returns its index, or -1
	 * when all 2048 are taken; addEntityUnsorted and addEntityPost work the same way on their
	 * pools.
	 */
	public static final int addEntityFloor(Sprite newSprite) {
		int i = 0;

		while((i < floorList.length) && (floorList[i].deleted == false)) {
			i++;
		}

		if (i < floorList.length) {
			floorList[i].clone(newSprite);
			return i;
		}

		return -1;
	}

	public static final int addEntityUnsorted(Sprite newSprite) {
		int i = 0;

		while((i < unsortedList.length) && (unsortedList[i].deleted == false)) {
			i++;
		}

		if (i < unsortedList.length) {
			unsortedList[i].clone(newSprite);
			return i;
		}

		return -1;
	}

	public static final int addEntityPost(Sprite newSprite) {
		int i = 0;

		while((i < postList.length) && (postList[i].deleted == false)) {
			i++;
		}

		if (i < postList.length) {
			postList[i].clone(newSprite);
			return i;
		}

		return -1;
	}

	/**
	 * Screen position is the world position minus World.offsetX and offsetY, and spriteSet indexes
	 * the sprites array, so it must be in range. A nonzero rotate takes priority over tint, and an
	 * explicit pivot is used only when both pivotX and pivotY are set.
	 */
	public static final void renderList(int mRenderPass, World myWorld, Texture sprites[]) {
		int i=0;
		int tx, ty;
		Sprite tmpObject;

		if (mRenderPass==Sprite.renderFloor) {
			while (i < floorList.length) {
				tmpObject = floorList[i];
				if (!tmpObject.deleted) {
					tx = tmpObject.x-World.offsetX;
					ty = tmpObject.y-World.offsetY;
					// Sets globalAlpha, which the following draw call reads.
					Render.setAlpha(tmpObject.alpha);

					Render.dest.set(tx, ty, tx + tmpObject.w, ty + tmpObject.h);
					Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset
							+ tmpObject.w, tmpObject.yOffset + tmpObject.h);

					if (tmpObject.rotate != 0) {

						if ((tmpObject.pivotX != -1) && (tmpObject.pivotY != -1)) {
							Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
						}else {
							Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
						}
					}else {
						// Floor tints differ from the other passes: red is 1, 0.2, 0 and blue is
						// 0, 0.4, 1.
						if (tmpObject.redShaded) {
							Render.drawBitmap(sprites[tmpObject.spriteSet], 1f, 0.2f, 0f, tmpObject.flipX);
						}else if (tmpObject.blueShaded) {
							Render.drawBitmap(sprites[tmpObject.spriteSet], 0f, 0.4f, 1f, tmpObject.flipX);
						}else {
							Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
						}
					}


				}

				i++;

			}

		}else {
			if (mRenderPass==Sprite.renderSorted) {
				while (i < sortedList.length) {

					tmpObject = sortedList[i];
					if (!tmpObject.deleted) {
						tx = tmpObject.x-World.offsetX;
						ty = tmpObject.y-World.offsetY;

						Render.setAlpha(tmpObject.alpha);

						Render.dest.set(tx, ty, tx + tmpObject.w, ty + tmpObject.h);
						Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset
								+ tmpObject.w, tmpObject.yOffset + tmpObject.h);

						if (tmpObject.rotate != 0) {


							if ((tmpObject.pivotX != -1) && (tmpObject.pivotY != -1)) {
								Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
							}else {
								Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
							}
						}else {
							if (tmpObject.redShaded) {
								Render.drawBitmap(sprites[tmpObject.spriteSet], 1f, 0f, 0f, tmpObject.flipX);
							}else if (tmpObject.blueShaded) {
								Render.drawBitmap(sprites[tmpObject.spriteSet], 0f, 0f, 1f, tmpObject.flipX);
							}else {
								Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
							}
						}


					}
					i++;
				}

			}else {
				if (mRenderPass==Sprite.renderPostLight) {
					while (i < postList.length) {

						tmpObject = postList[i];
						if (!tmpObject.deleted) {
							// -9999,-9999 centres the sprite on screen
							if ((tmpObject.x==-9999) && (tmpObject.y==-9999)) {
								// Horizontal centring halves both widths, so screen width 800 and
								// sprite width 64 give 400 - 32 = 368; the top edge sits 48 above
								// the screen centre.
								tx = (Render.width>>1)-(tmpObject.w>>1);
								ty = (Render.height>>1)-48;
							}else {
								tx = tmpObject.x-World.offsetX;
								ty = tmpObject.y-World.offsetY;
							}

							Render.setAlpha(tmpObject.alpha);

							Render.dest.set(tx, ty, tx + tmpObject.w, ty + tmpObject.h);
							Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset
									+ tmpObject.w, tmpObject.yOffset + tmpObject.h);

							if (tmpObject.rotate != 0) {


								if ((tmpObject.pivotX != -1) && (tmpObject.pivotY != -1)) {

									Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
								}else {
									Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
								}
							}else {
								if (tmpObject.redShaded) {
									Render.drawBitmap(sprites[tmpObject.spriteSet], 1f, 0f, 0f, tmpObject.flipX);
								}else if (tmpObject.blueShaded) {
									Render.drawBitmap(sprites[tmpObject.spriteSet], 0f, 0f, 1f, tmpObject.flipX);
								}else {
									Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
								}
							}


						}
						i++;
					}
				}else {

					while (i < unsortedList.length) {

						tmpObject = unsortedList[i];
						if (!tmpObject.deleted) {
							// This pool holds every pass not routed elsewhere, so only sprites
							// whose pass matches are drawn, which lets normal and front sprites be
							// drawn in separate calls.
							if (tmpObject.renderPass==mRenderPass) {

								tx = tmpObject.x-World.offsetX;
								ty = tmpObject.y-World.offsetY;

								Render.setAlpha(tmpObject.alpha);

								Render.dest.set(tx, ty, tx + tmpObject.w, ty + tmpObject.h);
								Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset
										+ tmpObject.w, tmpObject.yOffset + tmpObject.h);

								if (tmpObject.rotate != 0) {


									if ((tmpObject.pivotX != -1) && (tmpObject.pivotY != -1)) {
										Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
									}else {
										Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
									}
								}else {
									if (tmpObject.redShaded) {
										Render.drawBitmap(sprites[tmpObject.spriteSet], 1f, 0f, 0f, tmpObject.flipX);
									}else if (tmpObject.blueShaded) {
										Render.drawBitmap(sprites[tmpObject.spriteSet], 0f, 0f, 1f, tmpObject.flipX);
									}else {
										Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
									}
								}

							}
						}
						i++;

					}

				}
			}
		}

	}
}
