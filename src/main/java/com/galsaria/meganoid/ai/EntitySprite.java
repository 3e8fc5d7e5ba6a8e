/*
 * A base game object that layers fixed-point movement, tile and box collision, frame animation, a
 * replayable random sequence, a small settings list and bullet hit checks on top of Sprite.
 * Positions are kept twice: pixel x/y and floatX/floatY in sixteenths of a pixel, and the 16-pixel
 * world tiles are found with >>4 on pixel values. The platform methods move the float position by
 * the speed, copy it back to pixels and then snap both on a hit. Subclasses are expected to call
 * init before update, and then step through animateMe and the platform methods.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;

/**
 * Each instance takes its UID from a static counter that is incremented in the constructor, so
 * UIDs follow creation order from 0 and are never reused.
 */
public class EntitySprite extends Sprite {
	public int UID = -1;
	public String name;
	
	public static final int propFrameX		= 0;
	public static final int propFrameY		= 1;
	public static final int propW			= 2;
	public static final int propH			= 3;

	// coordinates and speed
	public int floatX, floatY;
	public int startX, startY;
	public int targetX, targetY;
	public int xSpeed, ySpeed;
	public int xSpeedAdd, ySpeedAdd;
	public boolean onGround;
	public boolean alwaysOn;
	
	public int basexOffset;
	public int gravityMax;
	public int lastTileHit;
	public boolean onScreen;
	
	public boolean visible;
	public int myDirection;
	public int animDelay, animSpeed;
	public int hitCountdown;
	
	public int aiState;
	public int aiCountdown;
	
	public boolean activated;
	public int activatedDelay;
	public int movementDelay;
	
	public int energy;
	public int fireDelay;
	public int dangerLevel;
	
	public int myType;
	public int subType;
	public int myOwner;
	public EntitySprite myOwnerEntity;
	public int myQuestID;
	
	public EntitySprite lastCollidedWith;
	public boolean died;
	
	public int settings[];
	
	public static final int animationInfoLength	= 0;
	public static final int animationInfoSpeed		= 1;
	public static final int animationInfoFirstFrame	= 2;
	/**
	 * Each row is one animation: index 0 holds the frame count, index 1 the tick delay, and later
	 * indices hold sheet column numbers.
	 */
	public int[][] animationFrames;
	public int animationCycle;	
	public int animationFrame;
	
	private int myRandom;
	private int myRandomStartSeed;
	
	private static int mUID = 0;
	
	
	public EntitySprite() {
		this.myRandom = Globals.getRandomForcedUnseeded(2048);
		this.myRandomStartSeed = this.myRandom;
		UID = mUID;
		mUID++;
	}
	
	public final int getUID() {
		return UID;
	}
	
	public final static int showCurrentUID() {
		return mUID;
	}
	
	/**
	 * Keeps the float position in step with the pixel position; setting x or y alone would be
	 * undone by the next platform move.
	 */
	public final void resetMyXY(int newX, int newY) {
		x = newX;
		y = newY;
		floatX = x << 4;
		floatY = y << 4;
	}
	
	
	public final void resetRandomValue() {
		this.myRandom = this.myRandomStartSeed;
	}
	
	/**
	 * The result is taken from the current state before it is advanced, and resetRandomValue
	 * restores the start state, so the same sequence can be replayed. A value of 0 throws
	 * ArithmeticException.
	 */
	public int getMyRandomValue(int value) {
		int _result = this.myRandom % value;
		int t = 1 + (this.myRandom ^ (this.myRandom << 11));
		myRandom = (myRandom ^ (myRandom >> 19)) ^ (t ^ (t >> 8));
		return _result;
	}
	

	/**
	 * All bounds are strict, so a point exactly distance away does not count; for example x=10,
	 * mX=12, distance=2 gives false.
	 */
	public boolean nearPosition(int mX, int mY, int distance) {
		if ((x>mX-distance) && (x<mX+distance) && (y>mY-distance) && (y<mY+distance)) {
			return true;
		}
		return false;
	}

