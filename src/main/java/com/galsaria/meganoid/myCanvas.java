/*
 * Runs a game as a state machine on the integer GameState, through the overridden hooks LogicLoop,
 * renderPostLights, GameLoop and renderStatusbar. State 1 runs init, state 2 shows the asset
 * loading bar, state 3 the splash, 4 the title screen, 5 the pause menu and 6 gameplay; the IN*
 * codes route menus, setup screens, story animations, the editor and the building of a new level.
 * The static myWorld, myPlayer and activePlayer are shared by every screen, and static scratch
 * values tx, ty, tx2, ty2, tile and percent are overwritten by each drawing routine. Most
 * transitions start a fade, and the fade's listener sets the next GameState once the fade ends.
 */
package com.galsaria.meganoid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.GameInputGamepadListener;
import com.galsaria.meganoid.ai.BulletEntityList;
import com.galsaria.meganoid.ai.FXEntityList;
import com.galsaria.meganoid.ai.MonsterEntityList;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.meganoid.editor.leveleditor;
import com.galsaria.meganoid.ui.uiconnect;
import com.galsaria.meganoid.ui.uicontrollersetup;
import com.galsaria.meganoid.ui.uicore;
import com.galsaria.meganoid.ui.uicredits;
import com.galsaria.meganoid.ui.uidatabase;
import com.galsaria.meganoid.ui.uidatabaseitem;
import com.galsaria.meganoid.ui.uigameover;
import com.galsaria.meganoid.ui.uigenericanimation;
import com.galsaria.meganoid.ui.uiintro;
import com.galsaria.meganoid.ui.uiloadgame;
import com.galsaria.meganoid.ui.uipermaselect;
import com.galsaria.meganoid.ui.uiscores;
import com.galsaria.meganoid.ui.uisettings;
import com.galsaria.meganoid.ui.uisplash;
import com.galsaria.meganoid.ui.uitouchsetup;
import com.galsaria.meganoid.worldgenerator.WorldGenerator;
import com.galsaria.plugins.Console;
import com.galsaria.plugins.ConsoleListener;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;
import com.galsaria.utils.SpriteList;

public class myCanvas extends ArcadeCanvas {
	        /**
	         * Set only through setDebugMode and never cleared in this class. While it is true,
	         * level transitions skip saving the game file.
	         */
	        private static boolean isCheatOn=false;
  /**
   * Key passed to every settings and game-file load, save, validity check and clear on
   * activePlayer.
   */
  public static final String PROFILEID="meganoid2017";
  
  /**
   * GameState codes. The switches also use the bare values 1 to 6 (init, loader, splash, title,
   * pause, in-game), so a new code must not reuse any of them.
   */
  public static final int INEDIT=9;
  public static final int INOPTIONS=10;
  public static final int INSTATSMENU=11;
  public static final int INSETTINGS=12;
  public static final int INCONTROLLERSETUPPC=13;
  public static final int INCONTROLLERSETUPPCSET=14;
  public static final int INGAMEPADSETUP=15;
  public static final int INGAMEPADSETUPSET=16;
  public static final int INTOUCHSETUP=17;

  /**
   * One-frame state: LogicLoop builds the level for the current World.world, World.level and
   * World.worldSetting, then switches to 6.
   */
  public static final int INITMAP=20;
  public static final int ININTRO=21;
  public static final int INGAMEOVER=22;
  public static final int INGENERICANIMATION=23;
  public static final int INDATABASE=24;
  public static final int INSHOWITEMINFO=25;
  public static final int INCREDITS=26;
  public static final int INSCORES=27;
  public static final int INCONNECT=28;
  public static final int INLOADGAME=29;
  public static final int INPERMASELECT=30;
  

  /**
   * Only this instance's updateFade and renderFader run each frame. Fades are started and queried
   * through Fader's static methods.
   */
  private Fader myFader=new Fader();

  public static World myWorld;
  public static PlayerEntity myPlayer;
  public static PlayerProfile activePlayer;
  /**
   * Cleared by initNewGame and on game completion. initMenu clears it before fading in, so the
   * item is handed out once per flag.
   */
  public static boolean givePermaItem=false;// : if true, a new perma item is given when the title screen fades in
  
  
  /**
   * Audio.preLoadassets queues its files here in init. The loading screen polls update() every
   * frame and then hands the manager to Audio.initSounds.
   */
  private AssetManager manager = new AssetManager();
  
  
	/**
	 * Static so the static helpers can share them. Any drawing method may overwrite them, so no
	 * value survives from one call to the next. tile also carries the loader hint index chosen in
	 * init to the loading screen.
	 */
	private static int tx,ty,tx2,ty2, tile;
	
	private boolean done, foundFirst;
	/**
	 * Scratch width in pixels for the loading, energy and boss bars.
	 */
	private float percent;

    
    @Override
    public void setConsoleInfo() {
        Globals.debug("Galsaria framework - code version:1.3");

        Globals.debug("LibGDX :1.9.5");

        if (myConsole!=null) {
            Globals.debug(myConsole.VERSION());
        }
        
        Globals.debug("-----------------");

    }
    

	    /**
	     * IDs returned by registerCommand in setupConsole. The console listener compares them with
	     * getCommandID of the first token. They are static so the anonymous listener can read
	     * them.
	     */
	    private static int commandRemap, commandEdit, commandGive, commandWorld,commandHack,commandDark;

    /**
     * One-time startup, run from LogicLoop state 1. The profile is loaded first because the window
     * mode, audio volumes, key bindings and gamepad overrides are all copied from it. Entity lists
     * and the World exist before the textures and lights, and the method ends by moving to the
     * loading screen, state 2.
     */
    private void init() {
    	uisplash.initSplash();

    	leveleditor.init();
    	
        activePlayer=new PlayerProfile();
        activePlayer.loadSettings(PROFILEID);
		windowedModeID=activePlayer.storedWindowedModeID;
		// A negative stored mode means nothing was saved yet. Mode 2 is chosen and saved at once,
		// so the next launch reads it back.
		if (windowedModeID<0) {
			windowedModeID=2;
			activePlayer.storedWindowedModeID=windowedModeID;
			activePlayer.saveSettings(PROFILEID);
		}

		// The GUI font sheet must be loaded before uicore.init and before any screen draws text.
		GUI.initGui("uipcfont.png");
		uicore.init();


		    // initialize audio
			Audio.preLoadassets(manager);
			// Audio settings are copied from the profile after the assets are queued. The sound
			// files themselves are only initialised when the loading screen finishes.
			Audio.MusicVolume=activePlayer.musicVolume;
			Audio.SoundVolume=activePlayer.soundVolume;
			Audio.useMusic=activePlayer.useMusic;
			Audio.useSFX=activePlayer.useSFX;
			Audio.setMusicVolumes(100, false);
			
			GameInput.initGameInput();
			// On iOS the controller, if present, is linked to gamepad slot 0, the slot read
			// everywhere else in this class.
			if (Globals.isIOS) {
				if (myMFIController!=null) {
					myMFIController.linkController(GameInput.gamepads[0]);
				}
			}
			
			// Non-desktop devices other than Android TV are switched to touch input, and Android
			// TV to gamepad. Desktop keeps whatever input mode GameInput starts with.
			if (!Globals.isDesktop && !Globals.isAndroidTV) {
				// touch only..
				GameInput.isTouchscreen();
			}
			if (Globals.isAndroidTV) {
				GameInput.isGamepad();
			}
			// The Inventory action is bound to the Z key before the stored keyboard settings are
			// copied.
			GameInput.kbInventory=GameInput.bindKey("Inventory", Input.Keys.Z, Input.Keys.Z);
			
			// load keyboard settings
			for (int i=0;i<=10; i++) {
				if (activePlayer.keyboardSettings[i]<0) {
					activePlayer.keyboardSettings[i]=GameInput.keyboardConfigDefaults[i];
				}
				
				GameInput.keyboardConfig[i]=activePlayer.keyboardSettings[i];
			}

			// After the default mapping runs, each non-negative button stored in the profile's
			// controller1 overrides gamepad 0's config for that button. Negative entries keep the
			// default mapping.
			GameInput.setListener(new GameInputGamepadListener() {
	            @Override
	            public void onNewGamepadMapping() {
	               super.onNewGamepadMapping();

	               	for (int i=0;i<GameInput.boundButtons; i++) {
	            	   if (activePlayer.controller1[i]>=0) {
	            		   GameInput.gamepadConfig[0][i]=activePlayer.controller1[i];
	            	   }
				    }

	            }	    
	         });
			
            // setupConsole dereferences myConsole, so it must stay inside this null check.
            if (myConsole!=null) {
              myConsole.initConsole();
              setupConsole();
            }
      
            myPlayer=new PlayerEntity();
            FXEntityList.initList();
            MonsterEntityList.initList();
            BulletEntityList.initList();
            SpriteList.initList();
              
            myWorld=new World();

              // sprites[0] holds the sprite sheet and sprites[1] the level tileset. loadTileset
              // disposes and replaces sprites[1], so that slot must always hold a live texture.
              // The true flag asks LibGDX to build mipmaps.
              sprites[0]=new Texture(Gdx.files.internal("spriteset01.png"),true);
              sprites[1]=new Texture(Gdx.files.internal("t01.png"),true);

              isLightRendering=true;
              Light.initLights("lights.png");

         
		 Globals.initGlobals();
		 
		 worldTicks=0;
		 
		 // Index into Globals.loaderHints for the hint text shown under the loading bar.
		 tile=Globals.getRandom(Globals.loaderHints.length);
		 
		 // The loading screen in renderPostLights takes over from here.
		 GameState=2;
    }


    @Override
    public final void LogicLoop() {
    	// fade in the menu
    	if (uicore.menuAlpha<255) {
    		// menuAlpha rises 32 per call and is clamped at 255. From 0, the eighth call reaches
    		// 256, which becomes 255.
    		uicore.menuAlpha+=32;
    		if (uicore.menuAlpha>=255) uicore.menuAlpha=255;
    	}

    	switch (GameState) {
    	case 1:
    	{
    		// After init, the window is sized from the windowedModes row chosen by
    		// fetchWindowMode. Columns 1 and 2 of that row are passed as width and height, with
    		// fullscreen taken from the profile.
    		init();
    		int setID=fetchWindowMode(windowedModeID);
    		setDisplayMode(windowedModes[setID][1], windowedModes[setID][2], activePlayer.useFullscreen);
    		break;
    	}

    	// Menu, overlay and animation states keep the world simulating behind the UI. Sprite and
    	// light lists are cleared and then refilled by the updates. The player entity is updated
    	// only in the intro and generic animations, so on other screens it stays still. While
    	// paused nothing advances, but the scene is still drawn.
    	case 4:
    	case 5:
    	case INOPTIONS:
    	case INSTATSMENU:
    	case INSETTINGS:
    	case INCONTROLLERSETUPPC:
    	case INCONTROLLERSETUPPCSET:
    	case INGAMEPADSETUP:
    	case INGAMEPADSETUPSET:
    	case INTOUCHSETUP:
    	case ININTRO:
    	case INGAMEOVER:
    	case INGENERICANIMATION:
    	case INDATABASE:
    	case INSHOWITEMINFO:
    	case INCREDITS:
    	case INSCORES:
    	case INCONNECT:
    	case INLOADGAME:
    	case INPERMASELECT:
    		if (!paused) {
    			SpriteList.resetList();
    			Light.resetLights();
    			World.focusCameraOnPlayer(myPlayer);
    			myWorld.update(myPlayer);
    			FXEntityList.update(myPlayer, myWorld);
    			MonsterEntityList.update(myPlayer, myWorld);
    			BulletEntityList.update(myPlayer, myWorld);

    			if (GameState==ININTRO || GameState==INGENERICANIMATION) {
    				myPlayer.update(myWorld);
    			}
    		}
    		renderScene();
    		break;

    	// The editor clears the sprite and light lists and runs its own update. Its drawing
    	// happens in renderPostLights.
    	case INEDIT:
    		SpriteList.resetList();
    		Light.resetLights();
    		leveleditor.update();
    		break;

    	// Builds the next level. It clears the entity lists, resets the world, counts the entry in
    	// the profile, and then picks a hack station, a fixed boss map or a generated map.
    	case INITMAP:
    		FXEntityList.resetList();
    		MonsterEntityList.resetList();
    		BulletEntityList.resetList();

    		myWorld.initNewLevel();
    		// Counts entries into this world setting. worldSetting is the array index, so it must
    		// lie within lockedWorlds.
    		activePlayer.lockedWorlds[World.worldSetting]++;

    		// Holding inventory item 3 overrides normal generation: this level becomes a hack
    		// station with no active item, music track 0 and darkness off.
    		if (myPlayer.hasInventory(3)) {
    			// hack station level
    			World.isHackStation=true;
    			World.usedHackKeys=0;
    			PlayerEntity.inventoryActiveItem=-1;
    			Audio.getMusic(0);
    			Audio.playBackgroundMusic();
    			World.isDark=false;
    			World.GenerateHackstation();
    		} else {
    			// isWater and isDark are set true here only for settings 5 and 7. This switch
    			// never resets either flag.
    			switch (World.worldSetting) {
    			case 2:
    				unlockAchievement(0);
    				break;
    			case 3:
    				unlockAchievement(1);
    				break;
    			case 4:
    				unlockAchievement(2);
    				break;
    			case 5:
    				World.isWater=true;
    				unlockAchievement(25);
    				break;
    			case 6:
    				unlockAchievement(43);
    				break;
    			case 7:
    				World.isDark=true;
    				break;
    			}

    			loadTileset(World.worldSetting);

    			// Two fixed layouts: setting 6 level 2 builds the mini-boss robot map, and setting
    			// 4 level 3 the acid boss map. Every other level uses one of WorldGenerator's
    			// layouts, picked with Globals.getRandom(4).
    			if (World.worldSetting==6 && World.level==2) {
    				World.generateMiniBossRobot();
    			} else if (World.worldSetting==4 && World.level==3) {
    				World.generateBossAcid();
    			} else {
    				WorldGenerator.GenerateWorld(Globals.getRandom(4));
    			}
    		}

    		// The player is placed at the start point left by the generator, so this must run
    		// after generation.
    		myPlayer.init(World.playerStartX, World.playerStartY, true, myWorld);

    		// Only world 1 level 1 spawns an extra entity, 14 pixels right of and 32 pixels above
    		// the player's start.
    		if (World.world==1 && World.level==1) {
    			MonsterEntityList.add(7, World.playerStartX+14, World.playerStartY-32, 26, myPlayer, myWorld);
    		}

    		// The camera is focused after the start area is cleared. The level clock is zeroed,
    		// the screen fades in, and lighting is set from the flags chosen above before the game
    		// switches to in-game state 6.
    		World.clearAroundPlayer();
    		World.focusCameraOnPlayer(myPlayer);
    		World.worldSeconds=0;
    		Fader.initFadeIn(null);
    		initGameLight();
    		GameState=6;
    		break;
    	}
    }


