/*
 * Holds all level state in static fields: a 44 by 36 tile grid, a matching render grid, score and
 * progress counters, camera offsets, message fades and one-frame sound requests.
 * createMonsterEntities turns spawn codes in a layout into entities, and the fixed generators
 * build special rooms; skinIt then picks a sprite for each cell and hardens the outer ring. Each
 * update advances fades, shake, timers and water waves, plays queued sounds, swaps the two
 * collision-box arrays and clears the per-frame requests. A World must be constructed before
 * isSolidBox, addCollisionBox or GenerateHackstation run.
 */
package com.galsaria.meganoid;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.ai.EntitySprite;
import com.galsaria.meganoid.ai.FXEntity;
import com.galsaria.meganoid.ai.FXEntityList;
import com.galsaria.meganoid.ai.MonsterEntityList;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Render;

public class World {
    /**
     * Level size in tiles; coordinates shift by 4 between tiles and pixels throughout, so the map
     * is 704 by 576 pixels.
     */
    public static final int tileMapW=44, tileMapH=36;  //root width and height for levels
    
    /**
     * Row-major grid: cell (x, y) sits at x + y*tileMapW, so (3, 2) is index 91. Tiles 1 to 8 are
     * solid, 9 too when includeSecret is set, 0 is air, and skinTile writes 2 over the outer ring;
     * codes of 10 and up only last until createMonsterEntities replaces them.
     */
    public static final int[] tileMap= new int[tileMapW*tileMapH];
    /**
     * Sprite index per cell chosen by skinTile, indexed like tileMap; skinIt fills it with -1
     * first and air cells keep that value.
     */
    public static final int[] renderMap= new int[tileMapW*tileMapH];
    /**
     * Per-row sway used while isWater, rebuilt every update from a phase that moves 16 steps per
     * frame and 16 more per row.
     */
    public static final int[] waterOffset= new int[tileMapH];
    /**
     * Per-column counterpart of waterOffset, built from the sine of a second phase.
     */
    public static final int[] waterOffsetX= new int[tileMapW];
    public static int score;
    public static int diamonds;
    public static int  totalDiamonds;
    public static boolean gameOver;
    public static boolean gameOverFadeout;
    public static boolean firstHackRoom;
    public static int worldSeconds;
    /**
     * initNewLevel sets this to 1 and update lowers it only when a spawned drone is still alive,
     * so one drone is counted per level unless other code raises it.
     */
    public static int worldSecurityDroneCount;
    public static int labCoatsJumped;
    public static int robotsJumped;
    public static int seedX, seedY, seedZ;
    public static boolean isDark;
    /**
     * Starts at 1; initNewGame looks worldSetting up in Globals.worldOrder with it.
     */
    public static int world;
    public static int worldSetting;
    public static int worldReached;
    public static int nextWorldIsSpecialWorld;
    public static int level;
    public static int PreSpecialLevel;
    public static boolean isHackStation;
    public static int usedHackKeys;
    public static boolean isWater;
    public static int waterOffsetID;
    public static int waterOffsetIDX;
    /**
     * Frame counter raised once per update; the drone spawn check only runs on frames where it is
     * a multiple of 8.
     */
    public static int worldAge;
    public static boolean reachedExit;
    public static boolean inFadeOutLevel;
    public static boolean resetPlayer;
    /**
     * Pixel position where the player appears, set by the first code-57 portal or by the fixed
     * generators; clearAroundPlayer starts from it.
     */
    public static int playerStartX, playerStartY;
    public static int monsterMaxEnergy;
    /**
     * Set to -1 at the end of every update; any other value means code reported a monster's energy
     * since then, which blocks the hostile alert and drone spawns.
     */
    public static int monsterEnergy;
    /**
     * Chapter title fade: the alpha moves toward the target, and when the countdown runs out the
     * target becomes 0.
     */
    public static int showChapterAlpha, showChapterAlphaTarget, showChapterCountdown;
    public static int teleportCountDown;
    
    /**
     * offsetX/Y are the drawn camera position with shake and clamping; the steady pair holds the
     * position before those, so shake never builds up across frames.
     */
    public static int offsetX, offsetY, steadyOffsetX, steadyOffsetY;
    
    /**
     * Frames of shake left; update lowers it by one and picks the shake size from how much
     * remains.
     */
    public static int worldShake;
    public static  int shakeHorizontal, shakeVertical;
    /**
     * Point the camera centres on while CameraTakeOver is true.
     */
    public static int cameraTargetX, cameraTargetY;
    /**
     * doSlowmotion counts frames left; update sets slowmotion to 2 while it runs and to 0
     * otherwise.
     */
    public static int slowmotion, doSlowmotion;
    public static int shopItemsInLevel;
    public static boolean CameraTakeOver;
    /**
     * Frames the camera stays on cameraTarget; update sets CameraTakeOver from it every frame.
     */
    public static int CameraTakeOverCountdown;
    /**
     * Set to 2 by handleCamera while the takeover camera still moves more than 4 pixels per frame
     * on an axis, and counted down in update.
     */
    public static int CameraTakeOverDelayFrame;
    public static boolean CameraBackOnPlayers;
    
    
    /**
     * Two arrays of 128 reused rectangles: boxes added this frame go into one while isSolidBox
     * reads the other, which holds the previous frame's boxes; update swaps the roles.
     */
    public static Rect[][] collisionBoxes;
    /**
     * Index, 0 or 1, of the array being filled this frame.
     */
    private static int currentColBoxArray;
    /**
     * Next free slot in the array being filled; boxes past slot 127 are dropped.
     */
    private static int nextColBoxIDX;
    /**
     * Box hit by the last successful isSolidBox call, or null after a miss.
     */
    public static Rect lastCollisionBox;
    
    /**
     * messageID must be requested anew every frame and is cleared at the end of update;
     * messageIDBuffer keeps the last shown id so it can still be drawn while messageAlpha fades
     * out.
     */
    public static int messageID, messageIDBuffer, messageHackID, messageAlpha, messageX, messageY;
    public static int   messageYRenderH, messageXRenderW;
    /**
     * Same request-and-fade scheme as the plain message, for the shop item label.
     */
    public static int messageShopID, messageShopIDBuffer, messageShopAlpha,messageShopX,messageShopY;
    public static int messageShopPrice;
    public static String messagePrice;

    public static int pickupID, pickupAlpha;

    /**
     * One-frame sound requests: code sets them during a frame and update plays each once and
     * clears it, while doLaser, doJetpack and doElevator keep a loop running only while they are
     * set again each frame. doHostile differs: initNewLevel sets it true and update turns it false
     * once the alert has played.
     */
    public static boolean doDebris, doExplosion, doShoot, doLaser,doElevator,doRobotLaser, doCritterMove, doBotMove,doAlienSpit, doHostile,doJetpack;
    public static boolean inInstructions;
    public static String instructionText;
    public static int instructionButtonID;
    public static int instructionShowDelay;
    public static int blinkLifeBar;
    /**
     * One flag per hack, sized Globals.hackMax by the constructor; GenerateHackstation tries to
     * avoid offering hacks already set here.
     */
    public static boolean[] activeHacks;

    public static boolean savedRobots;
    
    /**
     * Ids accepted by setInstructions; Redcard and Bluecard share one prompt.
     */
    public static final int
        instruction_Buy= 0,
        instruction_NotEnoughDiamonds=1,
        instruction_Smash=2,
        instruction_Greencard=3,
        instruction_NoGreencard=4,
        instruction_OXITANK=5,
        instruction_BOLTNNUT=6,
        instruction_NOBOLTNNUT=7,
        instruction_Redcard=8,
        instruction_Bluecard=9,
        instruction_useItem=10,
        instruction_OpenInventory=11;
    
    public static boolean[] instructionShown;
          
    /**
     * Allocates the collision rectangles and activeHacks before initNewGame, which loops over
     * activeHacks and needs it to exist. All fields are static, so a second World replaces the
     * arrays that every instance shares.
     */
    public World() {
        collisionBoxes= new Rect[2][128];
        for (int i=0;i<collisionBoxes.length;i++) {
            for (int c=0;c<collisionBoxes[i].length;c++) {
                collisionBoxes[i][c]= new Rect();
            }
        }
        
        currentColBoxArray=0;
        lastCollisionBox= null;
        // Only the first array is cleared here; the second becomes the fill target at the first
        // update swap and is cleared then.
        resetCollisionBoxes(currentColBoxArray);
        
        activeHacks= new boolean[Globals.hackMax];

        initNewGame();
    }
    