	public void init(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World currentWorld) {
		renderPass = Sprite.renderNormal;
		x = aX;
		y = aY;
		gravityMax = 64;
		dangerLevel = 2;
		

		floatX = x<<4;
		floatY = y<<4;
		pivotX = -1;
		pivotY = -1;
		flipX = false;
		startX = floatX;
		startY = floatY;
		xSpeed = 0;
		ySpeed = 0;
		deleted = false;
		died = false;
		visible = true;
		alpha = 255;
		rotate = 0;
		myType = mType;
		subType = mSubType;
		depth = 0;
		aiState = 0;
		aiCountdown = 0;
		myOwnerEntity = null;

	}

	public void update(PlayerEntity myPlayer, World currentWorld) {
		// check if entity is (near) on screen
		if ((x+w>World.offsetX-w) && (x<World.offsetX+Render.width+w) && (y+h>World.offsetY-h) && (y<World.offsetY+Render.height+h)) {
			onScreen = true;
		} else {
			onScreen = false;
		}
	}
	
	public void hitMe(EntitySprite hitBy) {
		
	}

	public final boolean collidingWith(Sprite o) {
		// The edges are inclusive, so two boxes that only touch still collide.
		if ( (x<=o.x + o.w) && (x+w>=o.x) && (y<=o.y + o.h) && (y+h>=o.y) )   {
			return true;
		}
		return false;
	}
	
	public final boolean collidingWith(EntitySprite o, int padX) {
		// The same padX shrinks the other box on both axes, so a small overlap near its edges is
		// ignored.
		if (  (x<=o.x + o.w - padX) && (x+w>=o.x + padX) && (y<=o.y + o.h - padX) && (y+h>=o.y + padX) )   {
			return true;
		}
		return false;
	}
	
	public final boolean collidingWith(Rect o) {
		if ( (x<=o.right) && (x+w>=o.left) && (y<=o.bottom) && (y+h>=o.top) )   {
			return true;
		}
		return false;
	}
	
	
	final public void removeSetting(int setting) {
		if (settings!=null) {
			for (int i=0; i<settings.length; i++) {
				if (settings[i] == setting) {
					// The array keeps its length; the matched slot becomes -1 and only the first
					// match is cleared.
					settings[i] = -1;
					return;
				}
			}
		}
	}
	
	final public void addSetting(int setting) {
		int[] _settings;
		
		if (settings!=null) {
			_settings = new int[settings.length+1];
			for (int i=0; i<settings.length; i++) {
				_settings[i] = settings[i];
				
				// Returning during the copy leaves settings unchanged, so a value is never stored
				// twice.
				if (settings[i] == setting) {
					return;
				}
			}
		} else {
			_settings = new int[1];
		}
		
		_settings[_settings.length-1] = setting;
		settings = _settings;
	}

	final public boolean hasSetting(int setting) {
		if ((settings == null) || (settings.length==0)) {
			return false;
		}
		
		for (int i=0; i<settings.length; i++) {
			if (settings[i] == setting) {
				return true;
			}
		}

		return false;
	}
	
	
	final public void animateMe() {
		if (animDelay>0) {
			animDelay--;
		} else {
			animationFrame++;
			// For a length of 3, the frame indices run from 2 to 4; the step to 5 wraps back to 2
			// and fires animationCycleEnd.
			if (animationFrame>animationFrames[animationCycle][animationInfoLength]+animationInfoFirstFrame-1) {
				animationFrame = animationInfoFirstFrame;
				animationCycleEnd();
			}
			animDelay = animationFrames[animationCycle][animationInfoSpeed];
		}
		// The frame value is a column index, so the offset is that column times the sprite width.
		xOffset = basexOffset + (animationFrames[animationCycle][animationFrame] * w);
	}
	
	public void animationCycleEnd() {
		// do nothing for now
	}
	
