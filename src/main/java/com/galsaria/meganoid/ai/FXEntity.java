/*
 * Drives short-lived visual effects such as explosions, smoke, debris, score numbers and pickup
 * halos, each set up from one row of a static table indexed by its type. init copies that row into
 * the sprite fields and then applies per-type setup, reading subType as an angle, a delay, a cell
 * choice or a number to show, depending on the type. update runs once per tick: it culls far
 * off-screen effects, fades alpha in 1/16 steps, and then either advances the animation frame or
 * moves the effect and runs per-type behaviour. An effect ends by setting died, and some types
 * spawn further effects or blasts through FXEntityList and BulletEntityList.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;
import com.galsaria.utils.SpriteList;

public class FXEntity extends EntitySprite {
	public static final int FX_EXPLOSION = 0;
	public static final int FX_EXPLOSIONHUGE = 1;
	public static final int FX_EXPLOSIONSPIT = 2;
	public static final int FX_DEBRIS = 3;
	public static final int FX_GRAYPUFF = 4;
	public static final int FX_TINYEXPLOSION = 5;
	public static final int FX_DROPSMOKE = 6;
	public static final int FX_RUNSMOKE = 7;
	public static final int FX_TELEPORT = 8;
	public static final int FX_ITEMPICKUP = 9;
	public static final int FX_EMPELECTRICTY = 10;
	public static final int FX_FLARE = 11;
	public static final int FX_OXYBUBBLES = 12;
	public static final int FX_SCOREPLUME = 13;
	public static final int FX_SHOCKWAVE = 14;
	public static final int FX_PORTAL = 15;
	public static final int FX_1UP = 16;
	public static final int FX_1DOWN = 17;
	public static final int FX_EXPLODELINE = 18;
	public static final int FX_TURRETBUILDUP = 19;

	/**
	 * Column indices into properties; columns 0 to 3 hold the sprite-sheet x and y offset, width
	 * and height, as the table header lists.
	 */
	public static final int propAlpha = 4;
	public static final int propAlphaDecrease = 5;
	public static final int propAnimSpeed = 6;
	public static final int propAnimRotate = 7;
	public static final int propDeleteOffScreen = 8;
	public static final int propFrameAdd = 9;
	public static final int propFrameMax = 10;
	public static final int propFrameLoop = 11;
	public static final int propXSpeed = 12;
	public static final int propYSpeed = 13;
	public static final int propXSpeedAdd = 14;

	public static final int propYSpeedAdd = 15;


	/**
	 * One row per FX_ constant in the same order, so a type value is its row index. Speeds and
	 * accelerations are in 1/16 pixel per tick because positions are kept 16 times larger in
	 * floatX and floatY. A frameAdd of 0 makes a single-frame effect that dies when its first
	 * animSpeed countdown ends; for example FX_ITEMPICKUP lasts 48 updates.
	 */
	private static final int[][] properties={ //  0:xOffset   1:yOffset  2:w   3:h   4:alpha  5:aDecrease 6:animSpeed 7:animRotate   8:deleteOffScreen   9:frameAdd   10:frameMax  11:frameloop  12:XSpeed  13:ySpeed    14:sXadd     15:sYadd
												{0,		22,		12,	12,	255,		0,			6,			0,					1,			12,			96,				0,			0,			-1,			0,			0},			//0		FX_EXPLOSION
												{72,	416,	32,32,	255,		0,			2,			0,					1,			32,			264,			0,			0,			-1,			0,			0},			//1		FX_EXPLOSIONHUGE
												{0,		34,		6,	4,	255,		0,			8,			0,					1,			6,			24,				0,			0,			-1,			0,			0},			//2		FX_EXPLOSIONSPIT
												{25,	14,		6,	5,	255,		0,			300,		0,					1,			0,			0,				0,			0,			-4,			0,			1},			//3		FX_DEBRIS
												{110,	22,		16,	16,	255,		2,			3,			0,					1,			16,			174,			0,			0,			0,			0,			0},			//4		FX_GRAYPUFF
												{78,	14,		4,	4,	255,		0,			6,			0,					1,			4,			102,			0,			0,			-1,			0,			-1},		//5		FX_TINYEXPLOSION
												{196,	23,		12,	9,	200,		2,			4,			0,					1,			12,			244,			0,			-8,			-1,			0,			-1},		//6		FX_DROPSMOKE
												{256,	16,		8,	8,	200,		8,			3,			0,					1,			8,			312,			0,			0,			-1,			0,			0},			//7		FX_RUNSMOKE
												{97,	38,		5,	5,	255,		8,			4,			1,					0,			5,			112,			0,			0,			0,			0,			-1},		//8		FX_TELEPORT
												{33,	57,		9,	9,	255,		0,			48,			0,					0,			0,			0,				0,			0,			-24,		0,			2},			//9		FX_ITEMPICKUP
												{160,	64,		16,8,	230,		0,			2,			0,					1,			0,			0,				0,			0,			0,			0,			0},			//10	FX_EMPELECTRICTY
												{1,		240,	64,	64,	255,		8,			24,			0,					1,			0,			0,				0,			0,			0,			0,			0},			//11	FX_FLARE
												{107,	14,		3,3,	196,		0,			80,			0,					1,			0,			0,				0,			0,			-8,			0,			-1},		//12	FX_OXYBUBBLES
												{0,		0,		0,	0,	255,		0,			64,			0,					1,			0,			0,				0,			0,			-24,		0,			1},			//13	FX_SCOREPLUME
												{192,	352,	32,	32,	190,		2,			96,			0,					0,			0,			0,				0,			0,			0,			0,			0},			//14	FX_SHOCKWAVE
												{309,	291,	24,	24,	200,		16,			2,			0,					0,			0,			0,				0,			0,			0,			0,			0},			//15	FX_PORTAL
												{104,	377,	25,	14,	255,		8,			48,			0,					1,			0,			0,				0,			0,			-32,		0,			1},			//16	FX_1UP
												{130,	377,	19,	9,	255,		8,			48,			0,					1,			0,			0,				0,			0,			-32,		0,			1},			//17	FX_1DOWN
												{73,	414,	61,1,	255,		8,			8,			0,					1,			0,			0,				0,			0,			0,			0,			0},			//18	FX_EXPLODELINE
												{78,	451,	24,	17,	255,		0,			4,			0,					1,			24,			150,			0,			0,			0,			0,			0},			//19	FX_TURRETBUILDUP
												
	};
												
													
	/**
	 * Fixed cells for a score plume with a negative subType, looked up as row -subType; row 0 is
	 * all zeros and a negative subType never selects it.
	 */
	private static final int[][] ScorePlumeProperties={ //  0:xOffset   1:yOffset  2:w   3:h   
											{0,0,0,0},
											{50,320,43,7},
	};
												
	
	
	/**
	 * Alpha times 16, so a fade can be slower than one alpha unit per tick; update recomputes
	 * alpha from it.
	 */
	int alphaFloat;
	int alphaDecrease;
	/**
	 * Extra sprites drawn with the effect: the digits of a numeric score plume or the spinning
	 * halo of an item pickup. Only those two types allocate it here.
	 */
	private Sprite[] mySprites;

	/**
	 * Prepares a pooled instance for a new effect; fields not assigned here or in super.init keep
	 * their values from the effect that last used this object. A negative table width or height
	 * becomes a random size of 1 plus Globals.getRandom of its magnitude.
	 */
	@Override
	public final void init(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World myWorld){
		super.init(mType, aX, aY, mSubType, myPlayer, null);
		alphaDecrease=0;
		spriteSet=0;
		xOffset=properties[myType][propFrameX];
		yOffset=properties[myType][propFrameY];
		w=properties[myType][propW];
		h=properties[myType][propH];
		if (w<0){
			w=-w;
			w=1+Globals.getRandom(w);
		}
		if (h<0){
			h=-h;
			h=1+Globals.getRandom(h);
		}
		
		// The fixed-point copy is taken from the table value at this point, and the fade in update
		// works only from this copy.
		alpha=properties[myType][propAlpha];		alphaFloat=(alpha<<4);
		alphaDecrease=properties[myType][propAlphaDecrease];
		animSpeed=properties[myType][propAnimSpeed];
		// animDelay counts down to the next frame; several types below add subType to it so
		// effects spawned together are staggered.
		animDelay=animSpeed;
		xSpeed=properties[myType][propXSpeed];
		ySpeed=properties[myType][propYSpeed];
		xSpeedAdd=properties[myType][propXSpeedAdd];
		ySpeedAdd=properties[myType][propYSpeedAdd];
		
		switch (myType){
			case FX_PORTAL:
				rotate=subType;
				alpha=180+getMyRandomValue(64);
				break;
			
			case FX_SHOCKWAVE:
				// subType is the direction given to Globals.getCos and getSin, for a speed of
				// magnitude 32, that is 2 px per tick. The branches below pick one of four w-sized
				// cells: one to the right for rightward travel and one below for downward travel.
				xSpeed=(int)(Globals.getCos(subType)*32.0);
				ySpeed=(int)(Globals.getSin(subType)*32.0);
				
				if (xSpeed<0){
					if (ySpeed>0){
						yOffset+=w;
					}
					
				}else{
					xOffset+=w;
					if (ySpeed>0){
						yOffset+=w;
					}
				}
				
			break;
			
			
			case FX_TELEPORT:
				// Starts hidden in state 0 with its Y pinned at startY; update reveals it once the
				// extra subType delay has passed.
				renderPass=Sprite.renderNormal;
				aiState=0;
				visible=false;
				ySpeedAdd=0;
				
				animDelay+=subType;
				startY=floatY;
			break;
			
			case FX_SCOREPLUME:
				// A negative subType shows a fixed label from ScorePlumeProperties; zero or
				// positive shows that number as digits.
				if (subType<0){
					xOffset=ScorePlumeProperties[-subType][0];
					yOffset=ScorePlumeProperties[-subType][1];
					
					w=ScorePlumeProperties[-subType][2];
					h=ScorePlumeProperties[-subType][3];
					
					
				}else{
					// The effect itself stays invisible and only its digit sprites are drawn.
					// Numbers below 100 use 5x7 digits, larger ones 10x14 digits, and at most five
					// digits fit in slots 0 to 4. A subType of 0 leaves every slot null, so
					// nothing is shown. Example: 250 puts 0 in slot 4, 5 in slot 3 and 2 in slot
					// 2.
					visible=false;
					mySprites=new Sprite[5];
					
					// one digit sprite per decimal digit, filled from the right
					int temp=subType;
					int i=4;
					while (temp>0){
						if (subType<100){
							mySprites[i]=new Sprite();
							mySprites[i].xOffset=(temp%10)*5;
							mySprites[i].yOffset=370;
							mySprites[i].w=5;
							mySprites[i].h=7;
						}else{
							mySprites[i]=new Sprite();
							mySprites[i].xOffset=(temp%10)*10;
							mySprites[i].yOffset=377;
							mySprites[i].w=10;
							mySprites[i].h=14;
							
						}
						temp/=10;
						i-=1;
					}
					
				}
			break;
			
			case FX_1DOWN:
			case FX_1UP:
				renderPass=Sprite.renderNormalFront;
			break;
			
			case FX_EMPELECTRICTY:
				// Picks one of four 16x8 cells laid out two by two from the table's base offset.
				switch (Globals.getRandomForcedUnseeded(4)){
					case 0:
					break;
					
					case 1:
						xOffset+=16;
					break;
					case 2:
						yOffset+=8;
					break;
					case 3:
						xOffset+=16;
						yOffset+=8;
					break;
				}
				rotate=Globals.getRandomForcedUnseeded(350);
				
			break;
			
			
			case FX_OXYBUBBLES:
				// update kills the bubble once it rises to y -64 or above; subType shifts xOffset
				// by whole widths to choose the sprite cell.
				targetY=-64;
				xOffset+=(w*subType);
			break;
			
			case FX_EXPLOSIONHUGE:
				// Spawns four FX_EXPLODELINE streaks around the centre of the 32x32 blast, one per
				// diagonal quadrant, each given its angle as subType.
				animDelay+=subType;
				FXEntityList.add(FX_EXPLODELINE,  x+16-Globals.getRandomForcedUnseeded(16), y+16-Globals.getRandomForcedUnseeded(16), -130, null);
				FXEntityList.add(FX_EXPLODELINE,  x+16+Globals.getRandomForcedUnseeded(16), y+16-Globals.getRandomForcedUnseeded(16), -50, null);
				FXEntityList.add(FX_EXPLODELINE,  x+16+Globals.getRandomForcedUnseeded(16), y+16+Globals.getRandomForcedUnseeded(16), 40, null);
				FXEntityList.add(FX_EXPLODELINE,  x+16-Globals.getRandomForcedUnseeded(16), y+16+Globals.getRandomForcedUnseeded(16), 130, null);
				
			break;
			
			case FX_EXPLODELINE:
				w=16+Globals.getRandom(w-16);
				rotate=subType;
			break;
			
			case FX_DROPSMOKE:
				// A positive subType mirrors the puff: the sprite is flipped and horizontal speed
				// and acceleration are negated.
				if (subType>0){
					flipX=true;
					xSpeed=-xSpeed;
					xSpeedAdd=-xSpeedAdd;
				}
				
			break;
			case FX_EXPLOSIONSPIT:
				// targetY is a landing height about 10 px below the spawn point. The random speeds
				// come in steps of 16, that is 1 px per tick, and the extra -24 biases the launch
				// upward; a launch that is still downward gets 48 px more room before landing.
				targetY=y+10+getMyRandomValue(2);
				targetX=(ySpeed>>1);
				ySpeed=-((getMyRandomValue(8)-4)<<4);
				xSpeed=((getMyRandomValue(8)-4)<<4);
				ySpeed-=24;
				if (ySpeed>0){
					targetY+=48;
				}
				rotate=90;
			break;
			
			case FX_EXPLOSION:
			case FX_GRAYPUFF:
				animDelay+=subType;
			break;
			
			
			case FX_DEBRIS:
				rotate=Globals.getRandom(360);
				// Horizontal speed is a random multiple of 8 in either direction. ySpeedAdd keeps
				// the launch strength as a positive value, which update reuses as the next bounce
				// strength rather than as gravity.
				if (getMyRandomValue(100)>50){
					xSpeed=((3+getMyRandomValue(6))<<3);
				}else{
					xSpeed=-((3+getMyRandomValue(6))<<3);
				}
				ySpeed=-((2+getMyRandomValue(4))<<3);
				ySpeedAdd=-ySpeed;
				
				// subType 1 and 2 force rightward and leftward 2x2 specks, 3 is a single pixel
				// with no sideways motion, 4 fades out in update, and any other value keeps the
				// table cell or picks one of three other chunks.
				switch (subType){
					case 1:
					case 2:
						xOffset=6+getMyRandomValue(6);
						yOffset=35;
						w=2;
						h=2;
						xSpeed=(3+Globals.getRandomForcedUnseeded(4))<<3;
						if (subType==2){
							xSpeed=-(3+Globals.getRandomForcedUnseeded(4))<<3;
						}
					break;
					
					case 3:
						xSpeed=0;
						xOffset=91+getMyRandomValue(2);
						yOffset=19+3;
						w=1;
						h=1;
						ySpeed=Globals.getRandomForcedUnseeded(2)<<3;
					break;
					
					
					case 4:
						rotate=getMyRandomValue(350);
						xOffset=6;
						yOffset=365;
						w=5;
						h=4;
					break;
					
					
					
					default:
						switch (getMyRandomValue(4)){
							case 1:
								xOffset=6+26;
								w=4;
								h=4;
							break;
							
							case 2:
								xOffset=6+31;
								w=6;
								h=4;
							break;
							case 3:
								xOffset=6+37;
								w=5;
								h=5;
							break;
						}
					break;
				}
				
				
			break;
			
			case FX_ITEMPICKUP:
				// A 64x64 halo from the flare cell spins around the item; the effect's own cell is
				// the item image from Globals.pickupProperties row subType.
				mySprites=new Sprite[1];
				
				mySprites[0]=new Sprite();
				mySprites[0].xOffset=1;
				mySprites[0].yOffset=240;
				mySprites[0].w=64;
				mySprites[0].h=64;

				
				
				xOffset=Globals.pickupProperties[subType][0];
				yOffset=Globals.pickupProperties[subType][1];
				w=Globals.pickupProperties[subType][2];
				h=Globals.pickupProperties[subType][3];
				
			break;
			
			case FX_TINYEXPLOSION:
				animDelay+=subType;
			break;
			
			
			case FX_TURRETBUILDUP:
				renderPass=Sprite.renderNormalFront;
			break;
		}
		
		
		
		
	}
	
	/**
	 * Runs once per tick for a live effect. On a tick where the frame countdown ends it only
	 * advances the frame and returns, so movement, rotation and per-type logic run only on the
	 * other ticks.
	 */
	@Override
	public final void update(PlayerEntity myPlayer, World myWorld){
		super.update(myPlayer, myWorld);
		
		// The effect dies once it is more than 128 px outside the view.
		if (properties[myType][propDeleteOffScreen]==1){
			if (x<(World.offsetX-128) || y<(World.offsetY-128) || x>(World.offsetX+Render.width+128) || y>(World.offsetY+Render.height+128)){
				died=true;
				return;
			}
		}
		
		// Fade example for FX_RUNSMOKE: alpha 200 gives alphaFloat 3200, and a decrease of 8
		// lowers alpha by one every two ticks, reaching 0 after 400 ticks.
		if (alphaDecrease>0){
			alphaFloat-=alphaDecrease;
			alpha=alphaFloat>>4;
			if (alpha<=0){
				alpha=0;
				died=true;
				return;
			}
		}
		

		
		
		animDelay--;
		if (animDelay<=0){
			animDelay=properties[myType][propAnimSpeed];
			xOffset+=properties[myType][propFrameAdd];
			if (properties[myType][propFrameAdd]==0){
				died=true;
			}
			
			// Example FX_EXPLOSION with subType 0: frames at xOffset 0, 12, ... 96 change every 6
			// ticks; the ninth step reaches 108, past frameMax 96, so with frameLoop 0 it dies
			// after 54 ticks.
			if (xOffset>properties[myType][propFrameMax]){
				if (properties[myType][propFrameLoop]==0){
					died=true;
				}else{
					xOffset=properties[myType][propFrameX];
				}
			}
			return;
		}else{
			// Only FX_TELEPORT has a non-zero table rotation step; the result is wrapped into 0 to
			// 359.
			rotate+=properties[myType][propAnimRotate];
			if (rotate>=360){
				rotate-=360;
			}
			if (rotate<0){
				rotate+=360;
			}
			
			// Debris is left out because doHorizontalPlatform and doVerticalPlatform move it
			// below. Others move in fixed point and then add acceleration to speed, so ySpeed -24
			// with ySpeedAdd 1 stops rising after 24 ticks.
			if (myType!=FX_DEBRIS){
				floatX+=xSpeed;
				floatY+=ySpeed;
				x=(floatX>>4);
				y=(floatY>>4);
				
				xSpeed+=xSpeedAdd;
				ySpeed+=ySpeedAdd;
			}
		}
		
		
		switch (myType){
			case FX_EXPLOSION:
				// Fires while the second frame, one width past the start, is showing and the
				// random value exceeds 30; that frame spans five non-frame ticks, so one explosion
				// can spawn several spits.
				if (xOffset==properties[myType][propFrameX]+w && getMyRandomValue(100)>30){
					FXEntityList.add(FX_EXPLOSIONSPIT, x+getMyRandomValue(w), y+getMyRandomValue(h), 0, null);
				}
			break;
			
			case FX_DEBRIS:
				if (aiCountdown>0){
					aiCountdown-=1;
				}
				
				doHorizontalPlatform(myWorld, true, true, false);
				doVerticalPlatform(myWorld, true, false, false);
				
				// Bounces only once aiCountdown is 0: each ground contact halves sideways speed
				// and relaunches upward at the stored strength, which then halves. Example:
				// strength 24 gives bounces of 24, 12, 6 and 3, after which it drops to 0 and the
				// piece rests.
				if (onGround && aiCountdown==0){
					xSpeed>>=1;
					if (xSpeed>-2 && xSpeed<2){
						xSpeed=0;
					}
					ySpeed=-ySpeedAdd;
					ySpeedAdd>>=1;
					if (ySpeedAdd<2){
						ySpeedAdd=0;
					}
				}
				
				// Holding animDelay at 128 while on screen stops the single-frame countdown, so
				// debris expires only after enough ticks off screen or through the off-screen
				// cull.
				if (onScreen){
					animDelay=128;
				}
				
				// subType 4 fades by 4 alpha per tick directly, since its table alphaDecrease is
				// 0.
				if (subType==4){
					alpha-=4;
					if (alpha<=0){
						alpha=0;
						died=true;
					}
				}
				
				rotate+=(xSpeed>>1);
			break;
			
			case FX_RUNSMOKE:
				if (subType==1){
					rotate+=16;
					if (rotate>=360){
						rotate-=360;
					}
				}else{
					rotate-=16;
					if (rotate<0){
						rotate+=360;
					}
				}
			break;
			
			case FX_TELEPORT:
				// Waits hidden while the subType delay runs. The check at 1 fires one tick before
				// the generic countdown would reach 0, so no frame step happens during the wait;
				// the countdown then restarts and the sprite rises with growing upward speed.
				if (aiState==0){
					floatY=startY;
					alpha=255;
					visible=false;
					if (animDelay<=1){
						visible=true;
						aiState=1;
						animDelay=animSpeed;
						ySpeed=-8;
						y=(floatY>>4);
						ySpeedAdd=-4;
					}
					
				}else{
					//light
					Light.addLight(x+8, y+8, 32, 5, 1, 1, 1, 1);
					
				}
			break;
			
			case FX_1UP:
			case FX_1DOWN:
				// Once the upward speed has run out it stays still until its 48-tick life ends.
				if (ySpeed>=0){
					ySpeed=0;
					ySpeedAdd=0;
				}
			break;
			
			case FX_SCOREPLUME:
				// The plume stops the same way. Digit sprites are placed again every tick, 4 px
				// apart for small digits and 8 px apart for large ones, so slot 4 is the
				// rightmost.
				if (ySpeed>0){
					ySpeed=0;
				}
				if (subType>=0){
					
					for (int i=0; i<=4; i++){
						if (mySprites[i]!=null){
							mySprites[i].y=y;
							if (subType>99){
								mySprites[i].x=x+(i*8);
							}else{
								mySprites[i].x=x+(i*4);
							}
							SpriteList.addSprite(mySprites[i]);
						}
						
					}
				}
			
			break;
			
			case FX_PORTAL:
				//light
				Light.addLight(x+(w>>1), y+(h>>1), 48, 5, 1, 1, 1, 1);
				Light.addLight(x+(w>>1), y+(h>>1), 80, 5, 0.06f, 0f+0.1f, 0.5f+0.2f, 1);
			break;
			
			case FX_SHOCKWAVE:
				// Each non-zero speed grows by 4 per tick away from zero, so the wave speeds up
				// along its direction; a zero component stays zero.
				if (xSpeed<0){
					xSpeed-=4;
				}
				if (ySpeed<0){
					ySpeed-=4;
				}
				if (xSpeed>0){
					xSpeed+=4;
				}
				if (ySpeed>0){
					ySpeed+=4;
				}
				
				// Every 8th world tick it drops debris and a blast with owner 0.
				// World.doExplosion is cleared right after.
				if (World.worldAge%8==0){
					FXEntityList.add(FX_DEBRIS, x+getMyRandomValue(w), y+getMyRandomValue(h), 0, null);
					int b=BulletEntityList.add(BulletEntity.BLAST, x+getMyRandomValue(w)-4, y+getMyRandomValue(h)-4, 32, null, myWorld);
					BulletEntityList.myList[b].myOwner=0;
					World.doExplosion=false;
				}
			break;
			
			case FX_OXYBUBBLES:
				// isSolid receives the pixel position divided by 16. Forcing animDelay to 999
				// keeps the single-frame countdown from ending the bubble.
				if (y>targetY){
					if (World.isSolid(x>>4, y>>4, true)){
						died=true;
					}
				}else{
					died=true;
				}
				animDelay=999;
			break;
				
			case FX_EXPLOSIONSPIT:
				// falls and spins until it lands, then stays put
				switch (aiState){
					case 0:
						if (myType!=FX_EXPLOSIONSPIT){
							animDelay=99;
						}
						alpha=255;
						rotate+=xSpeed;
						if (rotate<0){
							rotate+=359;
						}else if (rotate>359){
							rotate-=360;
						}
						// Gravity of 8 per tick, capped at 256, adds to the table ySpeedAdd of -1
						// applied during movement.
						if (ySpeed<256){
							ySpeed+=8;
						}
						// A true result from doVerticalPlatform counts as landing, and the landed
						// y is kept in targetY.
						if (doVerticalPlatform(myWorld, true, false, false)){
							aiState=1;
							targetY=y;
						}
					return;
					
					case 1:
						y=targetY;
						ySpeed=0;
						xSpeed=0;
					return;
					
					default:
					return;
				}
			
			
			case FX_EMPELECTRICTY:
				rotate=Globals.getRandomForcedUnseeded(350);
				Light.addLight(x+8, y+4, 24, 5, 0, 0.2f, 1, 1);
			break;
			
			case FX_FLARE:
				rotate+=8;
				if (rotate>359){
					rotate-=360;
				}
			break;
			
			case FX_ITEMPICKUP:
				// Centres the 64x64 halo on the item by offsetting half the item size minus 32.
				mySprites[0].x=x+(w>>1)-32;
				mySprites[0].y=y+(h>>1)-32;
				mySprites[0].rotate+=8;
				if (mySprites[0].rotate>359){
					mySprites[0].rotate-=360;
				}
				
				SpriteList.addSprite(mySprites[0]);
				
				if (ySpeed>=0){
					ySpeed=0;
					ySpeedAdd=0;
				}
				
				// Called with subType on every non-frame tick while the effect is alive.
				World.setPickup(subType);
			break;
		}
	
		
		
	}

	/**
	 * Gravity helper: adds 4 per call up to 64 (4 px per tick) and zeroes both speeds once y
	 * reaches targetY; it changes only speeds, and update does the moving.
	 */
	public final void dropToFloor(){
		if (ySpeed<64){
			ySpeed+=4;
		}
		if (y>=targetY){
			ySpeed=0;
			xSpeed=0;
		}
		
	}
	
}