    /**
     * Resets run-wide progress to world 1, level 1, reading worldSetting from Globals.worldOrder
     * at index 1.
     */
    public final void initNewGame() {
        score=0;
        diamonds=0;
        totalDiamonds=0;
        nextWorldIsSpecialWorld=-1;
        world=1;
        level=1;
        worldSetting=Globals.worldOrder[world];
        isHackStation=false;
        slowmotion=0;
        doSlowmotion=0;
        gameOver=false;
        gameOverFadeout=false;
        savedRobots=false;
        
        // Makes the next GenerateHackstation offer hack 0 in its second slot.
        firstHackRoom=true;
        for (int i=0;i<activeHacks.length;i++) {
            activeHacks[i]=false;
        }
        teleportCountDown=0;
        
    }
    /**
     * Resets per-level flags, fades and timers. It sets isWater to false, so any code that marks a
     * water level has to run after this call.
     */
    public final void initNewLevel() {
        reachedExit=false;
        inFadeOutLevel=false;
        resetPlayer=false;
        slowmotion=0;
        doDebris= false;
        doExplosion=false;
        doShoot=false;
        doLaser=false;
        doElevator=false;
        doRobotLaser=false;
        doCritterMove=false;
        doBotMove=false;
        doAlienSpit=false;
        doHostile=true;
        doJetpack=false;
        
        // The title fades in toward 255. The countdown of 64 cannot reach zero during the 64-frame
        // fade-in: after 63 updates it is 1 and the alpha is 252, and on the next update the fade
        // completes and resets it to 96.
        showChapterAlpha=0;
        showChapterAlphaTarget=255;
        showChapterCountdown= 64;
        messageID=-1;
        messageShopID=-1;
        messageShopIDBuffer=-1;
        messageShopAlpha=0;
        messageAlpha=0;

        pickupID=-1;
        pickupAlpha=0;
        
        // World 2 levels are dark on a roll below 44; world 3 level 3 and world 4 level 1 always
        // are.
        isDark=false;
        if ((world==2 && Globals.getRandom(100)<44) ||
            (world==3 && level==3) ||
            (world==4 && level==1)) {
            isDark=true;
        }
        
        
        isWater=false;
        for (int y=0;y<tileMapH;y++) {
            waterOffset[y]=0;
        }
        for (int x=0;x<36;x++) {
            waterOffsetX[x]=0;
        }
        // At most one counted drone per level unless other code raises it; see update.
        worldSecurityDroneCount=1;
        worldSeconds=0;

    }
    /**
     * Unsets every rectangle of array ar and restarts filling at slot 0, so used slots stay packed
     * from the start and isSolidBox can stop at the first unused one.
     */
    public final void resetCollisionBoxes(int ar) {
        for (int i=0;i<collisionBoxes[0].length;i++) {
            collisionBoxes[ar][i].unset();
        }
        nextColBoxIDX=0;
    }
    /**
     * Adds the sprite's box, shrunk by one pixel on each side and tagged with its UID, to this
     * frame's array. Example: a 16 by 16 sprite at (100, 50) gives corners (101, 51) and (114,
     * 64). When all 128 slots are taken the call does nothing.
     */
    public final void addCollisionBox(EntitySprite source) {
        if (nextColBoxIDX<collisionBoxes[0].length) {
            collisionBoxes[currentColBoxArray][nextColBoxIDX].set(source.x+1, source.y+1, source.x+source.w-2, source.y+source.h-2);
            collisionBoxes[currentColBoxArray][nextColBoxIDX].myType= source.getUID();
            nextColBoxIDX++;
        }
    }
    /**
     * Adds only the bottom bottomUpsize pixels of the sprite at full width, e.g. y 50, h 24 and
     * bottomUpsize 4 cover rows 70 to 74; the same full-array rule applies.
     */
    public final void addCollisionBox(EntitySprite source, int bottomUpsize) {
        if (nextColBoxIDX<collisionBoxes[0].length) {
            collisionBoxes[currentColBoxArray][nextColBoxIDX].set(source.x, source.y+source.h-bottomUpsize, source.x+source.w, source.y+source.h);
            collisionBoxes[currentColBoxArray][nextColBoxIDX].myType= source.getUID();
            nextColBoxIDX++;
        }        
    }
    /**
     * Tests a pixel point against the previous frame's boxes, skipping those tagged with ignoreUID
     * so an entity can ignore its own box. Edges count as inside. The scan ends at the first
     * unused slot or after 128 slots; a hit stores the box in lastCollisionBox, which each call
     * first resets to null.
     */
    public final boolean isSolidBox(int x, int y, int ignoreUID) {
        int i=0;
        lastCollisionBox=null;
        // checks against the boxes collected during the previous frame
        int arrayIdx= 1-currentColBoxArray;
        while (collisionBoxes[arrayIdx][i].inUse==true) {
            Rect target= collisionBoxes[arrayIdx][i];
            if (target.myType != ignoreUID) {
                if (x>=target.left && x<=target.right && y>=target.top && y<=target.bottom) {
                    lastCollisionBox= collisionBoxes[1-currentColBoxArray][i];
                    return true;
                }
            }
            i++;
            if (i>=collisionBoxes[1-currentColBoxArray].length) {
                return false;
            }
        }
        return false;
    }
    


    /**
     * No bounds check: x and y must lie inside the map, or the write lands in another row or
     * throws; x 44 with y 0 writes cell (0, 1).
     */
    public static final void putTile(int x, int y, int tile) {
        tileMap[x+y*tileMapW]= tile;
    }
    /**
     * Fills the w by h block from (x, y) without bounds checks; a w or h of zero or less writes
     * nothing.
     */
    public static final void putArea(int x, int y, int w, int h, int tile) {
        for (int xx=x;xx<x+w;xx++) {
            for (int yy=y;yy<y+h;yy++) {
                tileMap[xx+yy*tileMapW]= tile;
            }
        }
    }
    public static final void setTile(int x, int y, int tile) {
        tileMap[x+y*tileMapW]= tile;
    }
    /**
     * Cells outside the map read as tile 1, so probes at the edge see a wall instead of failing.
     */
    public static final int getTile(int x, int y) {
        if (x<0) return 1;
        if (y<0) return 1;
        if (x>tileMapW-1) return 1;
        if (y>tileMapH-1) return 1;
        return tileMap[x+y*tileMapW];
    }
    /**
     * Outside the map counts as solid. Tiles 1 to 8 are solid and includeSecret extends that to 9;
     * air and codes of 10 and up never are, so tile 9 only blocks when includeSecret is true.
     */
    public static final boolean isSolid(int x, int y, boolean includeSecret) {
        int maxTile= 8;
        if (includeSecret) maxTile=9;
        if (x<0) return true;
        if (y<0) return true;
        if (x>tileMapW-1) return true;
        if (y>tileMapH-1) return true;
        int tile= tileMap[x+y*tileMapW];
        if (tile>0 && tile<= maxTile) {
            return true;
        }
        return false;
    }
    /**
     * Blasts a block 3 wide and 4 high around tile (myX, myY), from one row above to two rows
     * below. Only tile 1 is removed and never in the outermost row or column, so tile 2 and the
     * map edge stay. Each removed tile gets one large explosion with a delay growing 4, 8, 12 and
     * so on, plus eight debris pieces.
     */
    public final void explodeTiles(int myX, int myY) {
        int i;
        int explodeDelay=4;
        
        for (int x=myX-1; x<=myX+1; x++) {
            for (int y=myY-1; y<=myY+2; y++) {
                if (getTile(x,y)==1) {
                    if (x>0 && y>0 && x<tileMapW-1 && y<tileMapH-1) {
                        tileMap[x+y*tileMapW]= 0;
                        // The explosion is placed 16 pixels up and left of the tile corner plus a
                        // random amount; tile (5, 6) has its corner at (80, 96), so the base is
                        // (64, 80).
                        FXEntityList.add(FXEntity.FX_EXPLOSIONHUGE, (x<<4)-16+Globals.getRandomForcedUnseeded(16), (y<<4)-16+Globals.getRandomForcedUnseeded(16), explodeDelay, null);
                        explodeDelay += 4;
                        for (i=0; i<8; i++) {
                            FXEntityList.add(FXEntity.FX_DEBRIS, (x<<4)+Globals.getRandomForcedUnseeded(16), (y<<4)+Globals.getRandomForcedUnseeded(16),0, null);
                        }
                    }
                }
            }
        }
        
        // Re-skins the whole block only after every removal, so each cell sees its final
        // neighbours.
        for (int x=myX-1; x<=myX+1; x++) {
            for (int y=myY-1; y<=myY+2; y++) {
                skinTile(x,y);
            }
        }
        
        // update plays the wall explosion sound once and clears this.
        doDebris= true;
    }