	public boolean doHorizontalPlatform(World currentWorld, boolean stopMovement, boolean canFallDown, boolean playerOnly) {
		boolean hitSomthing = false;
		
		
		
		// Speed is in sixteenths of a pixel and is shifted right by World.slowmotion.
		floatX += (xSpeed >> World.slowmotion);
		x = floatX >> 4;
		// Because + binds tighter than >>, this is the tile row of the vertical middle; for
		// example y=40, h=16 gives 48>>4 = 3.
		int ty = (y+(h>>1)>>4);
		
		if (xSpeed<0) {
			int tx = (x) >> 4;
			// hit world
			if (World.isSolid(tx, ty, !playerOnly)) {
				hitSomthing = true;
				lastTileHit = World.getTile(tx, ty);
				if (stopMovement) {
					x = ((tx) << 4) + 16;
					floatX = x << 4;
					xSpeed = 0;
				}
			}
			
			// isSolidBox is given this entity's UID, and the snap below reads
			// World.lastCollisionBox, so it must follow the call that set it.
			if (currentWorld.isSolidBox(x, y+(h>>1), UID)) {
				hitSomthing = true;
				if (stopMovement) {
					x = World.lastCollisionBox.right+1;
					floatX = x << 4;
					xSpeed = 0;
				}
			}
			
			// exception for enemies
			if (!playerOnly) {
				if (!canFallDown) {
					// When moving left, an enemy treats two empty tiles below as a ledge, while
					// the rightward check below looks only one tile down. A speed of 0 takes the
					// rightward branch.
					if ((!World.isSolid(tx, ty+1, !playerOnly)) && (!World.isSolid(tx, ty+2, !playerOnly))) {
						hitSomthing = true;
						if (stopMovement) {
							x = ((tx) << 4) + 16;
							floatX = x << 4;
							xSpeed = 0;
						}
					}
				}
			}
		} else {
			// hit world
			int tx = (x+w) >> 4;
			if (World.isSolid(tx, ty, !playerOnly)) {
				hitSomthing = true;
				lastTileHit = World.getTile(tx, ty);
				if (stopMovement) {
					x = ((tx) << 4) - w;
					floatX = x << 4;
					xSpeed = 0;
				}
			}
			
			if (currentWorld.isSolidBox(x+w, y+(h>>1), UID)) {
				hitSomthing = true;
				if (stopMovement) {
					x = World.lastCollisionBox.left-w;
					floatX = x << 4;
					xSpeed = 0;
				}
				
			}
			
			// exception for enemies
			if (!playerOnly) {
				if (!canFallDown) {
					if ((!World.isSolid(tx, ty+1, !playerOnly))) {
						hitSomthing = true;
						if (stopMovement) {
							x = ((tx) << 4) - w;
							floatX = x << 4;
							xSpeed = 0;
						}
					}
				}
			}
		}

		return hitSomthing;
	}
	

	
	public boolean doVerticalPlatform(World currentWorld, boolean stopMovement, boolean playGravitySound, boolean isPlayer) {
		boolean hitSomthing;
		int tx, tx2, ty;
		
		hitSomthing = false;
		
		boolean preGroundForAudio = onGround;
		onGround = false;
		// Gravity adds 4 per call until it reaches gravityMax, so from 0 it takes 16 calls to
		// reach the default 64; a gravityMax of 0 turns gravity off.
		if (ySpeed < gravityMax) {
			if (gravityMax != 0) {
				ySpeed += 4;
			}
		}
		
		floatY += (ySpeed >> World.slowmotion);
		y = floatY >> 4;


		// The head probes sample the columns at x+1 and x+w-1, one pixel in from each side, so
		// walls directly beside the entity are not hit.
		if (ySpeed<0 || (myOwnerEntity!=null && myOwnerEntity.ySpeed<0)) {
			tx = (x+1) >> 4;
			tx2 = ((x+w-1)) >> 4;
			ty = (y+2) >> 4;
		
			if ((!World.isSolid(tx, ty, !isPlayer)) && (!World.isSolid(tx2, ty, !isPlayer))) {
				if (currentWorld.isSolidBox(x+(w>>1), y+2, UID)) {
					hitSomthing = true;
					if (stopMovement) {
						y = World.lastCollisionBox.bottom+1;
						floatY = y << 4;
						ySpeed = 0;
						onGround = true;
					}
				}
			} else {
				// The entity is not rising itself but its owner is, so it is pushed sideways out
				// of the tile and the owner gets the gap as xSpeedAdd.
				if ((ySpeed>=0) && (myOwnerEntity!=null)) {
					// sitting on top of an owner that moves up:
					// push this entity out of the solid tile and let the owner follow
					if (World.isSolid(tx, ty, !isPlayer)) {
						// something on the left
						x = (tx << 4) + 16;
						floatX = x << 4;
					} else {
						x = (tx2 << 4) - (w+1);
						floatX = x << 4;
						
					}
					myOwnerEntity.xSpeedAdd = x - myOwnerEntity.x;
				} else {
					hitSomthing = true;
					lastTileHit = World.getTile(tx, ty);
					if (stopMovement) {
						y = (ty << 4) + 14;
						floatY = y << 4;
						ySpeed = 0;
						
						
						onGround = false;
					}
				}
			}
			
		} else {
			tx = (x+1) >> 4;
			tx2 = ((x+w-1)) >> 4;
			// The foot probe uses the entity's last pixel row, y+h-1.
			ty = ((y+h-1)>>4);
			if ((!World.isSolid(tx, ty, !isPlayer)) && (!World.isSolid(tx2, ty, !isPlayer))) {
				if (currentWorld.isSolidBox(x+(w>>1), y+h-1, UID)) {
					hitSomthing = true;
					if (stopMovement) {
						y = World.lastCollisionBox.top-h+1;
						floatY = y << 4;
						ySpeed = 0;
						onGround = true;
					}
				}
			} else {
				hitSomthing = true;
				
				lastTileHit = World.getTile(tx, ty);
				if (stopMovement) {
					// preGroundForAudio was saved before onGround was cleared, so the sound plays
					// only on landing from the air above speed 8, and smoke appears above 16.
					if (playGravitySound && !preGroundForAudio && ySpeed>8) {
						Audio.playSoundPitched(Audio.FX_PLATFORMLAND);
						if (ySpeed>16) {
							FXEntityList.add(FXEntity.FX_DROPSMOKE, x+w-8, y+h-8, 1, null);
							FXEntityList.add(FXEntity.FX_DROPSMOKE, x-12+4, y+h-8, -1, null);
						}
					}
					
					// For h=16 and ty=5, y becomes 65, which puts the bottom pixel on row 80, the
					// tile's first row.
					y = ((ty << 4) - h) + 1;
					floatY = y << 4;
					ySpeed = 0;
					onGround = true;
				} 
			}


		}

		// This copies the final float position back to pixels for every branch; x is not resynced
		// here.
		y = floatY >> 4;
		
		return hitSomthing;
	}
	