    @Override
    public final void renderPostLights() {
    	switch (GameState) {
    	// Loading screen: a black fill and an 84 by 10 frame centred on the screen, then the bar,
    	// then the hint text near the bottom edge.
    	case 2:
    		// background
    	    Render.drawPaint(255, 0, 0, 0);
    	    Render.setAlpha(255);
        	tx=(Render.width>>1)-42;
        	ty=(Render.height>>1)-8;
        	
        	Render.dest.set(tx, ty, tx+84, ty+10);
  	      	Render.src.set(255, 221, 339, 231);
        	Render.drawBitmap(GUI.guiImage, false);

        	// loading bar
        	percent=(int)(manager.getProgress()*10)*6.4f;
            Render.dest.set(tx+10, ty+3, tx+10+ (int)percent, ty+7);
  	       	Render.src.set(265,232,265+(int)percent,236);
            Render.drawBitmap(GUI.guiImage, false);

            Render.setAlpha(180);
        	ty=Render.height-24;

        	GUI.renderText(Globals.loaderHints[tile], 0, -999, ty, 200, 0, 0);
        	
            Render.setAlpha(255);
            // The fader check stops a new fade-out from starting on every frame while the first
            // one runs. When the fade ends, sounds are built from the loaded assets, the splash
            // sound plays, the tick counter restarts and state 3 begins.
            if (manager.update() && !Fader.inFade()) { // loads the next asset, returns true once every asset is loaded
            	Fader.initFadeOut(new FaderListener() {
             	   @Override
             	   public void onDone() {
             		   Audio.initSounds(manager,true);
                       Audio.playSound(Audio.FX_SPLASH);
                       
                       GameState=3;
                       worldTicks=0;
                       Fader.setFadeOff();
             	   }
               });
            }
            break;

    	case 3:
    		// The splash advances on worldTicks. After more than 48 ticks, and once the splash
    		// reports done, the virtual resolution is set, social login starts if a social service
    		// exists, and initMenu moves to the title screen. Because initMenu changes the state,
    		// this runs only once.
    		uisplash.tickSplash(worldTicks);
    		
    		if (worldTicks>48 && uisplash.splashDone) {
    			Render.maxVertical=320;

    	    	setPixelSize(160);

    	        if (mySocial!=null) {
    	           mySocial.initSocial();
    	           mySocial.loginSocial();
    	        }

    	    	initMenu();
    		}
    		break;

    	case 6:
    		// In game and in the editor, one more SpriteList pass (10) is drawn here. renderScene
    		// draws passes 0, 4 and 5.
    		SpriteList.renderList(10, myWorld, sprites);
    		break;

    	case INEDIT:
    		// Mouse coordinates are converted before the editor renders, so its cursor matches the
    		// screen.
    		GameInput.convertMouseToScreenCoords();
    		SpriteList.renderList(10, myWorld, sprites);
    		leveleditor.render();
    		break;

    	case INDATABASE:
    		// The database screen is driven from here, not from renderStatusbar like the other
    		// screens.
    		uidatabase.tickSettings(worldTicks);
    		break;
    	}

    	myFader.updateFade();
    	myFader.renderFader();
    }


    @Override
    public final void GameLoop() {
    	SpriteList.resetList();
    	Light.resetLights();

    	// secondPassed is set outside this class. It is consumed here so worldSeconds goes up once
    	// per second.
    	if (secondPassed) {
    		secondPassed=false;
    		World.worldSeconds++;
    	}

    	myWorld.update(myPlayer);
    	FXEntityList.update(myPlayer, myWorld);
    	MonsterEntityList.update(myPlayer, myWorld);
    	BulletEntityList.update(myPlayer, myWorld);
    	myPlayer.update(myWorld);
    	myWorld.handleCamera(myPlayer);

    	// Scenery lights are added only on normal levels. The bio-dome variant needs a dark level
    	// with setting 2; in this class isDark is set true only for setting 7 in INITMAP and by
    	// the console dark toggle.
    	if (!World.isHackStation && !World.isDark && !World.isWater) {
    		processSceneryLights();
    	}

    	if (World.isDark && World.worldSetting==2) {
    		processSceneryLightsBioDome();
    	}

    	renderScene();

    	// Exits and respawns are handled only while the game is running. Game over instead starts
    	// a single fade-out, guarded by the fader check.
    	if (!World.gameOver) {
    		// inFadeOutLevel is set before the fade starts, so one exit starts one fade even
    		// though reachedExit stays true during later frames.
    		if (World.reachedExit && !World.inFadeOutLevel) {
    			World.inFadeOutLevel=true;
    			// Decides where play continues once the fade ends. GameState is set to INITMAP
    			// first; branches that play an animation override it with INGENERICANIMATION, and
    			// that animation's own fade listener sets INITMAP again.
    			Fader.initFadeOut(new FaderListener() {
    				@Override
    				public void onDone() {
    					super.onDone();
    					GameState=INITMAP;

    					// After a hack station the world and level counters are not changed, so
    					// the next map is built for the same position.
    					if (!World.isHackStation) {
    						// Mini-boss done: level 1 of the next world in worldOrder. The story
    						// animation plays on the default tileset (loadTileset(0) falls to
    						// t01), and the code then continues into the shared tail below.
    						if (World.worldSetting==6 && World.level==2) {
    							// mini boss done, continue in the next world
    							World.level=1;
    							World.world++;
    							World.worldSetting=Globals.worldOrder[World.world];
    							World.savedRobots=true;

    							// Holding inventory item 28 plays music 99 instead of the world's
    							// own track. The same choice repeats in every branch.
    							if (myPlayer.hasInventory(28)) {
    								Audio.getMusic(99);
    							} else {
    								Audio.getMusic(World.worldSetting);
    							}

    							uigenericanimation.init(Globals.animationRobotBrain, true, myPlayer, myWorld);
    							loadTileset(0);
    							initGameLight();
    							Fader.initFadeIn(null);
    							GameState=INGENERICANIMATION;
    						} else if (World.worldSetting==7 && World.level==3) {
    							// end of the special world, back to where the player left
    							myPlayer.maxLives+=myPlayer.maxLives;
    							// maxLives was doubled on the line above, and lives are refilled
    							// to the new maximum, so 5 becomes 10 with a full bar. A non-zero
    							// blinkLifeBar makes renderHud skip drawing the energy fill.
    							myPlayer.lives=myPlayer.maxLives;
    							World.blinkLifeBar=16;
    							activePlayer.lockedEntities[Globals.entityUnlock_Duplicator]++;

    							uigenericanimation.init(Globals.animationAlienDeviceDuplicator, false, myPlayer, myWorld);
    							loadTileset(0);
    							initGameLight();

    							// Returns to the level stored when the special world was entered.
    							// World.world was never changed by entering it, so the normal
    							// setting comes straight from worldOrder.
    							World.level=World.PreSpecialLevel;
    							World.worldSetting=Globals.worldOrder[World.world];

    							if (myPlayer.hasInventory(28)) {
    								Audio.getMusic(99);
    							} else {
    								Audio.getMusic(World.worldSetting);
    							}

    							Fader.initFadeIn(null);
    							GameState=INGENERICANIMATION;
    						} else {
    							// A pending special world replaces this setting and remembers the
    							// current level. Level is set to 0 so that the increment below
    							// turns it into 1; for example, leaving 2.3 stores 3 and starts
    							// the special world at level 1.
    							if (World.nextWorldIsSpecialWorld!=-1) {
    								World.worldSetting=World.nextWorldIsSpecialWorld;
    								World.nextWorldIsSpecialWorld=-1;
    								World.PreSpecialLevel=World.level;
    								World.level=0;
    							}

    							if (World.isWater) {
    								// skip ahead a few levels after the water level
    								World.isWater=false;
    								myPlayer.useInventory(17);
    								// Skips 2 plus a random amount ahead. Levels run 1..3, so the
    								// loop below carries overflow into following worlds. For
    								// example, level 2 plus 4 gives 6, which becomes level 3 of
    								// the next world.
    								World.level+=2+Globals.getRandom(4);

    								while (World.level>3) {
    									World.level-=3;
    									World.world++;
    								}

    								// The setting is read again from worldOrder for whichever
    								// world the overflow loop reached.
    								World.worldSetting=Globals.worldOrder[World.world];

    								if (myPlayer.hasInventory(28)) {
    									Audio.getMusic(99);
    								} else {
    									Audio.getMusic(World.worldSetting);
    								}
    							} else {
    								// Normal step: level 3 wraps to level 1 of the next world.
    								// Reaching world 5 means the game is completed.
    								World.level++;

    								if (World.level==4) {
    									World.level=1;
    									World.world++;

    									// Completion plays the ending animation, unlocks the
    									// achievement, uploads the score and records end-game
    									// statistics. The return skips the shared tail below, so
    									// no music restart or game-file save happens;
    									// handleEndGameChecks has already cleared the game file.
    									if (World.world==5) {
    										// game completed
    										uigenericanimation.init(Globals.animationWelldone, true, myPlayer, myWorld);
    										loadTileset(0);
    										initGameLight();
    										unlockAchievement(58);
    										Fader.initFadeIn(null);
    										givePermaItem=false;
    										uploadHighscore(World.score);
    										handleEndGameChecks();
    										GameState=INGENERICANIMATION;
    										return;
    									}

    									// worldSetting is looked up for the new world before the
    									// music for it is chosen.
    									World.worldSetting=Globals.worldOrder[World.world];

    									if (myPlayer.hasInventory(28)) {
    										Audio.getMusic(99);
    									} else {
    										Audio.getMusic(World.worldSetting);
    									}
    								}
    							}
    						}
    					} else if (myPlayer.hasInventory(28)) {
    						Audio.getMusic(99);
    					} else {
    						Audio.getMusic(World.worldSetting);
    					}

    					// Shared tail for every branch except completion: leave hack-station mode,
    					// restore the profile's music volume and start the chosen track.
    					World.isHackStation=false;
    					Audio.setMusicVolumes(activePlayer.musicVolume, true);
    					Audio.playBackgroundMusic();
    					// Progress is saved at every level transition except game completion, and
    					// never in debug mode.
    					if (!isCheatOn) activePlayer.saveGamefile(myWorld, myPlayer, PROFILEID);
    				}
    			});
    		}

    		// resetPlayer is set outside this class and consumed once. The player respawns at the
    		// last safe spot when that is flagged and the level is not water, and in place
    		// otherwise; the camera is then refocused.
    		if (World.resetPlayer) {
    			World.resetPlayer=false;

    			if (myPlayer.useLastSafeSpot && !World.isWater) {
    				myPlayer.init(myPlayer.lastSafeX, myPlayer.lastSafeY, true, myWorld);
    			} else {
    				myPlayer.init(myPlayer.x, myPlayer.y, true, myWorld);
    			}

    			World.focusCameraOnPlayer(myPlayer);
    		}
    	} else if (!Fader.inFade()) {
    		Fader.initFadeOut(new FaderListener() {
    			@Override
    			public void onDone() {
    				super.onDone();
    				uploadHighscore(World.score);
    				initGameover();
    			}
    		});
    	}
    }
    