    /**
     * Resolves optional tiles in place: codes above 500 become air on a roll below 50 or else lose
     * 500, so 512 becomes 0 or 12; codes 301 to 500 become air on a roll below 66 or else lose
     * 300, so 310 becomes 0 or 10. createMonsterEntities applies the same rule to each cell it
     * scans.
     */
    public static final void probability() {
        int tile;
        int maxTile=0;

        for (int x=0; x<tileMapW; x++) {
		for (int y=0; y<tileMapH; y++) {
			tile= getTile(x,y);
                            if (tile > 500) {
                                if (Globals.getRandom(100) < 50) {
                                    tile= maxTile;
                                } else {
                                    tile -= 500;
                                }
                            } else if (tile > 300) {
                                if (Globals.getRandom(100) < 66) {
                                    tile= maxTile;
                                } else {
                                    tile -= 300;
                                }
                            }
                            setTile(x,y,tile);
                        }
                    }
                }
    /**
     * Scans tileMap top to bottom, left to right, resolving optional codes as probability does and
     * turning each spawn code into monsters through MonsterEntityList.add. Chances depend on
     * world, level, worldSetting, isWater and the player's inventory. After a cell is handled, any
     * code of 10 or more becomes maxTile, which is 0 except for code 25. The has flags limit each
     * special spawn to one per call.
     */
    public final void createMonsterEntities(PlayerEntity myPlayer) {
        int tile;
        int maxTile= 0;
        int m;
        int tx,tx2;
        int ty;
        int ritem1, ritem2, ritem3;
        int r,chance;
        
        boolean hasOxyShortcut=false;
        boolean hasRoboShort=false;
        boolean hasBFDCrate=false;
        boolean hasMeganoid=false;
        boolean firstPortal= true;
        boolean hasBOLTNUT= false;
        boolean hasALIENARTIFACE= false;
        
        shopItemsInLevel=0;
        for (int y=0; y<tileMapH; y++) {
            for (int x=0; x<tileMapW; x++) {
                tile= getTile(x,y);
                // Reset for every cell so only code 25 leaves a solid tile.
                maxTile=0;
                if (tile > 500) {
                    if (Globals.getRandom(100) < 50) {
                        tile= maxTile;
                    } else {
                        tile -= 500;
                    }
                    // Written back so the map holds the resolved value even when it is below 10
                    // and no case applies.
                    tileMap[x+y*tileMapW]= tile;
                } else if (tile > 300) {
                    if (Globals.getRandom(100) < 66) {
                        tile= maxTile;
                    } else {
                        tile -= 300;
                    }
                    tileMap[x+y*tileMapW]= tile;
                }
                
                // tiles of 10 and up spawn entities and are cleared afterwards
                switch(tile) {
                    case 10:
                        // Spawns only in worlds 2 and 3: world 2 needs a roll below 25 and then
                        // below 50, world 3 only the 50 roll. Skipped in worldSetting 7 and on
                        // water levels.
                        if (world>1 && worldSetting!=7 && !isWater) {
                            if (world > 2 || Globals.getRandom(100) < 25) {
                                if (Globals.getRandom(100) < 50) {
                                    if (world<4) {
                                        MonsterEntityList.add(1, x << 4, y << 4, 0, null, this);
                                    }
                                }
                            }
                        }
                        break;
                    case 11:
                        // Monster 3 only appears when the cell below is tile 1.
                        if (getTile(x,y+1)==1) {
                            MonsterEntityList.add(3, x << 4, y << 4, 0, null, this);
                        }
                        break;
                    case 12:
                        if (worldSetting!=7) {
                            // The threshold is 10 + world*40: 50 in world 1, 90 in world 2 and 130
                            // from world 3 on.
                            if ( Globals.getRandom(100) <10+((world)*40)) {
                                // On water levels the same cell gets a piranha draw instead.
                                if (isWater) {
                                    addPiranha(x << 4, y << 4);
                                } else {
                                    MonsterEntityList.add(4, x << 4, y << 4, 0, null, this);
                                }
                            }
                        }
                        break;
                    case 13:
                        if (worldSetting!=7) {
                            if ( Globals.getRandom(100) <10+((world)*40)) {
                                if (isWater) {
                                    addPiranha(x << 4, y << 4);
                                } else {
                                        MonsterEntityList.add(5, x << 4, y << 4, 0, null, this);
                                    }
                                }
                            }
                        break;
                    case 14: // turret
                        // worldSetting 2 never gets turret 9; elsewhere it is skipped on water, in
                        // worldSetting 7, and in world 1 unless a roll below 25 passes.
                        if (worldSetting!=2) {
                            if (worldSetting!=7 && !isWater && (world>1 || Globals.getRandom(100)<25)) {
                                MonsterEntityList.add(9, x << 4, y << 4, 0, null, this);
                            } else {
Globals.debug("skipped turret placement");
                            }
                        }
                        break;
                    case 15: // loot
                        if (isWater) {
                            addPiranha(x << 4, y << 4);
                        } else {
                            // In worldSetting 7 level 2 the first code-15 cell with a non-solid
                            // cell to its right gets crate 37; later cells take the normal loot
                            // rolls.
                            if (!isSolid(x+1,y,false) && worldSetting==7 && (level==2 && !hasBFDCrate)) {
                                MonsterEntityList.add(37, (x << 4) + 1, y << 4, Globals.pickRandomLoot(), null, this);
                                hasBFDCrate=true;
                            } else {
                                // Otherwise 8 percent become crate 38 and the rest a type 11
                                // pickup, forced once per level to item 18 in world 2 level 2 or
                                // item 19 in world 1 level 3 when the player lacks it and a roll
                                // above 50 passes.
                                if (Globals.getRandom(100)<8) {
                                    MonsterEntityList.add(38, (x << 4)+1, y << 4, Globals.pickRandomLoot(), null, this);
                                } else {
                                    if (world==2 && level==2 && !myPlayer.hasInventory(18) && Globals.getRandom(100)>50 && !hasBOLTNUT  ) {
                                        MonsterEntityList.add(11, (x << 4)+1, y << 4, 18, null, this);
                                        hasBOLTNUT=true;
                                    } else if (world==1 && level==3 && !myPlayer.hasInventory(19) && Globals.getRandom(100)>50 && !hasALIENARTIFACE) {
                                        MonsterEntityList.add(11, (x << 4)+1, y << 4, 19, null, this);
                                        hasALIENARTIFACE=true;
                                    } else {
                                        MonsterEntityList.add(11, (x << 4)+1, y << 4, Globals.pickRandomLoot(), null, this);
                                    }
                                }
                            }
                        }
                        break;
                    case 16: // small stationary, only for non-water levels
                        if (!isWater && worldSetting!=7) {
                            // In world 3 outside worldSetting 6, a player holding item 19 gets
                            // monster 35 one tile to the right; otherwise monster 12 or 13 with
                            // even odds.
                            if (myPlayer.hasInventory(19) && worldSetting!=6 && world==3) {
                                MonsterEntityList.add(35, (x+1) << 4, y << 4, 0, null, this);
                            } else {
                                r= Globals.getRandom(2);
                                switch(r) {
                                    case 0:
                                        MonsterEntityList.add(12, x << 4, y << 4, 0, null, this);
                                        break;
                                    case 1:
                                        MonsterEntityList.add(13, x << 4, y << 4, 0, null, this);
                                        break;
                                }
                            }
                        }
                        break;
                    case 17:
                        if (worldSetting!=7) {
                            // Passes from world 3 on, in world 2 on a roll below 10, and always in
                            // worldSetting 6; world 1 needs worldSetting 6.
                            if (world>2 || (world>1 && Globals.getRandom(100)<10 && world<4) || worldSetting==6) {
                                if (isWater) {
                                    addPiranha(x << 4, y << 4);
                                } else {
                                    if (worldSetting==7) {
                                        MonsterEntityList.add(32, x << 4, y << 4, 0, null, this);
                                    } else {
                                        MonsterEntityList.add(14, x << 4, y << 4, 0, null, this);
                                    }
                                }
                            }
                        }
                        break;
                    case 18:
                        if (isWater) {
                            addPiranha(x << 4, y << 4);
                        } else {
                            if (worldSetting==7) {
                                MonsterEntityList.add(32, x << 4, y << 4, 0, null, this);
                            } else {
                                // Nothing spawns here once savedRobots is set; monster 16 comes in
                                // world 3, worldSetting 6 or on a roll below 25, else 34.
                                if (!savedRobots) {
                                    if ( world==3 || worldSetting==6 || Globals.getRandom(100)<25) {
                                        MonsterEntityList.add(16, x << 4, y << 4, 0, null, this);
                                    } else {
                                        MonsterEntityList.add(34, x << 4, y << 4, 0, null, this);
                                    }
                                }
                            }
                        }
                        break;
                    case 20: // shop
                        // Builds a shop: monster 17, then three type 15 items at 7, 34 and 64
                        // pixels right of the cell, each with targetX 95 pixels right of it.
                        if (!isWater && worldSetting!=7 ) {
                            m=MonsterEntityList.add(17, x << 4, y << 4, 0, null, this);
                            // Reads the shop's y back from the list so the items share the value
                            // add stored.
                            ty= MonsterEntityList.myList[m].y;
                            tx2= (x<<4)+95;
                            ritem1=-1;
                            ritem2=-1;
                            ritem3=-1;
                            // Re-rolls until all three items differ; picks 4, 4, 9, 4, 6 give 4, 9
                            // and 6. The loops only end if pickRandomShopLoot can return at least
                            // three distinct values.
                            ritem1= Globals.pickRandomShopLoot();
                            ritem2= ritem1;
                            while(ritem2==ritem1) {
                                ritem2= Globals.pickRandomShopLoot();
                            }
                            ritem3= ritem1;
                            while(ritem3==ritem1 || ritem3==ritem2) {
                                ritem3= Globals.pickRandomShopLoot();
                            }
                            
                            tx=(x<<4)+7;
                            m=MonsterEntityList.add(15, tx, ty, ritem1, null, this);
                            MonsterEntityList.myList[m].targetX= tx2;
                            
                            tx=(x<<4)+34;
                            m=MonsterEntityList.add(15, tx, ty, ritem2, null, this);
                            MonsterEntityList.myList[m].targetX= tx2;
                            
                            tx=(x<<4)+64;
                            m=MonsterEntityList.add(15, tx, ty, ritem3, null, this);
                            MonsterEntityList.myList[m].targetX= tx2;
                            
                            // Set to 3 only here and back to 0 at the start of each scan.
                            shopItemsInLevel=3;
                        }
                        break;
                    case 21:
                        if (isWater) {
                            addPiranha(x << 4, y << 4);
                        } else {
                            // About one cell in five spawns, as the roll must exceed 80. Monster
                            // 19 replaces 18 on a further roll below 10 in world 3, below 50 in
                            // world 4, or always in worldSetting 6.
                            if (Globals.getRandom(100)>80 ) {
                                if ((world==3 && Globals.getRandom(100)<10) || (world==4 && Globals.getRandom(100)<50) || isWater || worldSetting==6) {
                                    MonsterEntityList.add(19, x << 4, y << 4, 0, null, this);
                                } else {
                                    MonsterEntityList.add(18, x << 4, y << 4, 0, null, this);
                                }
                            }
                        }
                        break;
                    case 22:
                        if (worldSetting!=7) {                        
                            // r starts from getRandom(5) and the checks below can override it; the
                            // last match wins, so the world 1 override to 5 beats the inventory
                            // ones. Any r without a case, including 0, gives monster 22.
                            r= Globals.getRandom(5);
                            if ((myCanvas.myPlayer.hasInventory(17)  && world<4)) {
                                r=3;
                            }
                            if ((myCanvas.myPlayer.hasInventory(18))  && (world==2)) {
                                r=4;
                            }
                            if (world==1 && !hasMeganoid && !myPlayer.hasInventory(28) && Globals.getRandom(100)<15) {
                                r=5;
                            }
                            switch(r) {
                                case 1:
                                    MonsterEntityList.add(23, x << 4, y << 4, 0, null, this);
                                    break;
                                case 2:
                                    MonsterEntityList.add(24, x << 4, y << 4, 0, null, this);
                                    break;
                                case 3:
                                    MonsterEntityList.add(25, x << 4, y << 4, 0, null, this);
                                    // Adds one type 28 object with extra 1 two tiles to the right,
                                    // once per level, when the player carries item 17.
                                    if (!isWater && myPlayer.hasInventory(17) && !hasOxyShortcut && world<4) {
Globals.debug("adding oxy tank");
                                        hasOxyShortcut=true;
                                        MonsterEntityList.add(28, (x << 4)+32, y << 4, 1, null, this);
                                    }
                                    break;
                                case 4:
                                    MonsterEntityList.add(30, x << 4, y << 4, 0, null, this);
                                    // Same once-per-level rule for extra 2 with item 18, skipped
                                    // once savedRobots is set or in worldSetting 6.
                                    if (!isWater && !hasRoboShort && myCanvas.myPlayer.hasInventory(18) && !savedRobots&& worldSetting!=6 ) {
                                        MonsterEntityList.add(28, x << 4, y << 4, 2, null, this);
                                        hasRoboShort=true;
                                    }
                                    break;
                                case 5:
                                    // hasMeganoid allows one monster 42 per level; on a roll below
                                    // 75 it also drops item 28 if the player lacks it.
                                    MonsterEntityList.add(42, x << 4, y << 4, 0, null, this);
                                    hasMeganoid=true;
                                    if (!myPlayer.hasInventory(28) && Globals.getRandom(100)<75) {
                                        MonsterEntityList.add(11, (x << 4) + 1, y << 4, 28, null, this);
                                    }
                                    break;
                                default:
                                    MonsterEntityList.add(22, x << 4, y << 4, 0, null, this);
                                    break;
                            }
                        }
                        break;
                    case 23:
                        // Always from world 4 on; in world 3 only on a roll below 5.
                        if (world>3 || (world>2 && Globals.getRandom(100)<5)) {
                            if (isWater) {
                                addPiranha(x << 4, y << 4);
                            } else {
                                MonsterEntityList.add(26, x << 4, y << 4, 0, null, this);
                            }
                        }
                        break;
                    case 24:
                        // Always from world 4 on and in worldSetting 7; in worlds 2 and 3 on a
                        // roll below 5. Placed 12 pixels above the cell.
                        if (world>3 || (world>1 && Globals.getRandom(100)<5) || worldSetting==7) {
                            MonsterEntityList.add(27, x << 4, (y << 4)-12, 0, null, this);
                        }
                        break;
                    case 25: // leaves a solid tile behind
                        // maxTile 1 makes the cell solid after the switch.
                        MonsterEntityList.add(8, x << 4, y << 4, 0, null, this);
                        maxTile=1;
                        break;
                    case 26:
                        // Roll below 60, and only in columns left of 37.
                        if (Globals.getRandom(100)<60 && x<37) {
                            MonsterEntityList.add(43, x << 4, y << 4, 0, null, this);
                        }
                        break;
                    case 50:
                        if (worldSetting!=7 && worldSetting!=6) {
                            if (isWater) {
                                addPiranha(x << 4, y << 4);
                            } else {
                                MonsterEntityList.add(2, x << 4, y << 4, 0, null, this);
                            }
                        }
                        break;
                    case 51:
                        if (isWater) {
                            addPiranha(x << 4, y << 4);
                        } else {
                            MonsterEntityList.add(6, x << 4, y << 4, 0, null, this);
                        }
                        break;
                    case 52:
                        MonsterEntityList.add(7, x << 4, y << 4, 0, null, this);
                        break;
                    case 53:
                    case 54:
                    case 55:
                        // fewer spawns the more of these items the player carries
                        chance= 45 + (world)*10;
                        if (myPlayer.hasInventory(3)) {
                            chance -= 20;
                        }
                        if (myPlayer.hasInventory(5)) {
                            chance -= 10;
                        }
                        if (myPlayer.hasInventory(4)) {
                            chance -= 10;
                        }
                        if (Globals.getRandom(100)<=chance) {
                            // Extra value is 3 plus getRandom(3).
                            MonsterEntityList.add(7, x << 4, y << 4, (3+Globals.getRandom(3)), null, this);
                        }
                        break;
                    case 56:
                        // Half the time becomes code 52 and spawns its monster now; otherwise
                        // becomes tile 1, which stays because it is below 10.
                        if (Globals.getRandom(100)<50) {
                            tile= 52;
                            // this cell is already scanned, so code 52's monster is added here
                            MonsterEntityList.add(7, x << 4, y << 4, 0, null, this);
                        } else {
                            tile=1;
                        }
                        // For 52 the check after the switch then clears the cell to air.
                        tileMap[x+y*tileMapW]= tile;
                        break;
                    case 57: // spawn point, later ones are exits
                        // Scan order makes the topmost, then leftmost, code-57 cell the start
                        // portal with extra 0; the player appears 8 pixels right of its left edge.
                        if (firstPortal) {
                            firstPortal=false;
                        MonsterEntityList.add(10, x << 4, y << 4, 0, null, this);
                        playerStartX=(x << 4)+8;
                        playerStartY=y << 4;
                        } else {
                        // Each later portal gets extra 1; in worldSetting 7 level 3 each also gets
                        // monster 33 two tiles to its left.
                        MonsterEntityList.add(10, x << 4, y << 4, 1, null, this);
                            if (worldSetting==7 && level==3) {
                                MonsterEntityList.add(33, (x << 4)-32, y << 4, 0, null, this);
                            }
                        }
                        break;
                }
                // Codes of 10 and up without a case are cleared too, with no spawn.
                if (tile>=10) {
                    tileMap[x+y*tileMapW]= maxTile;
                }
            }
        }
    }
    /**
     * Water spawn: monster 29 on a roll below 30, otherwise monster 7; passes null where the
     * instance methods pass this.
     */
    private static final void addPiranha(int mX, int mY) {
        if (Globals.getRandom(100)<30) {
            MonsterEntityList.add(29, mX, mY, 0, null, null);
        } else {
            MonsterEntityList.add(7, mX, mY, 0, null, null);
        }
    }
    