	public void setAnimation(int newAnimation) {
		if (animationCycle != newAnimation) {
			animationCycle = newAnimation;
			animationFrame = animationInfoFirstFrame;
			animDelay = 0;
		}
	}
	
	/**
	 * This default accepts every bullet; subclasses can return false to let bullets pass.
	 */
	public boolean beHitBy(BulletEntity b) {
		
		return true;
	}
	
	public final boolean collisionDetectionBulletsIgnore(int bulletTypeIgnore) {
		EntitySprite b;
		
		lastCollidedWith = null;
		
		// The scan includes index myListMax, stops at the first accepted hit, and the bullet's
		// hitMe gets this entity.
		for (int i=0; i<=BulletEntityList.myListMax; i++) {
			b = BulletEntityList.myList[i];
			if ((b.myOwner != bulletTypeIgnore) && (!b.died) && (!b.deleted)) {
				if (b.collidingWith(this)) {
					if (beHitBy((BulletEntity) b)) {
						b.hitMe(this);
						lastCollidedWith = b;
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public final boolean collisionDetectionBulletsType(int bulletType) {
		EntitySprite b;
		
		lastCollidedWith = null;
		
		for (int i=0; i<=BulletEntityList.myListMax; i++) {
			b = BulletEntityList.myList[i];
			// A bulletType of 2 matches every bullet, and unlike the method above this one does
			// not consult beHitBy.
			if ((bulletType == 2) || (b.myType == bulletType)) {
				if (!b.died && !b.deleted && b.collidingWith(this)) {
					b.hitMe(this);
					lastCollidedWith = b;
					return true;
				}

			}
		}
		return false;
	}
}