    /**
     * Draws a solid black bar w by h pixels wide, with 16-pixel end caps taken from the same GUI
     * region on both sides. The right cap is drawn with drawBitmap's flag set.
     */
    private void renderShadebar(int tx, int ty, int w, int h) {
        Render.setARGB(255,0,0,0);
        Render.fillRect(tx, ty, w, h);
        
        Render.dest.set(tx-16, ty, tx,ty+h);
 	    Render.src.set(112,224,128,237);
 	    Render.drawBitmap(GUI.guiImage, false);
 	    
        Render.dest.set(tx+w, ty, tx+w+16, ty+h);
 	    Render.src.set(112,224,128,237);
 	    Render.drawBitmap(GUI.guiImage, true);	      	
	}


    /**
     * Draws the level. First comes the scrolling 32-pixel background, then sprite pass 0, then the
     * 16-pixel map tiles with their shadows, then sprite passes 4 and 5, and finally a blue wash
     * on water levels.
     */
    private void renderScene() {
    	Render.setAlpha(255);

    	// background tiles
    	tx=-World.offsetX%32;
    	while (tx<Render.width) {
    		ty=-World.offsetY%32;
    		while (ty<Render.height) {
    			Render.dest.set(tx,ty,tx+32,ty+32);
    			Render.src.set(0,224,32,256);
    			Render.drawBitmap(sprites[1], false);
    			ty+=32;
    		}
    		tx+=32;
    	}

    	SpriteList.renderList(0, myWorld, sprites);
    	Render.setAlpha(255);

    	// map tiles with their shadow
    	tx2=-World.offsetX;
    	// Walks the 16-pixel grid from the camera offset. Cells more than 16 pixels off the left
    	// or top are skipped, and each loop breaks once past the screen's right or bottom edge.
    	for (int x=0; x<World.tileMapW; x++) {
    		ty2=-World.offsetY;

    		for (int y=0; y<World.tileMapH; y++) {
    			// Only cells whose tileMap value is 1 to 9 are drawn. The frame comes from
    			// renderMap, and each cell shifts by the row's waterOffset in x and the column's
    			// waterOffsetX in y.
    			if (tx2>-16 && ty2>-16 && World.tileMap[x+(y*World.tileMapW)]>=1 && World.tileMap[x+(y*World.tileMapW)]<=9) {
    				tile=World.renderMap[x+(y*World.tileMapW)];

    				// The shadow is the same 16-pixel quad moved 4 pixels right and down at alpha
    				// 96, drawn before the tile so the tile covers it.
    				Render.setAlpha(96);
    				Render.dest.set(4+tx2+World.waterOffset[y], 4+ty2+World.waterOffsetX[x], 4+tx2+World.waterOffset[y]+16, 4+ty2+World.waterOffsetX[x]+16);
    				Render.src.set(0,144,16,160);
    				Render.drawBitmap(sprites[1], false);

    				Render.setAlpha(255);
    				Render.dest.set(tx2+World.waterOffset[y], ty2+World.waterOffsetX[x], tx2+World.waterOffset[y]+16, ty2+World.waterOffsetX[x]+16);
    				// The tileset sheet holds 8 tiles of 16 pixels per row. Column is tile&7 and
    				// row is tile>>3, so tile 13 reads from (80,16).
    				Render.src.set((tile&7)<<4, (tile>>3)<<4, ((tile&7)<<4)+16, ((tile>>3)<<4)+16);
    				Render.drawBitmap(sprites[1], false);
    			}

    			ty2+=16;
    			if (ty2>Render.height) { break; }
    		}

    		tx2+=16;
    		if (tx2>Render.width) { break; }
    	}

    	SpriteList.renderList(4, myWorld, sprites);
    	SpriteList.renderList(5, myWorld, sprites);

    	// A translucent blue fill over the whole screen marks water levels. Alpha is restored to
    	// 255 for later drawing.
    	if (World.isWater) {
    		Render.setARGB(96, 0, 0, 128);
    		Render.fillRect(0, 0, Render.width, Render.height);
    		Render.setAlpha(255);
    	}
    }


    @Override
    public final void renderStatusbar() {
    	GameInput.convertMouseToScreenCoords();
    	Audio.updateVolumes();

    	switch(GameState) {
    	case 4:
    		// title screen
    		if (activePlayer.stickX[0]<-8) activePlayer.resetControls(Render.width, Render.height);

    		// The title screen keeps effects, monsters and bullets updating behind the logo, but
    		// not the world or the player.
    		SpriteList.resetList();
    		Light.resetLights();
    		FXEntityList.update(myPlayer, myWorld);
    		MonsterEntityList.update(myPlayer, myWorld);
    		BulletEntityList.update(myPlayer, myWorld);

    		uicore.renderLogo(worldTicks);

    		// The start prompt blinks: it shows for 24 of every 48 ticks. At tick 30, 30%48 is 30,
    		// so it is hidden.
    		if (worldTicks%48<24) {
    			ty=(Render.height>>1)+24;

    			if (GameInput.isTouchscreen) {
    				GUI.renderText("touch to start", 0, -999, ty, 200, 0, 2);
    			} else if (GameInput.isGamepad) {
    				GUI.renderText("press "+GameInput.getVisualMapping(0, GameInput.gpButtonA, "~0")+" to start", 0, -999, ty, 200, 0, 2);
    			} else {
    				GUI.renderText("press ~4 to start", 0, -999, ty, 200, 0, 2);
    			}
    		}

    		// unlocked perma items
    		ty=16;
    		tx2=0;
    		for (int i=0;i<Globals.permaUnlockItems.length;i++) {
    			if (activePlayer.permaUnlockedItems[i]) {
    				tx2+=Globals.pickupProperties[Globals.permaUnlockItems[i]][2]+2;
    			}
    		}

    		if (tx2>0) {
    			GUI.renderText("random perma unlocks:", 0, -999, ty, 200, 0, 2);
    			ty+=9;
    		}

    		tx=(Render.width>>1)-(tx2>>1);
    		for (int i=0;i<Globals.permaUnlockItems.length;i++) {
    			if (activePlayer.permaUnlockedItems[i]) {
    				tile=Globals.permaUnlockItems[i];
    				Render.dest.set(tx,ty,tx+Globals.pickupProperties[tile][2],ty+Globals.pickupProperties[tile][3]);
    				Render.src.set(Globals.pickupProperties[tile][0],Globals.pickupProperties[tile][1],Globals.pickupProperties[tile][0]+Globals.pickupProperties[tile][2],Globals.pickupProperties[tile][1]+Globals.pickupProperties[tile][3]);
    				Render.drawBitmap(sprites[0], false);
    				tx+=Globals.pickupProperties[tile][2]+2;
    			}
    		}

    		tx=16;
    		ty=Render.height-24;
    		if (GameInput.isTouchscreen) {
    			GUI.renderText("options", 0, tx, ty, 200, 0, 0);
    		} else if (GameInput.isGamepad) {
    			GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonY, "~3")+" : options", 0, tx, ty, 200, 0, 0);
    		} else {
    			GUI.renderText("}o : options", 0, tx, ty, 200, 0, 0);
    		}