    /**
     * Blanks renderMap to -1, then skins each cell; skinTile rewrites the outer ring to tile 2, so
     * this belongs after the layout is final.
     */
    public static final void skinIt() {
        
        for (int x=0; x<tileMapW; x++) {
            for (int y=0; y<tileMapH; y++) {
                renderMap[x+y*tileMapW]= -1;
            }
        }
        
        for (int x=0; x<tileMapW; x++) {
            for (int y=0; y<tileMapH; y++) {
                skinTile(x,y);
            }
        }
        
        
    }
    /**
     * Picks renderMap for one cell from its tile and its four neighbours; air is left untouched
     * and tile 2 always draws as 14. Cells two or more from every edge get a shape from which
     * neighbours are exactly tile 0, then a random variant; cells in the outer two rings become
     * tile 2 with an edge sprite.
     */
    public static final void skinTile(int x, int y) {
        if (x<0) return;
        if (y<0) return;
        if (x>tileMapW-1) return;
        if (y>tileMapH-1) return;
        
        if (getTile(x,y)==0) return; // AIR
        
        if (getTile(x,y)==2) {
            renderMap[x+y*tileMapW]=14;
            return;
        }
        
        // Interior here means columns 2 to 41 and rows 2 to 33.
        if (x>1 && y>1 && x<tileMapW-2 && y<tileMapH-2) {
            int rendertile=9;

            // A block whose four neighbours are all non-solid draws as 3; neighbours with codes of
            // 10 and up count as non-solid for this test but not as air in the checks below.
            if (x>0 && y>0 && x<tileMapW-1 && y<tileMapH-1 && 
                !isSolid(x-1,y,false) &&
                !isSolid(x,y-1,false) &&
                !isSolid(x,y+1,false) &&
                !isSolid(x+1,y,false)) {
                    
                renderMap[x+y*tileMapW]= 3;
                return;
            }

            // Air above is checked first: air above and left only gives 0, above, left and right
            // gives 11, and above, left and below gives 4 because the below check comes last.
            if (y>0 && getTile(x,y-1)==0) {      // FREETILE ABOVE
                rendertile=1;
                if (x>0 && getTile(x-1,y)==0) { // FREE TILE LEFT
                    rendertile=0;
                    if (x<tileMapW && getTile(x+1,y)==0) { // FREE TILE RIGHT TOO
                        rendertile=11;
                    }
                    if (y<tileMapH && getTile(x,y+1)==0) { // FREE TILE UNDERNEATH TOO
                        rendertile=4;
                    }
                    
                } else if (x<tileMapW && getTile(x+1,y)==0) { // FREE TILE RIGHT
                    rendertile=2;
                    if (y<tileMapH && getTile(x,y+1)==0) { // FREE TILE UNDERNEATH TOO
                        rendertile=5;
                    }

                } else if (y<tileMapH && getTile(x,y+1)==0) { // FREE TILE UNDERNEATH
                    rendertile=6;

                }
            } else if (y<tileMapH && getTile(x,y+1)==0) {    // FREE UNDERNEATH
                rendertile=17;
                if (x>0 && getTile(x-1,y)==0) {             // FREE UNDERNEATH + LEFT
                    rendertile=16;
                    if (x<tileMapW && getTile(x+1,y)==0) { // FREE UNDERNEATH + LEFT + RIGHT
                        rendertile=7;
                    }
                } else if (x<tileMapW && getTile(x+1,y)==0) { // FREE UNDERNEATH + RIGHT
                    rendertile=18;
                }
            } else if (x>0 && getTile(x-1,y)==0) { // LEFT
                rendertile=8;
                if (x<tileMapW && getTile(x+1,y)==0) { // LEFT + RIGHT
                    rendertile=12;
                }
            } else if (x<tileMapW && getTile(x+1,y)==0) { // RIGHT
                rendertile=10;
            }
            // column randomizer. simple braindead
            if ( (rendertile==1 || rendertile==3 || rendertile==6 || rendertile==8 || rendertile==10 || rendertile==12 || rendertile==17)
                && Globals.getRandomForcedUnseeded(100)<16) {
                // Listed shapes get the +48 variant on a roll below 16; all other cases, including
                // a failed 16 roll, get +24 on a roll above 50, so shape 8 can end as 56, 32 or 8.
                rendertile+=48;
            } else {
                if (Globals.getRandomForcedUnseeded(100)>50) {
                    rendertile+=24;
                    
                }
            }

            renderMap[x+y*tileMapW]= rendertile;
            return;
        }
        // outer border, turned into unbreakable tiles
        int rendertile=19;
        // Checks run column 1, column 42, row 1, row 34 in that order, so corner (1, 1) gets 21;
        // cells matching none, such as (0, 5), keep 19. Half the time the sprite shifts by 24.
        if (x==1)
        rendertile=21;
        else if (x==tileMapW-2)
            rendertile=20;
        else if (y==1)
            rendertile=22;
        else if (y==tileMapH-2)
            rendertile=23;
        if (Globals.getRandomForcedUnseeded(100)>50) {
            rendertile+=24;
        }
        renderMap[x+y*tileMapW]= rendertile;
        // Border cells become tile 2, which explodeTiles never removes.
        tileMap[x+y*tileMapW]= 2;
        return;

    }