    		// Options opens on the O key, a fresh Y press (pressed and not locked), or a touch
    		// released in the 200-pixel strip at the bottom left. A touch is consumed so the same
    		// release cannot also start the game below.
    		if (GameInput.lastKeyCode==Input.Keys.O
    				|| (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonY] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonY])
    				|| (GameInput.touchX>=tx && GameInput.touchY>=ty-16 && GameInput.touchReleased && GameInput.touchX<=tx+200)) {
    			if (GameInput.isTouchscreen) {
    				GameInput.touchReleased=false;
    			}
    			uicore.menuAlpha=0;
    			GameState=INOPTIONS;
    		}

    		// No quit option or back-to-exit on iOS.
    		if (!Globals.isIOS) {
    			GUI.renderNavigateInstructions(false, true, "quit", new GUIListener() {
    				@Override
    				public void onSelected() {
    					super.onSelected();
    					Gdx.app.exit();
    				}
    			});
    		}

    		tx=(Render.width>>1)-100;
    		ty=(Render.height>>1)+24;

    		// Starts play on any X-style button when not on touch, or on a touch released around
    		// the start prompt. The return ends this frame's title handling, so the back check
    		// below cannot also fire.
    		if ((!GameInput.isTouchscreen && GameInput.anyButtonX(true, true))
    				|| (GameInput.touchReleased && GameInput.touchX>0 && GameInput.touchY>ty-64 && GameInput.touchX<tx+200 && GameInput.touchY<ty+32)) {
    			if (!Fader.inFade()) {
    				if (activePlayer.checkValidGamefile(PROFILEID)) {
    					// initNewGame sets up a fresh game before loadGameFile overwrites it with
    					// the saved values. GameState is then changed from INITMAP to the load
    					// screen.
    					initNewGame();
    					activePlayer.loadGameFile(myWorld, myPlayer, PROFILEID);
    					GameState=INLOADGAME;
    				} else {
    					// Without a save, the screen fades out first, then plays the intro or, if
    					// the profile skips it, starts a new game directly.
    					Fader.initFadeOut(new FaderListener() {
    						@Override
    						public void onDone() {
    							super.onDone();
    							if (!activePlayer.skipIntro) {
    								initIntroAnimation();
    							} else {
    								initNewGame();
    							}
    						}
    					});
    				}
    			}
    			return;
    		}

    		if (!Globals.isIOS && GameInput.anyBackPressed(true, true)) {
    			Gdx.app.exit();
    		}
    		break;

    	// Pause menu over the frozen game.
    	case 5:
    		// pause menu
    		GUI.menuSelectedItem2=0;

    		// Background darkness grows with menuAlpha: (alpha>>1)+64, so alpha 128 gives 128 and
    		// alpha 255 gives 191.
    		tile=(uicore.menuAlpha>>1)+64;
    		if (tile>255) tile=255;
    		Render.drawPaint(tile, 0, 0, 0);

    		Render.setAlpha(uicore.menuAlpha);
    		tx=64;
    		ty=Render.height>>1;

    		// Slide-in effect: (255-alpha)>>3 is 31 pixels at alpha 0 and 0 at 255. The title
    		// starts right of its final place and the buttons start to its left.
    		GUI.renderText("Paused", 0, tx-8+((255-uicore.menuAlpha)>>3), ty-10, 200, 0, 2);
    		tx-=(255-uicore.menuAlpha)>>3;

    		// Continue restarts the music that initPauseMenu stopped and returns to state 6.
    		GUI.renderMenuButton("Continue", false, tx, ty, new GUIListener() {
    			@Override
    			public void onSelected() {
    				GUI.setDefaultSelected(0);
    				Audio.playBackgroundMusic();
    				GameState=6;
    			}
    		});

    		// Menu rows are 16 pixels apart on desktop and 20 elsewhere.
    		if (Globals.isDesktop) {
    			ty+=16;
    		} else
    			ty+=20;

    		GUI.renderMenuButton("Settings", false, tx, ty, new GUIListener() {
    			@Override
    			public void onSelected() {
    				GUI.setDefaultSelected(0);
    				GameState=INSETTINGS;
    			}
    		});

    		if (Globals.isDesktop) {
    			ty+=16;
    		} else
    			ty+=20;

    		GUI.renderMenuButton("Quit", false, tx, ty, new GUIListener() {
    			@Override
    			public void onSelected() {
    				GUI.setDefaultSelected(0);
    				initMenu();
    			}
    		});

    		// Runs after every button of this frame is registered, so selection can move between
    		// all of them.
    		GUI.handleMenuSelection();

    		GUI.renderNavigateInstructions(true, true, "back", new GUIListener() {
    			@Override
    			public void onSelected() {
    				GUI.setDefaultSelected(0);
    				GameState=6;
    			}
    		});
    		break;

    	case 6:
    		// in game
    		handleInput();
    		renderHud();

    		if (World.isHackStation) {
    			ty=(Render.height>>1)+32;
    			GUI.renderText("HACK STATION", 0, -999, ty, 200, 0, 2);
    			ty+=10;

    			// inventory[3] counts the hacks still to pick: 1 gives the singular line, more
    			// than 1 the plural line, and 0 shows only the title.
    			if (PlayerEntity.inventory[3]==1) {
    				GUI.renderText("choose one system hack", 0, -999, ty, 200, 0, 0);
    			} else if (PlayerEntity.inventory[3]>0) {
    				GUI.renderText("choose "+PlayerEntity.inventory[3]+" system hacks", 0, -999, ty, 200, 0, 0);
    			}
    			ty+=9;
    		} else if (World.showChapterAlpha>0) {
    			tx=(Render.width>>1)-79;
    			ty=(Render.height>>1)+32;

    			Render.dest.set(tx, ty, tx+158, ty+2);
    			Render.src.set(0,168,158,170);
    			Render.drawBitmap(GUI.guiImage, false);
    			ty+=5;

    			GUI.renderText(Globals.chapterNames[World.worldSetting], 0, -999, ty, 200, 0, 2);
    			ty+=10;

    			if (World.worldSetting<5) {
    				GUI.renderText(World.world+"."+World.level, 0, -999, ty, 200, 0, 0);
    				ty+=9;
    			}

    			renderProgressBar(ty+4);
    			Render.setAlpha(255);
    		}

    		if (World.gameOver) {
    			ty=(Render.height>>1)-(Render.height/3);
    			GUI.renderText("GAME OVER", 0, -999, ty, 200, 0, 7);
    		} else if (World.teleportCountDown>0) {
    			tx=(Render.width>>1)-5;
    			ty=myPlayer.y-World.offsetY-20;
    			GUI.renderText("teleport in..", 0, -999, ty-10, 200, 0, 2);

    			Render.dest.set(tx, ty, tx+10, ty+14);
    			Render.src.set(World.teleportCountDown*10, 377, (World.teleportCountDown*10)+10, 391);
    			Render.drawBitmap(sprites[0], false);
    			World.teleportCountDown=0;
    		}

    		// Touch controls are drawn last, over the HUD.
    		renderControls();
    		break;

    	case INOPTIONS:
			// The logo is drawn only when this menu was opened from the title screen and not from
			// a paused game.
			if (!paused) {
				// if not paused, show menu logo in background..
				uicore.renderLogo(worldTicks);
			}

			GUI.menuSelectedItem2=0;
    		Render.setAlpha(uicore.menuAlpha);

    		tx=64;
    		ty=Render.height>>1;
    		GUI.renderText("Options", 0, tx-8+((255-uicore.menuAlpha)>>3), ty-10, 200, 0, 2);
    		tx-=(255-uicore.menuAlpha)>>3;

    		// Stats/Data prepares the database screen data before switching to the stats menu.
    		GUI.renderMenuButton("Stats/Data", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       uidatabase.init();
   		       GameState=INSTATSMENU;
   			}
   		});

   	   if (Globals.isDesktop) {
   		   ty+=16;
   	   } else
   		   ty+=20;
  		  

   		GUI.renderMenuButton("Settings", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       GameState=INSETTINGS;
   			}
   		});


   	   if (Globals.isDesktop) {
   		   ty+=16;
   	   } else
   		   ty+=20;
   	   
   	   	GUI.renderMenuButton("Credits", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       uicredits.init();
   			}
   		});

   	   // Android TV has no Join us entry.
   	   if (!Globals.isAndroidTV) {
   	     if (Globals.isDesktop) {
   		   ty+=16;
   	     } else
   		   ty+=20;
   	   

   	     GUI.renderMenuButton("Join us!", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       uiconnect.init();
   			}
   		 });
   	   }

   	   // Back, whether by button, key or touch, returns to the title screen.
   	   GUI.handleMenuSelection();

   	   GUI.renderNavigateInstructions(true,true,"back",new GUIListener() {
   		   @Override
   		   public void onSelected() {
   			   GUI.setDefaultSelected(0);
   			   GameState=4;
   		   }
   	   });
  		    	
    		break;

    	case INSTATSMENU:
			if (!paused) {
				// if not paused, show menu logo in background..
				uicore.renderLogo(worldTicks);
			}

			GUI.menuSelectedItem2=0;
    		Render.setAlpha(uicore.menuAlpha);

    		tx=64;
    		ty=Render.height>>1;
    		GUI.renderText("Stats/Data", 0, tx-8+((255-uicore.menuAlpha)>>3), ty-10, 200, 0, 2);
    		tx-=(255-uicore.menuAlpha)>>3;

    		GUI.renderMenuButton("Database", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       uidatabase.init();
   		       GameState=INDATABASE;
   			}
   		});
    		
  	   // Leaderboards and Achievements need a social service. Achievements is also shown only when
  	   // not on desktop.
  	   if (mySocial!=null) {
   	   if (Globals.isDesktop) {
   		   ty+=16;
   	   } else
   		   ty+=20;
   	   
   	    GUI.renderMenuButton("Leaderboards", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       mySocial.loginSocial();
   		       uiscores.init(mySocial);
   			}
   		});
   		
  	   if (!Globals.isDesktop) {
   	   if (Globals.isDesktop) {
   		   ty+=16;
   	   } else
   		   ty+=20;
   	   
   	    GUI.renderMenuButton("Achievements", false, tx, ty, new GUIListener() {
   			@Override
   			public void onSelected() {
   		       GUI.setDefaultSelected(0);
   		       mySocial.showAchievements();
   			}
   		});
  	    
  	     // On Android a small extra icon is drawn left of the Achievements entry.
  	     if (Globals.isAndroid) {
  	    	 Render.dest.set(tx-8, ty+3, tx-1, ty+13);
  	    	 Render.src.set(287, 193, 294, 203);
  	    	 Render.drawBitmap(GUI.guiImage, false);  	    	 
  	     }
  	   }
  	   }
   		  

   	   if (Globals.isDesktop) {
   		   ty+=16;
   	   } else
   		   ty+=20;
   	   

    	// Back is always the last row, after however many social rows were drawn.
    	GUI.renderMenuButton("Back", false, tx, ty, new GUIListener() {
  			@Override
  			public void onSelected() {
  		       GUI.setDefaultSelected(0);
  		       GameState=4;
  			}
  		});
    	    
    	  GUI.handleMenuSelection();

         	GUI.renderNavigateInstructions(true,true,"back",new GUIListener() {
                @Override
                public void onSelected() {
                   GUI.setDefaultSelected(0);
                   GameState=4;
                }
             });

    		break;
    		
    	// Settings, controller setup, touch setup and the other sub-screens draw and handle all
    	// their own input. They receive worldTicks for animation.
    	case INSETTINGS:
    		uisettings.tickSettings(worldTicks);
    		break;

    	case INCONTROLLERSETUPPC:
    	case INCONTROLLERSETUPPCSET:
    		uicontrollersetup.tickControllerSetup(worldTicks);
    		break;

    	case INGAMEPADSETUP:
    	case INGAMEPADSETUPSET:
    		uicontrollersetup.tickGamepadsetup(worldTicks);
    		break;
    		
    	case INTOUCHSETUP:
    		uitouchsetup.tickTouchsetup();
    		break;

    	case ININTRO:
        	uiintro.update(myPlayer, worldTicks);
        	
    		// Once the intro reports done and no fade is running, one fade-out starts. When it
    		// ends, settings are saved and a new game begins.
    		if (!Fader.inFade() && uiintro.introDone) {
    			Fader.initFadeOut(new FaderListener() {
    				@Override
    				public void onDone() {
    					super.onDone();
    					activePlayer.saveSettings(PROFILEID);
    			        initNewGame();
    				}
    			});
    		}
    		break;

    	case INGAMEOVER:
        	uigameover.update(worldTicks);
        	break;

    	case INGENERICANIMATION:
        	uigenericanimation.update(myPlayer, worldTicks);
        	
    		// When a story animation ends, the fade's listener saves settings and builds the next
    		// level. The ending animation instead returns to the title screen, where initMenu
    		// overrides INITMAP, and then grants the next perma item.
    		if (!Fader.inFade() && uigenericanimation.introDone) {
    			Fader.initFadeOut(new FaderListener() {
    				@Override
    				public void onDone() {
    					super.onDone();
    					activePlayer.saveSettings(PROFILEID);
    			        GameState=INITMAP;
    			        if (uigenericanimation.animationSpeechID==Globals.animationWelldone) {
    			        	// game completed, back to the title screen with a new item
    					    initMenu();
    					    giveNewPermaItem();
    			        }
    				}
    			});
    		}
    		break;

    	case INSHOWITEMINFO:
    		uidatabaseitem.render(worldTicks);    		
			break;    	

    	case INCREDITS:
        	uicredits.render(worldTicks);
    		break;

    	case INSCORES:
        	uiscores.render(mySocial, worldTicks);
    		break;

    	case INCONNECT:
    		uiconnect.render(worldTicks);
    		break;

    	case INLOADGAME:
    		uiloadgame.render(worldTicks);
    		break;
    
    	case INPERMASELECT:
    		uipermaselect.tickSettings(worldTicks);
    		break;
    	}
    }

    /**
     * Draws the in-game HUD. From the top left: the active item box, the energy bar and the row of
     * held items; below them the cycle-item row; at the top right the score, diamonds and active
     * hacks. Then come the floating messages, shop info, pickup name, instruction bar and boss
     * energy bar. pickupProperties columns are read as source x and y, width and height, an
     * alternate source x and y, and a cycle flag.
     */
    private void renderHud() {
    	
    	Render.setAlpha(255);
    	
    	  tx=16;
    	  ty=16;

    	  // draw active item and energy
    	  
    	  Render.dest.set(tx,ty,tx+22,ty+22);
    	  Render.src.set(0,232,22,254);
    	  Render.drawBitmap(GUI.guiImage, false);

    	  if (myPlayer.inventoryActiveItem>=0) {
    		// The item sprite is centred in the 22-pixel box: 11 minus half its width and height.
    		tx2=tx+11-(Globals.pickupProperties[myPlayer.inventoryActiveItem][2]>>1);
    		ty2=ty+11-(Globals.pickupProperties[myPlayer.inventoryActiveItem][3]>>1);
    		  
    		Render.dest.set(tx2,ty2,tx2+Globals.pickupProperties[myPlayer.inventoryActiveItem][2],ty2+Globals.pickupProperties[myPlayer.inventoryActiveItem][3]);
    		Render.src.set(Globals.pickupProperties[myPlayer.inventoryActiveItem][0],Globals.pickupProperties[myPlayer.inventoryActiveItem][1],Globals.pickupProperties[myPlayer.inventoryActiveItem][0]+Globals.pickupProperties[myPlayer.inventoryActiveItem][2],Globals.pickupProperties[myPlayer.inventoryActiveItem][1]+Globals.pickupProperties[myPlayer.inventoryActiveItem][3]);
    		Render.drawBitmap(sprites[0], false);
    	  } else {

    		// no active item, show default icon
    		Render.dest.set(tx+(11)-6,ty+(11)-4,tx+(11)+7,ty+(11)+5);
        	Render.src.set(0,220,13,229);
        	Render.drawBitmap(GUI.guiImage, false);
    	  }

    	  // draw energy bar
    	  
    	  tx+=24;
    	  
    	  Render.dest.set(tx,ty,tx+68,ty+11);
    	  Render.src.set(23,232,91,243);
    	  Render.drawBitmap(GUI.guiImage, false);

    	  // A non-zero blinkLifeBar hides the fill and the lives text.
    	  if (World.blinkLifeBar==0) {
        	  // Scales lives to a 64-pixel bar. For example, 3 of 5 lives gives 38.4, drawn as 38
        	  // pixels.
        	  percent=(64.0f/myPlayer.maxLives)*myPlayer.lives;
        	  Render.dest.set(tx+2,ty+2,tx+2+(int)percent,ty+9);
        	  Render.src.set(23,245,23+(int)percent,252);
        	  Render.drawBitmap(GUI.guiImage, false);
    	      GUI.renderText(Integer.toString(myPlayer.lives)+"/"+myPlayer.maxLives, 0, tx+32-6, ty+3, 200, 0, 2);            		  
    	  }

    	  // draw inventory - NON cycle!
          tx+=72;
          
          // Non-cycle items (flag 0) from index 1 upward, skipping item 15 and items not held.
          // Each is bottom-aligned on the same baseline, and x moves right by its width plus 2.
          for (int i=1;i<myPlayer.inventory.length;i++) {
        	  if (myPlayer.inventory[i]>0 && i!=15) {
        		if (Globals.pickupProperties[i][6]==0) {
        		  Render.dest.set(tx,ty+13-Globals.pickupProperties[i][3],tx+Globals.pickupProperties[i][2],ty+13);
        		  Render.src.set(Globals.pickupProperties[i][0],Globals.pickupProperties[i][1],Globals.pickupProperties[i][0]+Globals.pickupProperties[i][2],Globals.pickupProperties[i][1]+Globals.pickupProperties[i][3]);
        		  Render.drawBitmap(sprites[0],false);

        		  // For item 13 a fill level replaces the count text. ((count-1)/2)*3 pixels of
        		  // the frame to the right of its base frame are drawn from the bottom, so a count
        		  // of 5 shows 6 pixels.
        		  ty2=((myPlayer.inventory[i]-1)/2)*3;

        		  if (i==13) {
        			if (ty2>0) {
            			Render.dest.set(tx,ty+13-ty2,tx+Globals.pickupProperties[i][2],ty+13);
            			Render.src.set(Globals.pickupProperties[i][0]+Globals.pickupProperties[i][2],Globals.pickupProperties[i][1]+Globals.pickupProperties[i][3]-ty2,Globals.pickupProperties[i][0]+(Globals.pickupProperties[i][2]*2),Globals.pickupProperties[i][1]+Globals.pickupProperties[i][3]);
                  		    Render.drawBitmap(sprites[0],false);
        			}
        		  } else {
            		  if (myPlayer.inventory[i]>1) {
            			  GUI.renderText(Integer.toString(myPlayer.inventory[i]), 0, tx+1, ty+10, 80, 0, 0);
            		  }
        			  
        		  }

            	  tx+=Globals.pickupProperties[i][2]+2;        			  
        		}
        	  }
          }          
          
          // draw inventory cycle

          tx=40;
          ty=28;
          // Cycle items (flag 1) get their own row starting at (40,28). The active one uses the
          // alternate source while showInventoryCycle is positive.
          for (int i=1;i<myPlayer.inventory.length;i++) {
        	  // any inventory item except item 15
        	  if (myPlayer.inventory[i]>0 && i!=15) {
        		// ..and if it is a cycle item, draw it
        		if (Globals.pickupProperties[i][6]==1) {
        		  if (myPlayer.showInventoryCycle>0 && i==myPlayer.inventoryActiveItem) {
        			Render.dest.set(tx,ty+13-Globals.pickupProperties[i][3],tx+Globals.pickupProperties[i][2],ty+13);
          		    Render.src.set(Globals.pickupProperties[i][4],Globals.pickupProperties[i][5],Globals.pickupProperties[i][4]+Globals.pickupProperties[i][2],Globals.pickupProperties[i][5]+Globals.pickupProperties[i][3]);
          		    Render.drawBitmap(sprites[0],false);            			
        		  } else {
        		    Render.dest.set(tx,ty+13-Globals.pickupProperties[i][3],tx+Globals.pickupProperties[i][2],ty+13);
          		    Render.src.set(Globals.pickupProperties[i][0],Globals.pickupProperties[i][1],Globals.pickupProperties[i][0]+Globals.pickupProperties[i][2],Globals.pickupProperties[i][1]+Globals.pickupProperties[i][3]);
          		    Render.drawBitmap(sprites[0],false);
        		  }

        		  ty2=((myPlayer.inventory[i]-1)/2)*3;

        		  if (myPlayer.inventory[i]>1 && Globals.pickupProperties[i][6]==1) {
        			  GUI.renderText(Integer.toString(myPlayer.inventory[i]), 0, tx+1, ty+10, 80, 0, 0);
        		  }

            	  tx+=Globals.pickupProperties[i][2]+2;        			  
        		}
        	  }
          }          
          	 
          
          // draw score and diamonds

          ty=16;
          tx=(Render.width-70)-54;
          
          // The score is zero-padded to six digits and diamonds to three, so 42 shows as 000042
          // and 042.
          GUI.renderText(String.format("%06d", World.score), 0, tx, ty, 200, 0, 7);

          tx=Render.width-(12+52);
          ty=16;
      	  Render.dest.set(tx,ty,tx+9,ty+9);
    	  Render.src.set(14,219,23,228);
    	  Render.drawBitmap(GUI.guiImage, false);
          
          tx+=10;

          GUI.renderText(String.format("%03d", World.diamonds), 0, tx, ty, 200, 0, 7);

          tx=Render.width-(16+8);
          ty=28;
          // Active hacks are laid out right to left from the right edge and bottom-aligned 18
          // pixels below ty.
          for (int i=0;i<World.activeHacks.length;i++) {
        	  if (World.activeHacks[i]) {
        		  Render.dest.set(tx,ty+18-Globals.hackModProperties[i][3],tx+Globals.hackModProperties[i][2],ty+18);
    			  Render.src.set(Globals.hackModProperties[i][0],Globals.hackModProperties[i][1],Globals.hackModProperties[i][0]+Globals.hackModProperties[i][2],Globals.hackModProperties[i][1]+Globals.hackModProperties[i][3]);
    			  Render.drawBitmap(sprites[0], false);

    			  tx-=Globals.hackModProperties[i][2]+2;        			  
        	  }
          }

          if (World.messageIDBuffer>=0) {
  			Render.setAlpha(World.messageAlpha);

          	// In a hack station the hack name sits at a fixed height. Its slide offset comes from
          	// messageShopAlpha, not messageAlpha.
          	if (World.isHackStation) {
          		ty=64+((255-World.messageShopAlpha)>>5);
          		
          		if (World.messageHackID>=0) {   	    	
          		  GUI.renderText(Globals.hackMods[World.messageHackID][1],0,-999,ty,200,4, 2);
          		}
          		
          	} else {
            	// Outside the hack station the message follows its world position. It is converted
            	// to screen space, then scaled by the render size over messageYRenderH. For
            	// example, with a height of 320 and messageYRenderH of 160, 50 becomes 100.
            	ty=(World.messageY-World.offsetY)+((255-World.messageAlpha)>>5);         	

            	ty=(Render.height*ty)/World.messageYRenderH;
            	
            	if (ty<16) ty=16;
            		
            	tx=World.messageX-16-World.offsetX;
            	
            	tx=(Render.width*tx)/World.messageXRenderW;
            	
            	// x is clamped to 16 through width minus 158, so the 158-pixel message box stays
            	// on screen.
            	if (tx<16) tx=16;
            	if (tx>Render.width-158) tx=Render.width-158;

                Render.dest.set(tx, ty-4,tx+158,ty-2);
    			Render.src.set(0,168,158, 170);
    			Render.drawBitmap(GUI.guiImage, false);

    			if (World.messageHackID>=0) {   	    	
              	  GUI.renderText(Globals.hackMods[World.messageHackID][1], 0, tx, ty, 200, 0, 2);
    			} else {
                  // Messages come in pairs: the highlighted title line is at index +1 and the body
                  // line at the buffered index.
                  GUI.renderText(Globals.messages[World.messageIDBuffer+1], 0, tx, ty, 200, 0, 2);
    			}
              ty+=8;
              GUI.renderText(Globals.messages[World.messageIDBuffer], 0, tx, ty, 200, 0, 0);
              ty+=8;

              Render.dest.set(tx, ty,tx+158,ty+2);
              Render.src.set(0,168,158, 170);
              Render.drawBitmap(GUI.guiImage, false);
            }
			Render.setAlpha(255);
          }


          // show shop info - right above item
          if (World.messageShopIDBuffer>=0) {
        	  	Render.setAlpha(World.messageShopAlpha);
            	// The shop box floats 24 pixels above the item, clamped like the message box.
            	ty=(World.messageShopY-World.offsetY)+((255-World.messageShopAlpha)>>5);         	
            	ty=ty-24;
            	
            	if (ty<16) ty=16;
            		
            	tx=World.messageShopX-16-World.offsetX;
            	if (tx<16) tx=16;
            	if (tx>Render.width-158) tx=Render.width-158;

                Render.dest.set(tx, ty-4,tx+158,ty-2);
    			Render.src.set(0,168,158, 170);
    			Render.drawBitmap(GUI.guiImage, false);

    			GUI.renderText(Globals.pickupInfo[World.messageShopIDBuffer][0], 0, tx, ty, 200, 0, 2);
              
    			ty+=8;
          
    			GUI.renderText(Globals.pickupInfo[World.messageShopIDBuffer][1], 0, tx, ty, 200, 0, 0);
    			ty+=8;

    			if (World.messagePrice!=null) {
    				// The price uses text style 6 when the player has enough diamonds and style 5
    				// when not.
    				if (World.diamonds>=World.messageShopPrice) {
    					GUI.renderText(World.messagePrice, 0, tx, ty, 200, 0, 6);  
    				} else {
    					GUI.renderText(World.messagePrice, 0, tx, ty, 200, 0, 5);  
    				}
    			}
              ty+=8;

              Render.dest.set(tx, ty,tx+158,ty+2);
              Render.src.set(0,168,158, 170);
              Render.drawBitmap(GUI.guiImage, false);
            
			Render.setAlpha(255);

          }
          
          
          if (World.pickupID>0) {
        	  ty=64;
        	  GUI.renderText(Globals.pickupInfo[World.pickupID][0],0,-999,ty,200,0, 0);   
          }

          // Instructions are not shown on the title screen. The text is centred, with 8 more
          // pixels of width when a button icon comes first. renderButton's return value moves the
          // text right past the icon.
          if (World.inInstructions && GameState!=4) {
        	  ty=Render.height-48;
        	  tx=(Render.width>>1)-79;
        	  renderShadebar(tx, ty-2, 158, 13);
        	  
        	  tx2=GUI.calculateWidth(World.instructionText, 0);

        	  if (World.instructionButtonID>=0) tx2+=8;
        	  
          	  tx=(Render.width>>1)-(tx2>>1);
        	  ty=Render.height-48;
        	  
              if (World.instructionButtonID>=0) {
                  tx+=8+GUI.renderButton(tx, ty, World.instructionButtonID, true);
              }

              GUI.renderText(World.instructionText, 0, tx, ty, 240, 3, 0);   
        	  
        	  
        	  // The delay counts down once per drawn frame. When it reaches 0 the instruction and
        	  // its button are cleared.
        	  if (World.instructionShowDelay>0) {
        		  World.instructionShowDelay--;
        	  } else {
        		  World.inInstructions=false;
        		  World.instructionButtonID=-1;
        	  }
          }

          // A non-negative monsterMaxEnergy shows a centred boss bar, scaled to 64 pixels like the
          // player's energy.
          if (World.monsterMaxEnergy>=0) {
        	  tx=(Render.width>>1)-34;
        	  ty=64;
        	  
        	  Render.dest.set(tx,ty,tx+68,ty+11);
        	  Render.src.set(23,232,91,243);
        	  Render.drawBitmap(GUI.guiImage, false);

          	  percent=(64.0f/World.monsterMaxEnergy)*World.monsterEnergy;
          	  Render.dest.set(tx+2,ty+2,tx+2+(int)percent,ty+9);
          	  Render.src.set(23,245,23+(int)percent,252);
          	  Render.drawBitmap(GUI.guiImage, false);
  				
          }
          
    }
    
    /**
     * Draws the touch pads only in touch mode. Slots 0 to 4 of the profile's stick positions hold
     * left, right, action, up and inventory, matching handleTouchInput; the pause button is drawn
     * last.
     */
    private void renderControls() {

    	if (!GameInput.isTouchscreen) return;
	      
	    Render.setAlpha(210);
	    
        float scale=1;

        // Pad scale comes from dpadScale: 0 gives 0.7, 2 gives 1.3, and any other value gives 1.
        // At 0.7 a 30-pixel pad is drawn 21 pixels wide.
        switch (activePlayer.dpadScale) {
           case 0:
        	scale=0.7f;
        	break;
           case 2:
        	scale=1.3f;
        	break;
        }

        
          tx=activePlayer.stickX[0];
          ty=activePlayer.stickY[0];

          Render.dest.set(tx, ty, tx+(int)(30*scale), ty+(int)(30*scale));
	      Render.src.set(315,152,345,182);
	      Render.drawBitmap(GUI.guiImage, false);
	      Render.dest.set(tx+(int)(12*scale), ty+(int)(10*scale), tx+(int)(12*scale)+(int)(6*scale), ty+(int)(10*scale)+(int)(10*scale));
	      Render.src.set(346,152,352,162);
	      Render.drawBitmap(GUI.guiImage, false);

	      tx=activePlayer.stickX[1];
          ty=activePlayer.stickY[1];

          Render.dest.set(tx, ty, tx+(int)(30*scale), ty+(int)(30*scale));
	      Render.src.set(315,152,345,182);
	      Render.drawBitmap(GUI.guiImage, false);
	      Render.dest.set(tx+(int)(12*scale), ty+(int)(10*scale), tx+(int)(12*scale)+(int)(6*scale), ty+(int)(10*scale)+(int)(10*scale));
	      Render.src.set(346,152,352,162);
		  // The right pad reuses the left arrow, drawn with drawBitmap's flag set.
		  Render.drawBitmap(GUI.guiImage, true);
		  
	      tx=activePlayer.stickX[2];
          ty=activePlayer.stickY[2];

	      Render.dest.set(tx,ty,tx+(int)(30*scale),ty+(int)(30*scale));
	      Render.src.set(339,120,369,150);
	      Render.drawBitmap(GUI.guiImage, false);

	      tx=activePlayer.stickX[3];
          ty=activePlayer.stickY[3];

	      Render.dest.set(tx,ty,tx+(int)(30*scale),ty+(int)(30*scale));
	      Render.src.set(308,120,338,150);
	      Render.drawBitmap(GUI.guiImage, false);

	      tx=activePlayer.stickX[4];
          ty=activePlayer.stickY[4];

	      Render.dest.set(tx,ty,tx+(int)(30*scale),ty+(int)(30*scale));
	      Render.src.set(370,120,400,150);
	      Render.drawBitmap(GUI.guiImage, false);

          // pause button
          tx=(Render.width>>1)-7;
          ty=Render.height-24;

	      Render.dest.set(tx,ty,tx+(int)(11*scale),ty+(int)(12*scale));
    	  Render.src.set(300,152,311,164);
    	  Render.drawBitmap(GUI.guiImage, false);
    	  
	      Render.setAlpha(255);
    }	

    
    /**
     * Debug mode can only be switched on. A repeated call returns early, and only the switch to on
     * prints the notice.
     */
    private void setDebugMode(boolean on) {
    	
    	if (isCheatOn==on) {
    		return;
    	}
    	
    	isCheatOn=on;
    	
    	if (isCheatOn) {
    		Globals.debug("^5DEBUG MODE^0 : ON");
    		Globals.debug("you are now playing in debug mode. This mode is used for testing.");
    		Globals.debug("no game progress will be saved in debug mode.");
    		Globals.debug("you have to quit and restart the game to undo this.");
    	}
    }

    /**
     * Binds console names to numbers and registers the debug commands with their argument ranges.
     * The listener compares the first token's command ID with each stored ID in turn, and most
     * commands also switch debug mode on, so game progress is no longer saved.
     */
    private void setupConsole() {

        myConsole.bind("diamond", 0);
        myConsole.bind("detonator", 1);
        myConsole.bind("jetpack", 7);
        myConsole.bind("gravdisc", 2);
        myConsole.bind("zapper", 8);
        myConsole.bind("emp", 9);
        myConsole.bind("plasma", 10);
        myConsole.bind("magnet", 11);
        myConsole.bind("launcher", 12);
        myConsole.bind("juicer", 13);
        myConsole.bind("vision", 14);
        myConsole.bind("classic", 16);
        myConsole.bind("oxy", 17);
        myConsole.bind("bolt", 18);
        myConsole.bind("artifact", 19);
        myConsole.bind("bfd", 20);
        myConsole.bind("portal", 21);
        myConsole.bind("flare", 25);
        myConsole.bind("collection", 26);
        myConsole.bind("secret", 27);
        myConsole.bind("radio", 28);
        myConsole.bind("elevator", 30);
        
        myConsole.bind("tubes", 5);
        myConsole.bind("aliens", 7);
        myConsole.bind("tech", 6);
        
        // remap keeps the current position: world and level are saved, initNewGame resets the game
        // and sets INITMAP, and the saved values are restored before the level is built.
        commandRemap=myConsole.registerCommand("remap", "", "generates a new level", null);
        commandEdit=myConsole.registerCommand("edit", "", "start template editor", null);
        // give takes an item 0..30 and an optional count 0..99, repeating giveItem once per unit.
        commandGive=myConsole.registerCommand("give", "I_xx [count]", "gives player inventory item", new int[]{Console.ARG_NUMBER, Console.ARG_OPTIONALNUMBER});
        myConsole.setCommandRange(commandGive, 0, 0, 30);
        myConsole.setCommandRange(commandGive, 1, 0, 99);

        // world accepts 1 to 4. hack accepts indexes 0 to 11 of activeHacks.
        commandWorld=myConsole.registerCommand("world", "x", "warp to world X", new int[]{Console.ARG_NUMBER});
        myConsole.setCommandRange(commandWorld, 0, 1, 4);
        
        commandHack=myConsole.registerCommand("hack", "x", "activate hack x", new int[]{Console.ARG_NUMBER});
        myConsole.setCommandRange(commandHack, 0, 0, 11);
        
        commandDark=myConsole.registerCommand("dark", "", "flips darkness on/off", null);
        
        
        
        myConsole.registerCommandListener(new ConsoleListener() {

            @Override
            public void onProcessCommand(String[] tokens) {
                super.onProcessCommand(tokens);

                int commandFound=myConsole.getCommandID(tokens[0]);

                if (commandFound==commandRemap) {
                	int oldLevel=World.level;
                	int oldWorld=World.world;
                	setDebugMode(true);
                	 
                	initNewGame();
                	
                	World.level=oldLevel;
                	World.world=oldWorld;
                }

                if (commandFound==commandEdit) {
                	setDebugMode(true);
                	 
                	GameState=INEDIT;                
                }

                // dark flips darkness and reapplies the ambient light at once.
                if (commandFound==commandDark) {
                	World.isDark=!World.isDark;
                	initGameLight();
                }
                
                if (commandFound==commandGive) {
                	setDebugMode(true);
                	int count=1;
                	
                	// The count defaults to 1 and is read from the third token only when one is
                	// given. A count of 0 gives nothing.
                	if (tokens.length>2) {
                		count=myConsole.getInteger(tokens[2]);
                	}
                	
                    while(count>0) {
                       myPlayer.giveItem(myConsole.getInteger(tokens[1]));
                       count--;
                    }                
                }                

                if (commandFound==commandWorld) {
                	setDebugMode(true);
                	// The same number is used for both the world and the setting, without
                	// worldOrder. The tileset is swapped now, and the map is rebuilt on the next
                	// logic frame.
                	World.world=myConsole.getInteger(tokens[1]);
                	World.worldSetting=myConsole.getInteger(tokens[1]);
                	loadTileset(World.worldSetting);
                    GameState=INITMAP;
                }
                
                
                if (commandFound==commandHack) {
                	setDebugMode(true);
                	World.activeHacks[myConsole.getInteger(tokens[1])]=true;
                }                
                
                
            }
            
        });
    }


    /**
     * Returns to the title screen from anywhere. It clears entities, saves settings, starts title
     * music, unpauses, resets world and player, and builds the menu scene on the tileset of the
     * furthest world reached. It ends by fading in and setting state 4.
     */
    public static void initMenu() {
    	FXEntityList.resetList();
    	MonsterEntityList.resetList();
    	BulletEntityList.resetList();
    	
    	activePlayer.saveSettings(PROFILEID);
	      Audio.resetLoops();
	      Audio.setMusicVolumes(activePlayer.musicVolume, true);
	      Audio.getMusic(0);
	      Audio.playBackgroundMusic();
	      
	  	paused=false;
	  	Render.tiltedCamera=false;

	  	myWorld.initNewGame();
    	myPlayer.initNewGame();
  		
    	// The furthest world from the profile is capped at 4. For example, maxWorld 5 shows world
    	// 4.
    	World.world=activePlayer.maxWorld;
    	
    	if (World.world>4) {
    		World.world=4;
    	}
    	
      	loadTileset(World.world);
    	
      	World.isDark=false;
      	World.isWater=false;

      	World.GenerateMenuScene();
    	myPlayer.init(World.playerStartX,World.playerStartY,false,myWorld);
    	initGameLight();
    	
    	
		// When a perma item is due, it is granted only after the fade-in finishes.
		if (givePermaItem) {
			givePermaItem=false;
  			Fader.initFadeIn(new FaderListener() {
  				@Override
  				public void onDone() {
  					super.onDone();
  					giveNewPermaItem();
  				}
  			});
		} else {
	    	Fader.initFadeIn(null);
    	}
    	
    	GameState=4;
    }

    /**
     * Prepares the intro: clears entities, resets world and player, loads the tileset for the
     * reset world, lets uiintro set up its scene, then fades in.
     */
    private void initIntroAnimation() {
    	FXEntityList.resetList();
    	MonsterEntityList.resetList();
    	BulletEntityList.resetList();
    	
      	paused=false;
      	Render.tiltedCamera=false;
      	
    	myWorld.initNewGame();
    	myPlayer.initNewGame();
	    	
      	loadTileset(World.world);

      	uiintro.init(myPlayer, myWorld);
      	
      	initGameLight();
    	Fader.initFadeIn(null);
    	
    	GameState=ININTRO;
    }

    
    /**
     * Adds this run's totals to the profile and reports stepped achievements. Diamonds work in two
     * tiers: below 5000 the total is capped at 5000, and from 5000 to 9999 it is capped at 10000.
     * For example, 4800 plus 400 is stored as 5000. Robots and lab coats are capped at 100 and 200
     * only while the previous total was under the cap. Finally the saved game is deleted and the
     * settings saved.
     */
    private void handleEndGameChecks() {
    	   int preDiamonds=activePlayer.totalDiamonds;
	       activePlayer.totalDiamonds+=World.totalDiamonds;
	       
	       if (preDiamonds<5000) {
	    	   if (activePlayer.totalDiamonds>5000) {
	    		   activePlayer.totalDiamonds=5000;
	    	   }
	    	   
	    	   if (activePlayer.totalDiamonds>0) unlockAchievementSteps(56,activePlayer.totalDiamonds,5000);
	       } else if (preDiamonds<10000) {

	    	   if (activePlayer.totalDiamonds>10000) {
	    		   activePlayer.totalDiamonds=10000;
	    	   }
	    	   
	    	   if (activePlayer.totalDiamonds>0) unlockAchievementSteps(57,activePlayer.totalDiamonds,10000);
	       }
	       
	       preDiamonds=activePlayer.robotsCrushed;
	       activePlayer.robotsCrushed+=World.robotsJumped;
	       
	       if (preDiamonds<100) {
	    	   if (activePlayer.robotsCrushed>100) {
	    		   activePlayer.robotsCrushed=100;
	    	   }
	    	   if (activePlayer.robotsCrushed>0) unlockAchievementSteps(64,activePlayer.robotsCrushed,100);
	       }
	       
	       preDiamonds=activePlayer.labCoatsJumped;
	       activePlayer.labCoatsJumped+=World.labCoatsJumped;

	       if (preDiamonds<200) {
	    	   if (activePlayer.labCoatsJumped>200) {
	    		   activePlayer.labCoatsJumped=200;
	    	   }
	    	   if (activePlayer.labCoatsJumped>0) unlockAchievementSteps(63,activePlayer.labCoatsJumped,200);
	       }

	       activePlayer.clearGamefile(PROFILEID);
	       activePlayer.saveSettings(PROFILEID);
    }
    
    /**
     * End of a run: statistics go into the profile first. The world the run reached is recorded
     * before world and setting go back to 1, and then the game-over screen is set up.
     */
    private void initGameover() {
    	handleEndGameChecks();
    	
    	FXEntityList.resetList();
    	MonsterEntityList.resetList();
    	BulletEntityList.resetList();
    	
      Audio.resetLoops();
      Audio.setMusicVolumes(activePlayer.musicVolume, true);
      Audio.getMusic(0);
      Audio.playBackgroundMusic();
      
  	paused=false;
  	World.isDark=false;
  	World.isWater=false;
    	myPlayer.initNewGame();
    
    	World.worldReached=World.worldSetting;
    	
    	World.world=1;
    	World.worldSetting=1;
    	
    	loadTileset(World.world);
      	
    	uigameover.init(myPlayer, myWorld);

    	initGameLight();
    	Fader.initFadeIn(null);
    	
    	GameState=INGAMEOVER;
    	
    }        
 
    
    /**
     * Starts a run at the world left by World's reset. The next logic frame builds the first level
     * because GameState is INITMAP. Music is chosen from worldOrder. Three fresh unseeded values
     * fill Globals' random table.
     */
    public static void initNewGame() {
    	
        GameState=INITMAP;
        
	      givePermaItem=false;

  	  myWorld.initNewGame();
  	  
  	myPlayer.initNewGame();
    activePlayer.playerSessions++;

    
	World.worldSetting=Globals.worldOrder[World.world];

  	 Audio.setMusicVolumes(activePlayer.musicVolume, true);
  	 Audio.getMusic(World.worldSetting);
  	 Audio.playBackgroundMusic();

  	 
  	Fader.initFadeIn(null);

  	World.seedX=Globals.getRandomForcedUnseeded(3000);
  	World.seedY=Globals.getRandomForcedUnseeded(3000);
  	World.seedZ=Globals.getRandomForcedUnseeded(3000);
  	Globals.fillRandomTable(World.seedX,World.seedY,World.seedZ);

  	// check which perma items are unlocked

  	int maxUnlocked=0;
  	// Counts the unbroken run of unlocked perma items from index 0. giveNewPermaItem unlocks them
  	// in order.
  	while (maxUnlocked<activePlayer.permaUnlockedItems.length && activePlayer.permaUnlockedItems[maxUnlocked]) {
  		maxUnlocked++;
  	}
  	
  	
	// A single unlocked item is given at once only when the intro is skipped. With more than one,
	// the player chooses through uipermaselect.
	if (maxUnlocked==1) {
  	     
  		//  give it right away only in case you skip the intro
    	if (activePlayer.skipIntro) {
       	    myPlayer.giveItem(Globals.permaUnlockItems[maxUnlocked-1]);
       	}
     
	} else if (maxUnlocked>1) {
		// you have multiple perma items to choose from!
		uipermaselect.init();
	}  	
  	
}
    
	    /**
	     * Stops looping sounds and music, opens the pause menu with its fade-in from 0, and sets
	     * paused so LogicLoop stops advancing the world. Settings are saved each time.
	     */
	    public static void initPauseMenu() {
	      Audio.resetLoops();
	      Audio.stopBackgroundMusic();
	     
	      GameState=5;
  		  uicore.menuAlpha = 0;
  		  paused=true;
  		  activePlayer.saveSettings(PROFILEID);
	    }	
	
    /**
     * Clears the player's input flags every frame before reading input, so anything not pressed
     * this frame stays false. While fading, dead or typing in the console, the method returns with
     * all flags cleared. Keyboard, gamepad and touch then only set flags, so they combine; gamepad
     * and touch each overwrite the aim mode, and touch runs last.
     */
    private void handleInput() {
		myPlayer.mouseAim=false;
		myPlayer.autoAim=true;
		myPlayer.twinStick=false;
		myPlayer.leftPressed=false;
		myPlayer.rightPressed=false;
		myPlayer.downPressed=false;
		myPlayer.upPressed=false;
		myPlayer.actionPressed=false;
		myPlayer.stickOffsetX=0;
		myPlayer.stickOffsetY=0;
		
		myPlayer.stick2OffsetX=0;
		myPlayer.stick2OffsetY=0;
    	
    	if (Fader.inFade() || myPlayer.died || (myConsole!=null && myConsole.isConsoleActive())) return;

    	handleKeyboardMouseInput(myPlayer);
    	
    	handleGamepadInput(myPlayer, 0);
    	
    	handleTouchInput(myPlayer);
    	
      	// Back or a fresh B press opens the pause menu. Both are locked so the same press is not
      	// read again in the menu.
      	if ((GameInput.backPressed && !GameInput.backLocked) || (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB])) {
    		if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB]) GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB]=true;
    		GameInput.backLocked=true;

      	    initPauseMenu();
    	}
    	
}
    
    /**
     * The action key counts only on a fresh press (not locked). Direction keys lock themselves and
     * set stick offsets of plus or minus 16. When opposite keys are held together the later check
     * wins the offset: left and right give 16, with both flags set.
     */
    private void handleKeyboardMouseInput(PlayerEntity tmpPlayer) {
    	if (GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction]) {
        	myPlayer.actionPressed=true;
    	}


    	if (GameInput.keyboardPressed[GameInput.kbInventory]) {
    		tmpPlayer.inventoryPressed=true;
    	}
    	
    	if (GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction]) {
    		tmpPlayer.actionPressed=true;
    	}
        
    	if (GameInput.keyboardPressed[GameInput.kbLeft]) {
    		GameInput.keyboardLocked[GameInput.kbLeft]=true;
    		tmpPlayer.stickOffsetX=-16;
    		tmpPlayer.leftPressed=true;
    	}
    
    	if (GameInput.keyboardPressed[GameInput.kbRight]) {
    		GameInput.keyboardLocked[GameInput.kbRight]=true;
    		tmpPlayer.stickOffsetX=16;
    		tmpPlayer.rightPressed=true;
    	}
    	
    	if (GameInput.keyboardPressed[GameInput.kbUp]) {
    		GameInput.keyboardLocked[GameInput.kbUp]=true;
    		tmpPlayer.stickOffsetY=-16;
    		tmpPlayer.upPressed=true;
    	}
    
    	if (GameInput.keyboardPressed[GameInput.kbDown]) {
    		GameInput.keyboardLocked[GameInput.kbDown]=true;
    		tmpPlayer.stickOffsetY=16;
    		tmpPlayer.downPressed=true;
    	}
	}

    
    /**
     * Active only in gamepad mode, where it turns auto-aim off. The left stick's x sign and the
     * d-pad set directions. X counts only on a fresh press. A locks its button but still sets
     * action on every frame it is held, and Y sets the inventory flag while held.
     */
    private void handleGamepadInput(PlayerEntity tmpPlayer, int gamepadID) {
    	if (!GameInput.isGamepad) return;
    	
    	tmpPlayer.mouseAim=false;
  		tmpPlayer.autoAim=false;
  		tmpPlayer.twinStick=false;
  		
  		if (GameInput.gamepads[gamepadID].axis[GameInput.gpAxisX1]<0) {
  			tmpPlayer.leftPressed=true;
  		}
    
  		if (GameInput.gamepads[gamepadID].axis[GameInput.gpAxisX1]>0) {
  			tmpPlayer.rightPressed=true;
  		}
  		
  		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpLeft]) {
  			GameInput.gamepads[gamepadID].buttonLocked[GameInput.gpLeft]=true;
  			tmpPlayer.leftPressed=true;
  		}
    
  		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpRight]) {
  			GameInput.gamepads[gamepadID].buttonLocked[GameInput.gpRight]=true;
  			tmpPlayer.rightPressed=true;
  		}
  		
  		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpUp]) {
  			GameInput.gamepads[gamepadID].buttonLocked[GameInput.gpUp]=true;
  			tmpPlayer.upPressed=true;
  		}
    
  		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpDown]) {
  			GameInput.gamepads[gamepadID].buttonLocked[GameInput.gpDown]=true;
  			tmpPlayer.downPressed=true;
  		}

		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpButtonX] && !GameInput.gamepads[gamepadID].buttonLocked[GameInput.gpButtonX]) {
  			tmpPlayer.upPressed=true;
		}
  		
  		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpButtonA]) {
  			GameInput.gamepads[gamepadID].buttonLocked[GameInput.gpButtonA]=true;
  			myPlayer.actionPressed=true;
  		}

  		if (GameInput.gamepads[gamepadID].buttonPressed[GameInput.gpButtonY]) {
        	tmpPlayer.inventoryPressed=true;
    	}

}
    
    
    /**
     * Touch mode only. The pause button is hit-tested first, on release; if it is hit, the method
     * returns before reading the pads.
     */
    private void handleTouchInput(PlayerEntity tmpPlayer) {
    	if (!GameInput.isTouchscreen) return;

    	int tmpX=0;
    	int tmpY=0;
    	float scale=1;
    	
        switch (activePlayer.dpadScale) {
           case 0:
        	scale=0.7f;
        	break;
           case 2:
        	scale=1.3f;
        	break;
        }

    	// Pad hit boxes run from 9 pixels before a stick position to buttonSize after it. At scale
    	// 0.7, buttonSize is 28, so a pad at x 20 accepts 12 to 47.
    	int buttonSize=(int)(41*scale);

    	tmpPlayer.mouseAim=false;
		tmpPlayer.autoAim=true;
		tmpPlayer.twinStick=false;

		
		tmpX=GameInput.mTouchX[0];
		tmpY=GameInput.mTouchY[0];
		tx=(Render.width>>1)-7;
        ty=Render.height-24;

        // pause button
		if (tmpX>tx-4 && tmpX<tx+18 && tmpY>ty-4 && tmpY<ty+20 && GameInput.touchReleased) {
			paused=true;
			initPauseMenu();
			GameInput.touchReleased=false;
	    	return;
		}
           
			// Every active touch point (both coordinates positive) is tested against all five
			// pads, so several pads can be held at once. Pads other than inventory also clear
			// touchReleased.
			for (int j=0;j<GameInput.mTouchX.length; j++) {
				if (GameInput.mTouchX[j]>0 && GameInput.mTouchY[j]>0) {
                    tmpX=GameInput.mTouchX[j];
                    tmpY=GameInput.mTouchY[j];
                        
                    if (tmpX>activePlayer.stickX[0]-9 && tmpX<activePlayer.stickX[0]+buttonSize && tmpY>activePlayer.stickY[0]-9 && tmpY<activePlayer.stickY[0]+buttonSize) {
                    	tmpPlayer.leftPressed=true;
                    	GameInput.touchReleased=false;
        			}
                        
        			if (tmpX>activePlayer.stickX[1]-9 && tmpX<activePlayer.stickX[1]+buttonSize && tmpY>activePlayer.stickY[1]-9 && tmpY<activePlayer.stickY[1]+buttonSize) {
        				tmpPlayer.rightPressed=true;
        				GameInput.touchReleased=false;
        			}
                        
        			if (tmpX>activePlayer.stickX[2]-9 && tmpX<activePlayer.stickX[2]+buttonSize && tmpY>activePlayer.stickY[2]-9 && tmpY<activePlayer.stickY[2]+buttonSize) {
        				tmpPlayer.actionPressed=true;
        				GameInput.touchReleased=false;
        			}

                        
                    if (tmpX>activePlayer.stickX[3]-9 && tmpX<activePlayer.stickX[3]+buttonSize && tmpY>activePlayer.stickY[3]-9 && tmpY<activePlayer.stickY[3]+buttonSize) {
                        tmpPlayer.upPressed=true;
                        GameInput.touchReleased=false;
        			}
                        
                    if (tmpX>activePlayer.stickX[4]-9 && tmpX<activePlayer.stickX[4]+buttonSize && tmpY>activePlayer.stickY[4]-9 && tmpY<activePlayer.stickY[4]+buttonSize) {
                    	tmpPlayer.inventoryPressed=true;
                    }

				}

           }	    

}

    
/**
 * Starts at -1, so the first loadTileset call always loads. init loads t01 without setting it.
 */