    /**
     * Eases the camera from its unshaken position: toward cameraTarget by an eighth of the gap
     * during a takeover, else toward a point 8 and 10 pixels into the player sprite by a quarter.
     * With Render.width 320 and player x 400 the goal is 408 - 160 = 248; from offsetX 200 the
     * step is 48 >> 2 = 12. The result is saved as steady, then shake is added and the view
     * clamped to the map.
     */
    public final void handleCamera(PlayerEntity tmpPlayer) {
        int tx, xSpeed, ty, ySpeed;
        
        offsetX= steadyOffsetX;
        offsetY= steadyOffsetY;
        
        if (CameraTakeOver) {
            CameraBackOnPlayers=false;
            xSpeed= ((cameraTargetX-(Render.width>>1)) - offsetX)>>3;
            ySpeed= ((cameraTargetY-(Render.height>>1)) - offsetY)>>3;
            // Any step over 4 pixels on an axis holds CameraTakeOverDelayFrame at 2, so it reaches
            // 0 only two updates after the camera has nearly settled.
            if (xSpeed<-4 || xSpeed>4 || ySpeed<-4 || ySpeed>4) {
                CameraTakeOverDelayFrame=2;
            }
            offsetX+= xSpeed;
            offsetY+= ySpeed;
            
        } else {
            tx= (tmpPlayer.x+8);
            ty= (tmpPlayer.y+10);
            xSpeed = (tx-(Render.width>>1)-offsetX)>>2;
            ySpeed = (ty-(Render.height>>1)-offsetY) >>2;

            offsetX += xSpeed;
            offsetY += ySpeed;
        }
        // Saved before shake and clamping so neither carries into the next frame's easing.
        steadyOffsetX= offsetX;
        steadyOffsetY= offsetY;

        offsetX+= shakeHorizontal;
        offsetY+= shakeVertical;
        // The upper clamps run last, so they win when the view is larger than the 704 by 576 pixel
        // map.
        if (offsetX<0) offsetX=0;
        if (offsetY<0) offsetY=0;
        if (offsetX> (tileMapW<<4) -Render.width) offsetX= (tileMapW<<4)-Render.width;
        if (offsetY> (tileMapH<<4) -Render.height) offsetY= (tileMapH<<4)-Render.height;
        
    }
    /**
     * Snaps the camera straight onto the player with the same centre point and clamps, and stores
     * it as steady so the next handleCamera eases from there.
     */
    public final static void focusCameraOnPlayer(PlayerEntity myPlayer) {

        int tx= (myPlayer.x+8);
        int ty= (myPlayer.y+10);

        offsetX= tx-(Render.width>>1);
        offsetY= ty-(Render.height>>1);
        if (offsetX<0) offsetX=0;
        if (offsetY<0) offsetY=0;
        if (offsetX> (tileMapW<<4) -Render.width) offsetX= (tileMapW<<4)-Render.width;
        if (offsetY> (tileMapH<<4) -Render.height) offsetY= (tileMapH<<4)-Render.height;
        
        steadyOffsetX= offsetX;
        steadyOffsetY= offsetY;

    }