private static int lastTileset=-1;

/**
 * Swaps sprites[1] for a setting's tileset. A repeated id returns at once; otherwise the old
 * texture is disposed before the new one is created. Settings 2 to 7 have their own files, and any
 * other value, 0 and 1 included, loads t01.
 */
public final static void loadTileset(int tSet) {

    if (tSet==lastTileset) return;
    
    lastTileset=tSet;
    sprites[1].dispose();
    
    switch (tSet) {
    
    case 2:
    	sprites[1]=new Texture(Gdx.files.internal("t02.png"),true);
    	break;
    case 3:
    	sprites[1]=new Texture(Gdx.files.internal("t03.png"),true);
    	break;
    case 4:
    	sprites[1]=new Texture(Gdx.files.internal("t04.png"),true);
    	break;
    case 5:
    	sprites[1]=new Texture(Gdx.files.internal("t05.png"),true);
    	break;
    case 6:
    	sprites[1]=new Texture(Gdx.files.internal("t06.png"),true);
    	break;
    case 7:
    	sprites[1]=new Texture(Gdx.files.internal("t07.png"),true);
    	break;
    default:
    	sprites[1]=new Texture(Gdx.files.internal("t01.png"),true);
    	break;
    }
}

    /**
     * Sets the ambient light. Water takes precedence over darkness, and darkness over the
     * per-setting colour; settings without a case use the default values.
     */
    public final static void initGameLight() {
        if (World.isWater) {
	       Light.setAmbientLight(0.02f,0.2f,0.6f,1.0f);
	   } else if (World.isDark) {
	       Light.setAmbientLight(0.0f,0.0f,0.0f,1.0f);
 	   } else {
           switch (World.worldSetting) {
				case 2:
			       Light.setAmbientLight(0.1f,0.41f,0.39f,1.0f);
			       break;
				case 3:
				   Light.setAmbientLight(0.25f,0.3f,0.35f,1.0f);
				   break;
				case 4:
				   Light.setAmbientLight(0.25f,0.35f,0.3f,1.0f);
				   break;
				case 7:
				   Light.setAmbientLight(0.45f,0.35f,0.15f,0.4f);
				   break;
				default:
				   Light.setAmbientLight(0.25f,0.3f,0.35f,1.0f);
			}
	  }
    }

    /**
     * Adds a light at each visible floor cell (tileMap 1) whose frame is 0, 2, 5 or 6. The scan
     * uses a 32-pixel margin beyond the screen. Adding the offset back gives world coordinates at
     * the cell centre: column 3 gives x 56.
     */
    public final static void processSceneryLightsBioDome() {
        tx2=-World.offsetX;
        
    	for (int x=0; x<World.tileMapW;x++) {
    		ty2=-World.offsetY;

    		for (int y=0; y<World.tileMapH;y++) {

    			if (tx2>-32 && ty2>-32) {

    				// valid room?
    				if (World.tileMap[x+(y*World.tileMapW)]==1) {

    				  tile=World.renderMap[x+(y*World.tileMapW)];

    				  if (tile==0 || tile==2 || tile==5 || tile==6) {
    				     Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,96,5,0.9f,0.2f,0.0f,1.0f);
    				      
    				  }
    				}
    			}

    			ty2+=16;
    			if (ty2>Render.height+32) { break; }
    		}

    		tx2+=16;
    		if (tx2>Render.width+32) { break; }
    	}
    	
}
    
    
    /**
     * Same scan as the bio-dome pass, but it lights floor cells whose frame is above 48, using the
     * light parameters chosen by the world setting.
     */
    public final static void processSceneryLights() {
        tx2=-World.offsetX;
        
    	for (int x=0; x<World.tileMapW;x++) {
    		ty2=-World.offsetY;

    		for (int y=0; y<World.tileMapH;y++) {

    			if (tx2>-32 && ty2>-32) {

    				// valid room?
    				if (World.tileMap[x+(y*World.tileMapW)]==1) {
    				     
					    tile=World.renderMap[x+(y*World.tileMapW)];
					    
					    if (tile>48) {
					    switch (World.worldSetting) {
							case 2:
							      Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,96,5,0.9f,0.2f,0.0f,1.0f);
								break;
							case 3:
							      Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,64,5,0.9f,0.6f,0.1f,1.0f);
								break;
							case 4:
							      Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,32,5,0.6f,0.9f,0.1f,1.0f);
								break;
							case 5:
							      Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,32,5,0.0f,0.1f,0.6f,1.0f);
								break;
							case 6:
							      Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,96,5,0.9f,0.4f,0.2f,1.0f);
								break;
							case 7:
								  Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,24,5,0.9f,0.4f,0.2f,1.0f);
									break;
							default:
								  Light.addLight(tx2+8+World.offsetX,ty2+8+World.offsetY,96,5,0.9f,0.4f,0.2f,1.0f);
							}
					    }
					}
    			}

    			ty2+=16;
    			if (ty2>Render.height+32) { break; }
    		}

    		tx2+=16;
    		if (tx2>Render.width+32) { break; }
    	}
    	
}
    
    
/**
 * Records a new personal best even without a social service. The upload packs the score, setting
 * and level into one value with HighscoreEntry and sends it to the main leaderboard.
 */
public final static void uploadHighscore(int score) {
    
    // player scored beyond personal best?
    if (score>activePlayer.personalBest) {
        activePlayer.personalBest=score;
    }
        
	if (mySocial==null) {
		return;
	}

	HighscoreEntry myEntry = new HighscoreEntry();
	int uploadscore = myEntry.encodeScore(score, World.worldSetting, World.level);
	mySocial.uploadScore(Globals.leaderboardMAIN, uploadscore, true);

}


/**
 * Achievement calls do nothing when there is no social service.
 */
public final static void unlockAchievement(int aID) {
	if (mySocial==null) return;
	mySocial.uploadAchievement(aID);
}

public final static void unlockAchievementSteps(int aID, int step,int max) {
	if (mySocial==null) return;
	mySocial.uploadPartialAchievement(aID, step, max);
}

/**
 * Maps a picked-up item type to its achievement. Types without a case do nothing.
 */
public final static void unlockItemAchievement(int mItemType) { 
	   switch (mItemType) {
		case 2:
			unlockAchievement(3);
			break;
		case 3:
			unlockAchievement(4);
			break;
		case 7:
			unlockAchievement(8);
			break;
		case 8:
			unlockAchievement(9); 
			break;
		case 10:
			unlockAchievement(11);
			break;
		case 11:
			unlockAchievement(12);
			break;
		case 12:
			unlockAchievement(13);
			break;
		case 13:
			unlockAchievement(14);
			break;
		case 14:
			unlockAchievement(15);
			break;
		case 16:
			unlockAchievement(16);
			break;
		case 17:
			unlockAchievement(17);
			break;
		case 18:
			unlockAchievement(18);
			break;
		case 19:
			unlockAchievement(19);
			break;
		case 20:
			unlockAchievement(20);
			break;
		case 21:
			unlockAchievement(21);
			break;
		case 24:
			unlockAchievement(22);
			break;
		case 28:
			unlockAchievement(23);
			break;	
		case 29:
			unlockAchievement(65);
			break;	
	  }	
}