    /**
     * Per-frame world step. The request values messageID, messageShopID, pickupID and monster
     * energy are read first to drive fades and checks and reset at the end, so callers have to set
     * them again before each update to keep them active.
     */
    public final void update(PlayerEntity tmpPlayer) {
        int tx;
        
        messageYRenderH= Render.height;
        messageXRenderW= Render.width;
        
        if (blinkLifeBar>0) {
            blinkLifeBar--;
        }
        
        // The shop label fades by 16 per update, so 0 to 255 takes 16 updates; the buffer keeps
        // the last item id until the fade reaches 0.
        if (messageShopID<0) {
            messageShopAlpha-= 16;
            if (messageShopAlpha<=0) {
                messageShopAlpha=0;
                messageShopIDBuffer=-1;
            }
        } else {
            messageShopIDBuffer=messageShopID;
            messageShopAlpha+= 16;
            if (messageShopAlpha>255) {
                messageShopAlpha=255;
            }
        }
        if (messageID<0) {
            messageAlpha-=16;
            if (messageAlpha<=0) {
                messageAlpha=0;
                messageIDBuffer=-1;
            }
        } else {
            messageIDBuffer= messageID;
            messageAlpha+= 16;
            if (messageAlpha>255) {
                messageAlpha=255;
            }
        }
        
        // Fades the title in by 4 and out by 6 per update; reaching full alpha restarts the
        // countdown at 96, after which the target drops to 0.
        if (showChapterAlpha<showChapterAlphaTarget) {
            showChapterAlpha+= 4;
            if (showChapterAlpha >= showChapterAlphaTarget) {
                showChapterAlpha=showChapterAlphaTarget;
                showChapterCountdown=96;
            }
        } else if (showChapterAlpha>showChapterAlphaTarget) {
            showChapterAlpha-= 6;
            if (showChapterAlpha <= showChapterAlphaTarget) {
                showChapterAlpha=showChapterAlphaTarget;
            }
        }
        if (showChapterCountdown>0) {
            showChapterCountdown--;
            if (showChapterCountdown==0) {
                showChapterAlphaTarget=0;
            }
        }
        
        if (doSlowmotion>0) {
            doSlowmotion--;
            slowmotion=2;
        } else {
            slowmotion=0;
        }
        
        // Plays the alert once per level when worldSeconds reaches 120, no monster energy was
        // reported since the last update, and the level is neither water nor worldSetting 7.
        if (worldSeconds>=120 && doHostile && !isWater   && worldSetting!=7 && monsterEnergy==-1) {
            doHostile=false;
            Audio.playSound(Audio.FX_HOSTILEDETECTED);
        }
                
        // spawn security drones near the player after staying too long
        if (worldSeconds>125 && !isWater && monsterEnergy==-1 && !activeHacks[Globals.hackSecurityDrone] && worldSetting!=7 &&  worldSecurityDroneCount>0 && (worldAge%8)==0) {
            
            // Tries a tile within about 50 pixels sideways and 60 vertically of the player, only
            // while the security drone hack is off; the count drops only when add returns a slot
            // whose monster has not died.
            tx= (tmpPlayer.x+ Globals.getRandomForcedUnseeded(100)-50) >>4;
            int ty= (tmpPlayer.y + Globals.getRandomForcedUnseeded(120)-60) >>4;
            if (!isSolid(tx,ty, false)) {
                int m= MonsterEntityList.add(39, tx<<4, ty<<4, 0, null, this);
                if (m>=0 && !MonsterEntityList.myList[m].died) {
                    worldSecurityDroneCount--;
                }
            }
        }
        
        // swap collision array
        currentColBoxArray= 1- currentColBoxArray;
        // isSolidBox now reads the array filled since the last update, and the new fill target
        // starts empty.
        resetCollisionBoxes(currentColBoxArray);
        
        worldAge++;
        if (worldShake>0) {
            worldShake--;
        }
        
        if (CameraTakeOverDelayFrame>0) CameraTakeOverDelayFrame--;
        
        // The takeover lasts as long as the countdown; when it ends CameraBackOnPlayers is cleared
        // too.
        if (CameraTakeOverCountdown>0) {
            CameraTakeOverCountdown--;
            CameraTakeOver=true;
        } else {
            CameraTakeOver=false;
            CameraBackOnPlayers=false;
        }
        
        shakeVertical=0;
        shakeHorizontal=0;
        // Shake shrinks as the counter falls: above 48 the offset is getRandomForcedUnseeded(8) -
        // 4, above 24 it uses 6 and 3, below that 4 and 2.
        if (worldShake>0) {
            if (worldShake>48) {
                shakeVertical= Globals.getRandomForcedUnseeded(8)-4;
                shakeHorizontal= Globals.getRandomForcedUnseeded(8)-4;
            } else if (worldShake>24) {
                shakeVertical= Globals.getRandomForcedUnseeded(6)-3;
                shakeHorizontal= Globals.getRandomForcedUnseeded(6)-3;
            } else {
                shakeVertical= Globals.getRandomForcedUnseeded(4)-2;
                shakeHorizontal= Globals.getRandomForcedUnseeded(4)-2;
            }
        }
        
        if (doDebris) {
            Audio.playSoundPitched(Audio.FX_WALLEXPLODE);
            doDebris= false;
        }
        if (doExplosion) {
            Audio.playSoundPitched(Audio.FX_EXPLODE);
            doExplosion= false;
        }
        if (doShoot) {
            Audio.playSoundPitched(Audio.FX_SHOOT);
            doShoot= false;
        }

        // Loop channels 0, 3 and 2 only keep running while their flag is set again each frame,
        // since each flag is cleared right after.
        if (doLaser) {
            Audio.playLoop(0);
        } else {
            Audio.stopLoop(0);
        }
        doLaser= false;

        if (doJetpack) {
            Audio.playLoop(3);
        } else {
            Audio.stopLoop(3);
        }
        doJetpack= false;

        if (doRobotLaser) {
            Audio.playSoundPitched(Audio.FX_SHOOTLASER);
            doRobotLaser=false;
        }
        
        if (doCritterMove) {
            Audio.playSoundPitched(Audio.FX_CRITTERMOVE);
            doCritterMove=false;
        }
        
        if (doBotMove) {
            Audio.playSoundPitched(Audio.FX_BOTMOVE);
            doBotMove=false;
        }
        
        if (doAlienSpit) {
            Audio.playSoundPitched(Audio.FX_ALIENGOO);
            doAlienSpit=false;
        }
        
        if (doElevator) {
            Audio.playLoop(2);
        } else {
            Audio.stopLoop(2);
        }
        doElevator= false;
        
        // Advances two wave phases by 16 per frame, wrapped so 352 + 16 = 368 becomes 8. Each row
        // or column adds another 16 to its phase, and the cosine or sine times 2 is truncated to
        // an int offset.
        if (isWater) {
            waterOffsetID+=16;
            if (waterOffsetID>=359) {
                waterOffsetID-=360;
            }
            int ty= waterOffsetID;
            for (int y=0;y<tileMapH;y++) {
                waterOffset[y]= (int)(Globals.getCos(ty)*2);
                ty+=16;
                if (ty>359) ty-=360;
            }

            waterOffsetIDX+=16;
            if (waterOffsetIDX>=359) {
                waterOffsetIDX-=360;
            }
            ty= waterOffsetIDX;
            for (int x=0;x<tileMapW;x++) {
                waterOffsetX[x]= (int)(Globals.getSin(ty)*2);
                ty+=16;
                if (ty>359) ty-=360;
            }
            
        }

        // Cleared last so stale requests never reach the next frame; the buffers keep fading the
        // last shown ids.
        messageID=-1;
        messageShopID= -1;
        pickupID= -1;
        
        monsterMaxEnergy=-1;
        monsterEnergy=-1;
        
    }
    /**
     * Like messageID, cleared at the end of every update.
     */
    public final static void setPickup(int mID) {
        pickupID= mID;
    }
    /**
     * Call every frame while the message should show. The appear sound plays only when mID differs
     * from the id still shown or fading, so repeated calls stay silent. Also clears messageHackID.
     */
    public final static void setMessage(int mID, int x,int y) {
        if (messageIDBuffer!= mID) {
            Audio.playSound(Audio.FX_UIAPPEAR);
        }
        messageID= mID;
        messageX=x;
        messageY=y;
        messageHackID=-1;
    }
    /**
     * Shop counterpart of setMessage; rebuilds the price label on every call.
     */
    public final static void showItem(int mItem, int price, int x,int y) {
        if (messageShopIDBuffer!= mItem) {
            Audio.playSound(Audio.FX_UIAPPEAR);
        }
        messageShopID= mItem;
        messagePrice= "costs $" + price;
        messageShopPrice=price;
        messageShopX=x;
        messageShopY=y;
    }
    /**
     * Fills instructionText and instructionButtonID for one prompt. While inInstructions is true,
     * later calls return at once, so the first request wins until that flag is cleared. Keyboard
     * or mouse gets a key id and text without the key, gamepad gets GameInput's visual name for
     * the button with the given fallback, and other input gets the fallback in the text.
     */
    public final static void setInstructions(int instructionID, int extra) {
        if (inInstructions) return;
        inInstructions= true;
        instructionButtonID=-1;
        instructionShowDelay=0;
        switch(instructionID) {
            case instruction_Buy:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to buy item";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to buy item";
                    } else {
                        instructionText = "~0 to buy item";
                    }
                }
                break;
            case instruction_NotEnoughDiamonds:
                instructionText= "you need more diamonds";
                break;
            case instruction_Smash:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to smash";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to smash";
                    } else {
                        instructionText = "~0 to smash";
                    }
                }
                break;
            case instruction_Greencard:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to select hack";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to select hack";
                    } else {
                        instructionText = "~0 to select hack";
                    }
                }
                break;
            case instruction_NoGreencard:
                instructionText= "no more green key cards";
                break;
            case instruction_OXITANK:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to use oxy-tube transport";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to use oxy-tube transport";
                    } else {
                        instructionText = "~0 to use oxy-tube transport";
                    }
                }
                break;
            case instruction_BOLTNNUT:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to use bolt'n'nut";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to use bolt'n'nut";
                    } else {
                        instructionText = "~0 to use bolt'n'nut";
                    }
                }
                break;
            case instruction_NOBOLTNNUT:
                instructionText= "this device is missing a bolt or nut";
                break;
            case instruction_Redcard:
            case instruction_Bluecard:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to active device";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to active device";
                    } else {
                        instructionText = "~0 to active device";
                    }
                }
                break;
            case instruction_useItem:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    instructionButtonID= GameInput.kbAction;
                    instructionText= "to use item";
                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " to use item";
                    } else {
                        instructionText = "~0 to use item";
                    }
                }
                break;
            case instruction_OpenInventory:
                if (GameInput.isKeyboard || GameInput.isMouse) {
                    // The inventory prompt uses kbInventory and the gamepad Y mapping instead of the
                    // action button.
                    instructionButtonID= GameInput.kbInventory;
                    instructionText= "to cycle inventory";
                    

                } else {
                    if (GameInput.isGamepad) {
                        instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonY, "~3")+ " to cycle inventory";
                    } else {
                        instructionText= "tap inventory icon to change item";
                    }
                }
                break;
        }
    }
    /**
     * Same layout as setInstructions but with an empty label and kbInventory; it neither checks nor
     * sets inInstructions.
     */
    public final static void getUseKey(int extra) {
        if (GameInput.isKeyboard || GameInput.isMouse) {
            instructionButtonID= GameInput.kbInventory;
            instructionText= " ";
        } else {
            if (GameInput.isGamepad) {
                instructionText = GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+ " ";
            } else {
                instructionText = "~0 ";
            }
        }
        
    }
    /**
     * Builds the hack selection room: a solid map with six open rows, 12 to 17, across the full
     * width, start and end portals on floor row 17 at columns 14 and 29, three hack stands, then
     * skinIt. Reads activeHacks, so a World must exist first.
     */
    public final static void GenerateHackstation() {
        int startX= 14;
        int startY= 12;
        
        // first fill the world
        for (int x=0;x<tileMapW;x++) {
            for (int y=0;y<tileMapH;y++) {
                tileMap[x+y*tileMapW]= 1;
            }
        }
        
        // make a safe area
        for (int x=0;x<tileMapW;x++) {
            for (int y=startY;y<startY+6;y++) {
                tileMap[x+y*tileMapW]= 0;
            }
        }
        
        playerStartX= (startX<<4)+8;
        playerStartY= (startY+5)<<4;
        MonsterEntityList.add(10, startX<<4, (startY+5)<<4, 0, null, null);  // player start point
        MonsterEntityList.add(10, (startX+15)<<4, (startY+5)<<4, 1, null, null);  // player end point
        
        MonsterEntityList.add(24, (startX-5)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(25, (startX+4)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(25, (startX-8)<<4, (startY+5)<<4, -1, null, null);
        
        // pick 3 different hacks that are not active yet
        int hack1= -1, hack2= -1, hack3=-1;
        // Each pick gets at most 12 re-rolls to avoid active hacks and earlier picks; after that
        // the last roll stays even if it still matches.
        hack1 = Globals.getRandom(Globals.hackMax);

        int itterateCount= 12;
        
        while (activeHacks[hack1] && itterateCount>0) {
            hack1 = Globals.getRandom(Globals.hackMax);
            itterateCount--;
        }
        
        if (firstHackRoom && hack1!=0) {  // first hack room always offers hack 0
            hack2= 0;
        } else {
            hack2 = Globals.getRandom(Globals.hackMax);
        }
        itterateCount= 12;
        // The forced 0 is still re-rolled when hack 0 is already active.
        while (itterateCount>0 && (activeHacks[hack2] || hack2==hack1)) {
            hack2 = Globals.getRandom(Globals.hackMax);
            itterateCount--;
        }
        
        hack3 = Globals.getRandom(Globals.hackMax);
        itterateCount= 12;
        while (itterateCount>0 && (activeHacks[hack3] || hack3==hack1 || hack3==hack2)) {
            hack3 = Globals.getRandom(Globals.hackMax);
            itterateCount--;
        }
        
        firstHackRoom=false;
        // Stands go at columns 16, 19 and 22, pixels 256, 304 and 352; monster 21 follows at
        // column 25 and type 28 at column 26.
        startX+=2;

        if (hack1 != -1) {
            MonsterEntityList.add(20, startX<<4, (startY+5)<<4, hack1, null, null);
        }
        startX+=3;
        if (hack1 != -1) {
            MonsterEntityList.add(20, startX<<4, (startY+5)<<4, hack2, null, null);
        }
        startX+=3;
        if (hack1 != -1) {
            MonsterEntityList.add(20, startX<<4, (startY+5)<<4, hack3, null, null);
        }
        startX+=3;
        MonsterEntityList.add(21, startX<<4, (startY+5)<<4, 0, null, null);
        MonsterEntityList.add(28, (startX+1)<<4, (startY+5)<<4, 0, null, null);
        
        skinIt();
    }
    
    /**
     * Builds the robot mini-boss arena: a solid map, an 8-wide shaft at columns 14 to 21 from row
     * 2 to 33, and an open hall over rows 24 to 33 with a floor of tile 2 on row 34.
     */
    public final static void generateMiniBossRobot() {
        int tx2;
        int startX= 14;
        int startY= 2;
        
        // first fill the world
        for (int x=0;x<tileMapW;x++) {
            for (int y=0;y<tileMapH;y++) {
                tileMap[x+y*tileMapW]= 1;
            }
        }
        
        // make a safe area
        for (int x=startX;x<startX+8;x++) {
            for (int y=startY;y<34;y++) {
                tileMap[x+y*tileMapW]= 0;
            }
        }
                
        // Tile-2 posts on row 32 start at column 2 + getRandom(4) and step 2 + getRandom(6); rolls
        // 1, 0, 4 put posts at columns 3, 5 and 11.
        tx2= 2+Globals.getRandom(4);
        for (int x=1;x<tileMapW-2;x++) {
            for (int y=24;y<34;y++) {
                tileMap[x+y*tileMapW]= 0;
                if (y==32 && x==tx2) {
                    tileMap[x+y*tileMapW]= 2;
                    tx2+= 2+ Globals.getRandom(6);
                }
            }
            // 1496 is 34 * 44, so this writes tile 2 on row 34 for columns 1 to 41; the two
            // putTile calls add columns 0 and 43.
            tileMap[x+1496]= 2;
        }
        putTile(0,34,2);
        putTile(tileMapW-1,34,2);
        
        playerStartX= (startX<<4)+8;
        playerStartY= (startY+6)<<4;
        
        // generate some random steps
        int tx= startX;
        for (int ty=startY+7;ty<24;ty+=3) {
            putArea(tx,ty,3,1,1);
            if (tx==startX) {
                tx= startX+5;
            } else {
                tx= startX;
            }
        }
        // Placed 48 pixels right of the player start, at y 32.
        MonsterEntityList.add(31, playerStartX+48, 32, 0, null, null);  // monster
        
        skinIt();
        
    }
    
    /**
     * Builds the acid boss arena: each cell starts as tile 1 with a roll below 33 for tile 2, then
     * columns 10 to 33 of rows 2 to 25 are cleared and a random walk places a ledge or monster 6
     * on every second row from 9 to 27.
     */
    public final static void generateBossAcid() {
        int tile;
        int ty;
        int startX= 10;
        int startY= 2;
        for (int x=0;x<tileMapW;x++) {
            for (int y=0;y<tileMapH;y++) {
                tile=1;
                tileMap[x+y*tileMapW]= tile;
                if (Globals.getRandom(100)<33) {
                    tileMap[x+y*tileMapW]= 2;
                }
            }
        }
                
        // make a safe area
        for (int x=startX;x<startX+24;x++) {
            for (int y=startY;y<26;y++) {
                tileMap[x+y*tileMapW]= 0;
            }
        }
        
        
        // Fixed start at pixel (352, 416), tile (22, 26); the start portal goes 8 pixels left and
        // 16 up.
        playerStartX= 352;
        playerStartY= 416;
        MonsterEntityList.add(10, playerStartX-8, playerStartY-16, 0, null, null);  // player start point

        // generate some random steps
        int tx= startX+Globals.getRandom(12);
        int lastX= tx;
        boolean lastSingleTile= false;
        // A roll below 30 gives a 3-wide ledge of tile 1, else monster 6 at the current column. A
        // ledge right after a monster within 2 columns first jumps up to 7 columns away. Steps are
        // up to 7 columns after a ledge and up to 3 after a monster, pushed right near the left
        // side.
        for (ty=startY+7;ty<28;ty+=2) {
            if (Globals.getRandom(100)<30) {
                if (lastSingleTile && tx >(lastX-3) && tx <(lastX+3)) {
                    if (Globals.getRandom(100)>50) {
                        tx= lastX + Globals.getRandom(8);
                    }else {
                        tx= lastX - Globals.getRandom(8);
                    }
                }
                putArea(tx,ty,3,1,1);
                
                lastSingleTile=false;
                // make random walk
                if ( (Globals.getRandom(100)>50 && tx < startX+16) || (tx< startX+8)) {
                    tx+= Globals.getRandom(8);
                } else {
                    tx-= Globals.getRandom(8);
                }
            } else {
                MonsterEntityList.add(6, tx << 4, ty<<4, 0, null, null);
                lastX=tx;
                lastSingleTile=true;

                if ( (Globals.getRandom(100)>50 && tx < startX+8) || (tx< startX+4)) {
                    tx+= Globals.getRandom(4);
                } else {
                    tx-= Globals.getRandom(4);
                }
                
            }
            
            // Keeps the walk from drifting left of the cleared area.
            if (tx< startX) {
                tx= startX;
            }
            if (tx> startX+tileMapW) {
                tx= startX+tileMapW;
            }
        }
        // Boss placed 48 pixels above the player start.
        MonsterEntityList.add(40, playerStartX, playerStartY-48, 0, null, null);

        
        skinIt();
        
    }



    /**
     * Builds the menu scene: a solid map with rows 27 to 32 open across the full width, objects on
     * floor row 32 at pixel 512, the player 3 pixels below that, and only an end portal.
     */
    public final static void GenerateMenuScene() {

        int startX= 14;
        int startY= 27;
        for (int x=0;x<tileMapW;x++) {
            for (int y=0;y<tileMapH;y++) {
                tileMap[x+y*tileMapW]= 1;
            }
        }
        for (int x=0;x<tileMapW;x++) {
            for (int y=startY;y<startY+6;y++) {
                tileMap[x+y*tileMapW]= 0;
            }
        }
        
        playerStartX= (startX<<4)+8;
        playerStartY= ((startY+5)<<4)+3;
        MonsterEntityList.add(10, (startX+15)<<4, (startY+5)<<4, 1, null, null);
        MonsterEntityList.add(20, (startX)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(24, (startX-5)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(25, (startX+4)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(25, (startX-8)<<4, (startY+5)<<4, -1, null, null);
        
        MonsterEntityList.add(28, (startX<<4)+16, ((startY+5)<<4)-2, 0, null, null);
        MonsterEntityList.add(28, (startX<<4)+28, ((startY+5)<<4)-2, 0, null, null);
        
        skinIt();
    }
    /**
     * Same room as GenerateMenuScene but with two start portals, extra 0, at columns 10 and 18 and
     * no end portal.
     */
    public final static void GenerateAnimation() {

        int startX= 14;
        int startY= 27;
        for (int x=0;x<tileMapW;x++) {
            for (int y=0;y<tileMapH;y++) {
                tileMap[x+y*tileMapW]= 1;
            }
        }
        for (int x=0;x<tileMapW;x++) {
            for (int y=startY;y<startY+6;y++) {
                tileMap[x+y*tileMapW]= 0;
            }
        }
        
        playerStartX= (startX<<4)+8;
        playerStartY= ((startY+5)<<4)+3;
        MonsterEntityList.add(10, (startX-4)<<4, (startY+5)<<4, 0, null, null);
        MonsterEntityList.add(10, (startX+4)<<4, (startY+5)<<4, 0, null, null);
        MonsterEntityList.add(20, (startX)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(24, (startX-5)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(25, (startX+4)<<4, (startY+5)<<4, -1, null, null);
        MonsterEntityList.add(25, (startX-8)<<4, (startY+5)<<4, -1, null, null);
        
        MonsterEntityList.add(28, (startX<<4)+16, ((startY+5)<<4)-2, 0, null, null);
        MonsterEntityList.add(28, (startX<<4)+28, ((startY+5)<<4)-2, 0, null, null);
        
        skinIt();
    }
    /**
     * Walks from the start tile left, right, up and down until a solid tile or the map edge,
     * passing each open cell to MonsterEntityList.clearNear with an 18 by 18 size, then a 48 by 48
     * area 32 pixels below the start. The up and down walks stay in the start column.
     */
    public final static void clearAroundPlayer() {
        int tx= playerStartX>>4;
        int ty= playerStartY>>4;
        
        while (tx>0 && !isSolid(tx,ty, false)) {
            MonsterEntityList.clearNear(tx<<4,ty<<4, 18, 18, -1);
            tx--;
        }
        tx= playerStartX>>4;
        while (tx<tileMapW && !isSolid(tx,ty, false)) {
            MonsterEntityList.clearNear(tx<<4,ty<<4, 18, 18, -1);
            tx++;
        }
        tx= playerStartX>>4;
        while (ty>0 && !isSolid(tx,ty, false)) {
            MonsterEntityList.clearNear(tx<<4,ty<<4, 18, 18, -1);
            ty--;
        }
        ty= playerStartY>>4;
        while (ty<tileMapH && !isSolid(tx,ty, false)) {
            MonsterEntityList.clearNear(tx<<4,ty<<4, 18, 18, -1);
            ty++;
        }
        MonsterEntityList.clearNear(playerStartX, playerStartY+32, 48, 48, -1);
    }
    /**
     * Adds to score and spawns a score plume FX at pixel (x, y) that carries the value.
     */
    public final static void addScore(int value, int x, int y) {
        score+=value;
        FXEntityList.add(FXEntity.FX_SCOREPLUME, x,y, value, null); 
    }
    /**
     * Nothing in this class lowers either counter; only initNewGame resets them.
     */
    public final static void addDiamond(int value) {
        diamonds+= value;
        totalDiamonds+= value;
    }
}