/**
 * Maps a used item type to its achievement. Several types share ids with the pickup table.
 */
public final static void unlockItemUsedAchievement(int mItemType) { 
	   switch (mItemType) {
		case 4:
			unlockAchievement(5);
			break;
		case 5:
			unlockAchievement(6);
			break;
		case 6:
			unlockAchievement(7);
			break;
		case 7:
			unlockAchievement(8);
			break;
		case 8:
			unlockAchievement(9);
			break;
		case 9:
			unlockAchievement(10);
			break;
		case 10:
			unlockAchievement(11);
			break;
		case 11:
			unlockAchievement(12);
			break;
		case 12:
			unlockAchievement(13);
			break;

		case 20:
			unlockAchievement(20);
			break;
		case 21:
			unlockAchievement(21);
			break;	
		case 24:
			unlockAchievement(22);
			break;			
	  }	
}


/**
 * Hack n maps to achievement 27+n for hacks 0 to 11. For example, hack 5 unlocks 32, and any other
 * value does nothing.
 */
public final static void unlockHackAchievement(int mType) {
	switch (mType) {
	case 0:
		unlockAchievement(27);
		break;
	case 1:
		unlockAchievement(28);
		break;
	case 2:
		unlockAchievement(29);
		break;
	case 3:
		unlockAchievement(30);
		break;
	case 4:
		unlockAchievement(31);
		break;
	case 5:
		unlockAchievement(32);
		break;
	case 6:
		unlockAchievement(33);
		break;
	case 7:
		unlockAchievement(34);
		break;
	case 8:
		unlockAchievement(35);
		break;
	case 9:
		unlockAchievement(36);
		break;
	case 10:
		unlockAchievement(37);
		break;
	case 11:
		unlockAchievement(38);
		break;
	default:
	}
}

/**
 * Unlocks and gives the first locked perma item, then its achievement. When every item is already
 * unlocked, nothing is given, but the settings are still saved.
 */
public final static void giveNewPermaItem() {
	int i=0;
	
	while (i<activePlayer.permaUnlockedItems.length && activePlayer.permaUnlockedItems[i]) {
		i++;
	}
	
	if (i<activePlayer.permaUnlockedItems.length) {
		activePlayer.permaUnlockedItems[i]=true;
		myPlayer.giveItem(Globals.permaUnlockItems[i]);
		
		switch (Globals.permaUnlockItems[i]) {
		case 2:
			unlockAchievement(44);
		   break;
		case 6:
			unlockAchievement(45);
		   break;
		case 7:
			unlockAchievement(46);
		   break;
		case 8:
			unlockAchievement(47);
		   break;
		case 9:
			unlockAchievement(48);
		   break;
		case 10:
			unlockAchievement(49);
		   break;
		case 11:
			unlockAchievement(50);
		   break;
		case 12:
			unlockAchievement(51);
		   break;
		case 14:
			unlockAchievement(52);
		   break;
		case 16:
			unlockAchievement(53);
		   break;
		case 21:
			unlockAchievement(54);
		   break;
		case 29:
			unlockAchievement(66);
		   break;
		}
	}
	
	activePlayer.saveSettings(PROFILEID);
}


    /**
     * Draws a 128-pixel line centred on screen with four world nodes 32 pixels apart. The current
     * world's marker sits (level-1)*10 pixels past its node, so level 3 is 20 pixels in. On
     * special settings above 4 the marker drops below the bar, between two end ticks spanning that
     * node's segment.
     */
    public final static void renderProgressBar(int myY) {
    	tx=(Render.width>>1)-64;
    	ty=myY;

    	Render.dest.set(tx, ty, tx+128, ty+1);
    	Render.src.set(256,239,384,240);
    	Render.drawBitmap(GUI.guiImage, false);

    	ty-=3;
    	for (int i=1;i<=4;i++) {
    		Render.dest.set(tx-3, ty, tx+4, ty+7);
    		Render.src.set(256,241,263,248);
    		Render.drawBitmap(GUI.guiImage, false);

    		if (i==World.world && World.worldSetting<=4) {
    			// marker on the current level
    			tx2=tx+((World.level-1)*10);
    			ty2=ty;
    			Render.dest.set(tx2-6, ty2-1, tx2+7, ty2+8);
    			Render.src.set(0,220,13,229);
    			Render.drawBitmap(GUI.guiImage, false);
    		} else if (i==World.world) {
    			// special world, marker below the bar
    			tx2=tx+((World.level-1)*10);
    			ty2=ty+12;

    			Render.dest.set(tx, ty2, tx+2, ty2+5);
    			Render.src.set(265,241,267,246);
    			Render.drawBitmap(GUI.guiImage, false);

    			Render.dest.set(tx+32, ty2, tx+32+2, ty2+5);
    			Render.src.set(273,241,275,246);
    			Render.drawBitmap(GUI.guiImage, false);

    			Render.dest.set(tx2-6, ty2-1, tx2+7, ty2+8);
    			Render.src.set(0,220,13,229);
    			Render.drawBitmap(GUI.guiImage, false);
    		}

    		tx+=32;
    	}
    }
  
}
