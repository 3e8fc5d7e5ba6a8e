/*
 * Draws and drives a database browser with three categories (items, entities, worlds), called once
 * per frame through tickSettings. A single static mode value chooses between the category menu and
 * one category's icon grid. Each grid page draws the category menu again on its left, so a tap
 * there switches category directly. The grid pages share the selection index, the row length found
 * while laying out icons, and a fading details panel whose alpha handleAlpha advances. Locked
 * entries show a lock symbol and never open details, and init must run before the first frame to
 * put the browser in the menu state.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.ai.MonsterEntity;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * All members are static and share one set of fields, so selection and panel state persist across
 * frames until init resets them.
 */
public class uidatabase {

    /**
     * Selection index, reused by every page: 0 to 2 on the category menu and a slot index within
     * the current grid. Moving between menu and grid overwrites it, so a grid position never
     * carries over to another category.
     */
    private static int currentItem;
    private static int showSpecifics;
    /**
     * Number of slots in the first row of the current grid, found anew during each frame's layout
     * (-1 until a row wraps); up and down move the selection by this amount.
     */
    private static int iconsPerRow;

    /**
     * Current and target alpha of the details panel; handleAlpha moves myAlpha toward
     * myAlphaTarget in steps of 16, and the panel's vertical position also follows myAlpha.
     */
    private static int myAlpha, myAlphaTarget;
    /**
     * True while the details panel is open or fading out; handleAlpha clears it once a fade-out
     * reaches its target.
     */
    private static boolean showCurrentDetails;

    /**
     * Which page is shown: 1 items, 2 entities, 3 worlds; any other value, including the -1 set by
     * init, shows the category menu.
     */
    private static int showDataBaseFor;

    /**
     * Returns the browser to the category menu with the first entry selected and the panel closed.
     * myAlpha and myAlphaTarget are left as they are because every path that opens the panel sets
     * both.
     */
    public static final void init() {
        showSpecifics = -1;
        showDataBaseFor = -1;
        currentItem = 0;
        showCurrentDetails = false;
    }


    /**
     * Per-frame entry point: dims the screen, draws the page chosen by showDataBaseFor and handles
     * its input. Keyboard and back handling for the category menu live here, while each grid page
     * handles its own input, so back on a grid returns to the menu instead of leaving the browser.
     */
    public static final void tickSettings(int worldTicks) {
        Render.drawPaint(64,0,0,0);


        switch (showDataBaseFor) {
            case 1:
                renderItems();
                break;
            case 2:
                renderEntities();
                break;
            case 3:
                renderWorlds();
                break;
            default:
                renderMainMenu();
                // Up and down clamp the selection to the three categories, 0 to 2; the menu was
                // already drawn with last frame's selection, so the highlight catches up on the
                // next frame.
                if (GameInput.anyUpPressed(true,true) && currentItem>0) {
                    Audio.playSound(Audio.FX_UISELECT);
                    currentItem--;
                }
                if (GameInput.anyDownPressed(true,true) && currentItem<2) {
                    Audio.playSound(Audio.FX_UISELECT);
                    currentItem++;
                }

                // On touchscreens the X button is ignored here, and categories open by tapping
                // their tiles in renderMainMenu. Selection 0 to 2 maps to page 1 to 3, and the
                // grid starts at its first slot.
                if (!GameInput.isTouchscreen && GameInput.anyButtonX(true,true)) {
                    showDataBaseFor=(currentItem+1);
                    currentItem = 0;
                    Audio.playSound(Audio.FX_UIAPPEAR);
                }

                if (GameInput.anyBackPressed(true,true)) {
                    Audio.playSound(Audio.FX_UIDISAPPEAR);
                    // The state change waits for the fade-out to finish: its callback clears the
                    // shared menu alpha, sets GameState to 10 and starts a fade-in.
                    Fader.initFadeOut(new FaderListener() {
                        @Override
                        public void onDone() {
                            super.onDone();
                            uicore.menuAlpha = 0;
                            myCanvas.GameState = 10;
                            Fader.initFadeIn(null);

                        }
                    });
                }
                break;
        }

        // Grid pages and the panel may leave a lower alpha set, so it is reset before the
        // navigation hint is drawn.
        Render.setAlpha(255);
        GUI.renderNavigateInstructions(true,true,"back",null);

    }

    /**
     * Draws the three category tiles in a column at x 24, from y 24 and 20 pixels apart, each a
     * tile background plus a sample icon: pickup 0, monster 1 and the first world map symbol. A
     * tile is bright when it is the menu selection or the open category and dim (alpha 96)
     * otherwise, and labels appear only on the menu page. It also handles taps on the tiles, so
     * calling it from a grid page lets the player jump straight to another category.
     */
    public static final void renderMainMenu() {
        int tx = 24;
        int ty = 24;

        if ((currentItem==0 && showDataBaseFor<0) || showDataBaseFor==1) {
            Render.setAlpha(255);
        } else {
            Render.setAlpha(96);
        }

        Render.dest.set(tx,ty,tx+18,ty+18);
        Render.src.set(336,292,336+18,292+18);
        Render.drawBitmap(myCanvas.sprites[0],false);
        int item = 0;
        // Centres the sprite on the tile centre (tx+9, ty+9) using half its width and height from
        // pickupProperties (source x, source y, width, height); halves are truncated, so a sprite
        // 15 wide gets a destination 14 wide.
        Render.dest.set((tx+9)-(Globals.pickupProperties[item][2]>>1), (ty+9)-(Globals.pickupProperties[item][3]>>1), (tx+9)+(Globals.pickupProperties[item][2]>>1), (ty+9)+(Globals.pickupProperties[item][3]>>1));
        Render.src.set(Globals.pickupProperties[item][0],Globals.pickupProperties[item][1],Globals.pickupProperties[item][0]+Globals.pickupProperties[item][2],Globals.pickupProperties[item][1]+Globals.pickupProperties[item][3]);
        Render.drawBitmap(myCanvas.sprites[0],false);

        if (currentItem==0 && showDataBaseFor<0) {
            GUI.renderText("Items",0,tx+24,ty+10,200,0,2);
        }

        // A tap's hit box is 20 by 18 and inclusive; clearing touchReleased consumes the tap so no
        // later tile or grid slot handles it again in the same frame.
        if (GameInput.touchReleased) {
            if (GameInput.touchX>=tx && GameInput.touchX<=tx+20 && GameInput.touchY>=ty && GameInput.touchY<=ty+18) {
                GameInput.touchReleased = false;
                showDataBaseFor = 1;
                currentItem = 0;
                Audio.playSoundPitched(Audio.FX_UIAPPEAR);
            }
        }

        if ((currentItem==1 && showDataBaseFor<0) || showDataBaseFor==2) {
            Render.setAlpha(255);
        } else {
            Render.setAlpha(96);
        }

        // Each following tile is 20 pixels lower: the 18-pixel tile plus a 2-pixel gap.
        ty+=20;
        Render.dest.set(tx,ty,tx+18,ty+18);
        Render.src.set(336,292,336+18,292+18);
        Render.drawBitmap(myCanvas.sprites[0],false);

        int monster =1;
        Render.dest.set((tx+9)-(MonsterEntity.properties[monster][2]>>1), (ty+9)-(MonsterEntity.properties[monster][3]>>1), (tx+9)+(MonsterEntity.properties[monster][2]>>1), (ty+9)+(MonsterEntity.properties[monster][3]>>1));
        Render.src.set(MonsterEntity.properties[monster][0],MonsterEntity.properties[monster][1],MonsterEntity.properties[monster][0]+MonsterEntity.properties[monster][2],MonsterEntity.properties[monster][1]+MonsterEntity.properties[monster][3]);
        Render.drawBitmap(myCanvas.sprites[0],false);



        if (currentItem==1 && showDataBaseFor<0) {
            GUI.renderText("Entities",0,tx+24,ty+10,200,0,2);
        }

        if (GameInput.touchReleased) {
            if (GameInput.touchX>=tx && GameInput.touchX<=tx+20 && GameInput.touchY>=ty && GameInput.touchY<=ty+18) {
                GameInput.touchReleased = false;
                showDataBaseFor = 2;
                currentItem = 0;
                Audio.playSoundPitched(Audio.FX_UIAPPEAR);
            }
        }

        if ((currentItem==2 && showDataBaseFor<0) || showDataBaseFor==3) {
            Render.setAlpha(255);
        } else {
            Render.setAlpha(96);
        }

        ty+=20;
        Render.dest.set(tx,ty,tx+18,ty+18);
        Render.src.set(336,292,336+18,292+18);
        Render.drawBitmap(myCanvas.sprites[0],false);

        // The world tile uses a fixed 16 by 16 symbol inset by one pixel, the same source cell as
        // the first world slot in renderWorlds.
        Render.dest.set(tx+1,ty+1,tx+17,ty+17);
        Render.src.set(304,336,320,352);
        Render.drawBitmap(myCanvas.sprites[0],false);

        if (currentItem==2 && showDataBaseFor<0) {
            GUI.renderText("Worlds",0,tx+24,ty+10,200,0,2);
        }

        if (GameInput.touchReleased) {
            if (GameInput.touchX>=tx && GameInput.touchX<=tx+20 && GameInput.touchY>=ty && GameInput.touchY<=ty+18) {
                GameInput.touchReleased = false;
                showDataBaseFor = 3;
                currentItem = 0;
                Audio.playSoundPitched(Audio.FX_UIAPPEAR);
            }
        }
    }



    /**
     * Items page: draws the category menu, then a grid of 31 item slots from (64, 24), then either
     * the details panel for the selected item or the grid's navigation input. A slot index equals
     * the pickup index in pickupProperties, pickupInfo and the player's lockedItems.
     */
    public static final void renderItems () {

        renderMainMenu();

        int tx =64;
        int ty =24;


        // Reset each frame so the layout loop records the first row's length afresh, which follows
        // changes in Render.width.
        iconsPerRow = -1;

        for (int i=0; i<31;i++) {

            // selection bg
            if (i==currentItem) {
                Render.setAlpha(255);
            } else {
                Render.setAlpha(96);
            }
            Render.dest.set(tx,ty,tx+18,ty+18);
            Render.src.set(336,292,336+18,292+18);
            Render.drawBitmap(myCanvas.sprites[0],false);


            // A zero entry draws the lock; any positive value shows the pickup and lets the slot
            // open its details.
            if (myCanvas.activePlayer.lockedItems[i]==0) {
                renderLockedIcon(tx+1,ty+1);
            } else {

                // pickup graphic
                Render.dest.set((tx+9)-(Globals.pickupProperties[i][2]>>1), (ty+9)-(Globals.pickupProperties[i][3]>>1), (tx+9)+(Globals.pickupProperties[i][2]>>1), (ty+9)+(Globals.pickupProperties[i][3]>>1));
                Render.src.set(Globals.pickupProperties[i][0],Globals.pickupProperties[i][1],Globals.pickupProperties[i][0]+Globals.pickupProperties[i][2],Globals.pickupProperties[i][1]+Globals.pickupProperties[i][3]);
                Render.drawBitmap(myCanvas.sprites[0],false);

            }


            // CHECK INPUT...
            if (!showCurrentDetails) {
                // Taps are ignored while the panel is open, and a tap on a locked slot neither
                // selects nor opens it.
                if (GameInput.touchReleased && GameInput.touchX >= tx && GameInput.touchX <= tx + 20 && GameInput.touchY >= ty && GameInput.touchY <= ty + 18 && myCanvas.activePlayer.lockedItems[i] > 0) {
                    GameInput.touchReleased = false;
                    currentItem = i;
                    myAlpha = 0;
                    myAlphaTarget = 255;
                    showCurrentDetails = true;
                    Audio.playSoundPitched(Audio.FX_UIAPPEAR);
                }
            }


            // is perma item?
            for (int k=0; k<Globals.permaUnlockItems.length; k++ ){
                // An item listed in permaUnlockItems whose matching permaUnlockedItems flag is set
                // gets a small "p" marker on its tile.
                if (Globals.permaUnlockItems[k]==i && myCanvas.activePlayer.permaUnlockedItems[k]) {
                    GUI.renderText("p",0,tx,ty+10,80,0,0);
                }
            }


            tx+=20;
            // Wraps to a new row when the next slot would pass Render.width-48, or after slot 12
            // if no row has wrapped yet, so the first row holds at most 13 slots. Example: on a
            // wide screen slot 12 ends the first row and iconsPerRow becomes 13; if x passes the
            // limit after slot 9, iconsPerRow becomes 10.
            if (tx>Render.width-48 || (i>11 && iconsPerRow<0)) {
                if (iconsPerRow<0) {
                    iconsPerRow=i+1;
                }
                tx = 64;
                ty+=20;
            }
        }

        Render.setAlpha(255);


        // The panel shows only for an unlocked selection; otherwise the grid input below runs, so
        // panel and grid navigation never both handle input in one frame.
        if (myCanvas.activePlayer.lockedItems[currentItem]>0 && showCurrentDetails) {
            Render.drawPaint(100,0,0,0);

            tx = 64;
            // The panel rises as it fades in: myAlpha>>4 lifts it by up to 15 pixels, e.g. at
            // alpha 128 it sits 8 pixels above height/2 - 20.
            ty = (Render.height>>1)-20-(myAlpha>>4);
            Render.setAlpha(myAlpha);

            // Frame for the enlarged icon, 27 by 25; the pickup is centred inside it at (tx+14,
            // ty+12).
            Render.dest.set(tx,ty,tx+27,ty+25);
            Render.src.set(57,192,57+27, 192+25);
            Render.drawBitmap(myCanvas.sprites[0],false);


            // render selected thing
            Render.dest.set((tx+14)-(Globals.pickupProperties[currentItem][2]>>1), (ty+12)-(Globals.pickupProperties[currentItem][3]>>1), (tx+14)+(Globals.pickupProperties[currentItem][2]>>1), (ty+12)+(Globals.pickupProperties[currentItem][3]>>1));
            Render.src.set(Globals.pickupProperties[currentItem][0],Globals.pickupProperties[currentItem][1],Globals.pickupProperties[currentItem][0]+Globals.pickupProperties[currentItem][2],Globals.pickupProperties[currentItem][1]+Globals.pickupProperties[currentItem][3]);
            Render.drawBitmap(myCanvas.sprites[0],false);

            // Same perma check as in the grid, so the title gains the "perma unlocked" suffix
            // exactly when the tile shows its "p" marker.
            boolean permaItem = false;
            for (int k=0; k<Globals.permaUnlockItems.length; k++ ){
                if (Globals.permaUnlockItems[k]==currentItem && myCanvas.activePlayer.permaUnlockedItems[k]) {
                    permaItem = true;
                }
            }

            if (permaItem) {
                GUI.renderText(Globals.pickupInfo[currentItem][0]+" - perma unlocked",0,tx+32,ty,200,2,2);
            } else {
                GUI.renderText(Globals.pickupInfo[currentItem][0],0,tx+32,ty,200,2,2);
            }

            // Two text blocks follow the title, 12 and 36 pixels below it, each wrapped to the
            // screen width minus tx+64.
            ty+=12;
            GUI.renderText(Globals.pickupInfo[currentItem][1],0,tx+32,ty,Render.width-(tx+64),10,0);

            ty+=24;
            GUI.renderText(Globals.pickupInfo[currentItem][2],0,tx+32,ty,Render.width-(tx+64),10,0);

            Render.setAlpha(255);

            // Back starts the fade-out only once; the myAlphaTarget>0 check keeps further presses
            // from replaying the sound while the panel fades.
            if (GameInput.anyBackPressed(true,true) && myAlphaTarget>0) {
                myAlphaTarget = 0;
                Audio.playSound(Audio.FX_UIDISAPPEAR);
            }

            // Advanced after drawing, so this frame uses the alpha reached by the previous call.
            handleAlpha();

        } else {

            if (GameInput.anyLeftPressed(true,true) && currentItem>0) {
                currentItem--;
                Audio.playSound(Audio.FX_UISELECT);
            }

            if (GameInput.anyRightPressed(true,true) && currentItem<30) {
                currentItem++;
                Audio.playSound(Audio.FX_UISELECT);
            }

            // Up and down move by a whole first-row length and clamp at the ends; with 13 per row,
            // down from slot 20 gives 33, clamped to 30, and up from slot 5 gives -8, clamped to
            // 0.
            if (GameInput.anyUpPressed(true,true) && currentItem>0) {
                Audio.playSound(Audio.FX_UISELECT);
                currentItem-=iconsPerRow;
                if (currentItem<0) {
                    currentItem = 0;
                }
            }

            if (GameInput.anyDownPressed(true,true) && currentItem<30) {
                Audio.playSound(Audio.FX_UISELECT);
                currentItem+=iconsPerRow;
                if (currentItem>=31) {
                    currentItem = 30;
                }
            }

            // Keyboard and pad users open details with X, only for an unlocked slot; touch users
            // tap the slot instead.
            if (!GameInput.isTouchscreen && GameInput.anyButtonX(true,true) && myCanvas.activePlayer.lockedItems[currentItem]>0) {
                myAlpha = 0;
                myAlphaTarget = 255;
                showCurrentDetails = true;
                Audio.playSound(Audio.FX_UIAPPEAR);
            }



            if (GameInput.anyBackPressed(true,true)) {
                Audio.playSound(Audio.FX_UIDISAPPEAR);
                // Going back puts the menu selection on the category just left, e.g. page 1
                // becomes menu entry 0.
                currentItem = showDataBaseFor-1;
                showDataBaseFor =-1;
            }

        }

    }

    /**
     * Draws the 15 by 16 lock symbol one more pixel in from the given point; callers pass the tile
     * corner plus one, so the lock sits two pixels inside the tile.
     */
    public static final void renderLockedIcon(int tx,int ty) {
        // lock symbol
        Render.dest.set((tx)+1,(ty)+1,(tx)+16,(ty)+17);
        Render.src.set(416,320,431,336);
        Render.drawBitmap(myCanvas.sprites[0],false);
    }

    /**
     * Entities page: same layout, panel and navigation as the items page, but slots come from
     * Globals.entityItems, whose entries index MonsterEntity.properties, while lock state and info
     * text use the slot index itself.
     */
    public static final void renderEntities () {
        renderMainMenu();

        int tx =64;
        int ty =24;

        iconsPerRow = -1;

        for (int i=0; i<Globals.entityItems.length;i++) {

            // selection bg
            if (i==currentItem) {
                Render.setAlpha(255);
            } else {
                Render.setAlpha(96);
            }

            int monster = Globals.entityItems[i];
            Render.dest.set(tx,ty,tx+18,ty+18);
            Render.src.set(336,292,336+18,292+18);
            Render.drawBitmap(myCanvas.sprites[0],false);

            // clamp entity graphic to the icon size
            int w = MonsterEntity.properties[monster][2];
            int h = MonsterEntity.properties[monster][3];
            // Sprites larger than the 18-pixel tile keep only the top-left 18 by 18 of their
            // source in the grid; the details panel draws them at full size.
            if (w>18) { w = 18; }
            if (h>18) { h = 18; }

            if (myCanvas.activePlayer.lockedEntities[i]==0) {
                renderLockedIcon(tx+1,ty+1);
            } else {
                // entity graphic
                Render.dest.set((tx+9)-(w>>1), (ty+9)-(h>>1), (tx+9)+(w>>1), (ty+9)+(h>>1));
                Render.src.set(MonsterEntity.properties[monster][0],MonsterEntity.properties[monster][1],MonsterEntity.properties[monster][0]+w,MonsterEntity.properties[monster][1]+h);
                Render.drawBitmap(myCanvas.sprites[0],false);
            }

            // Unlike items, a tap here also selects a locked slot, but opens its panel only when
            // lockedEntities[i] > 0.
            if (GameInput.touchReleased) {
                // Taps are handled even while the panel is open, so tapping another unlocked slot
                // switches the panel to it and restarts the fade-in, and tapping a locked one
                // closes it at once.
                if (GameInput.touchX>=tx && GameInput.touchX<=tx+20 && GameInput.touchY>=ty && GameInput.touchY<=ty+18) {
                    GameInput.touchReleased = false;
                    currentItem = i;
                    myAlpha = 0;
                    myAlphaTarget = 255;
                    showCurrentDetails = myCanvas.activePlayer.lockedEntities[i]>0;
                    Audio.playSoundPitched(Audio.FX_UIAPPEAR);
                }
            }

            tx+=20;
            if (tx>Render.width-48 || (i>11 && iconsPerRow<0)) {
                if (iconsPerRow<0) {
                    iconsPerRow=i+1;
                }
                tx = 64;
                ty+=20;
            }
        }

        Render.setAlpha(255);

        tx = 80;
        ty = 96;

        if (myCanvas.activePlayer.lockedEntities[currentItem]>0 && showCurrentDetails) {
            Render.drawPaint(100,0,0,0);

            tx = 64;
            ty = (Render.height>>1)-20-(myAlpha>>4);

            Render.setAlpha(myAlpha);

            Render.dest.set(tx,ty,tx+27,ty+25);
            Render.src.set(57,192,57+27, 192+25);
            Render.drawBitmap(myCanvas.sprites[0],false);




            // render selected thing
            int monster = Globals.entityItems[currentItem];
            // The enlarged entity uses its full width and height, centred on the frame at (tx+14,
            // ty+12).
            Render.dest.set((tx+14)-(MonsterEntity.properties[monster][2]>>1), (ty+12)-(MonsterEntity.properties[monster][3]>>1), (tx+14)+(MonsterEntity.properties[monster][2]>>1), (ty+12)+(MonsterEntity.properties[monster][3]>>1));
            Render.src.set(MonsterEntity.properties[monster][0],MonsterEntity.properties[monster][1],MonsterEntity.properties[monster][0]+MonsterEntity.properties[monster][2],MonsterEntity.properties[monster][1]+MonsterEntity.properties[monster][3]);
            Render.drawBitmap(myCanvas.sprites[0],false);


            GUI.renderText(Globals.entityInfo[currentItem][0],0,tx+32,ty,200,2,2);
            ty+=12;
            GUI.renderText(Globals.entityInfo[currentItem][1],0,tx+32,ty,Render.width-(tx+64),10,0);
            ty+=24;
            GUI.renderText(Globals.entityInfo[currentItem][2],0,tx+32,ty,Render.width-(tx+64),10,0);


            Render.setAlpha(255);

            if (GameInput.anyBackPressed(true,true) && myAlphaTarget>0) {
                myAlphaTarget = 0;
                Audio.playSound(Audio.FX_UIDISAPPEAR);
            }

            handleAlpha();

        } else {



            if (GameInput.anyLeftPressed(true,true) && currentItem>0) {
                currentItem--;
                Audio.playSound(Audio.FX_UISELECT);
            }

            // Right and down stop at the last entry of entityItems, so this grid's length follows
            // that array rather than a fixed count.
            if (GameInput.anyRightPressed(true,true) && currentItem<(Globals.entityItems.length-1)) {
                currentItem++;
                Audio.playSound(Audio.FX_UISELECT);
            }

            if (GameInput.anyUpPressed(true,true) && currentItem>0) {
                Audio.playSound(Audio.FX_UISELECT);
                currentItem-=iconsPerRow;
                if (currentItem<0) {
                    currentItem = 0;
                }
            }

            if (GameInput.anyDownPressed(true,true) && currentItem<(Globals.entityItems.length-1)) {
                Audio.playSound(Audio.FX_UISELECT);
                currentItem+=iconsPerRow;
                if (currentItem>=Globals.entityItems.length) {
                    currentItem = (Globals.entityItems.length-1);
                }
            }

            if ( !GameInput.isTouchscreen && GameInput.anyButtonX(true,true) && myCanvas.activePlayer.lockedEntities[currentItem]>0) {
                myAlpha = 0;
                myAlphaTarget = 255;
                showCurrentDetails = true;
                Audio.playSound(Audio.FX_UIAPPEAR);
            }

            if (GameInput.anyBackPressed(true,true)) {
                Audio.playSound(Audio.FX_UIDISAPPEAR);
                currentItem = showDataBaseFor-1;
                showDataBaseFor =-1;
            }

        }

    }

    /**
     * Worlds page: slot i stands for world i+1, so index 0 of chapterNames, worldDescription and
     * lockedWorlds is never shown. There are chapterNames.length-1 slots, and slot i's map symbol
     * is the 16 by 16 cell at x 304 + 16*i in the sprite sheet.
     */
    public static final void renderWorlds () {
        renderMainMenu();

        int tx =64;
        int ty =24;

        iconsPerRow = -1;

        for (int i=0; i<Globals.chapterNames.length-1;i++) {

            // selection bg
            if (i == currentItem) {
                Render.setAlpha(255);
            } else {
                Render.setAlpha(96);
            }
            Render.dest.set(tx,ty,tx+18,ty+18);
            Render.src.set(336,292,336+18,292+18);
            Render.drawBitmap(myCanvas.sprites[0],false);

            // Worlds are looked up one index above the slot, e.g. slot 0 checks lockedWorlds[1].
            if (myCanvas.activePlayer.lockedWorlds[(i+1)]==0) {
                renderLockedIcon(tx+1,ty+1);
            } else {
                // map symbol
                int w = 16;
                int h = 16;
                Render.dest.set((tx+9)-(w>>1), (ty+9)-(h>>1), (tx+9)+(w>>1), (ty+9)+(h>>1));
                Render.src.set(304+(i*16),336,304+(i*16)+16,336+16);
                Render.drawBitmap(myCanvas.sprites[0],false);
            }

            if (GameInput.touchReleased) {
                if (GameInput.touchX >= tx && GameInput.touchX <= tx + 20 && GameInput.touchY >= ty && GameInput.touchY <= ty + 18) {
                    GameInput.touchReleased = false;
                    currentItem = i;
                    myAlpha = 0;
                    myAlphaTarget = 255;
                    showCurrentDetails = myCanvas.activePlayer.lockedWorlds[(i+1)]>0;
                    Audio.playSoundPitched(Audio.FX_UIAPPEAR);
                }
            }

            tx+=20;
            if (tx>Render.width-48 || (i>11 && iconsPerRow<0)) {
                if (iconsPerRow<0) {
                    iconsPerRow=i+1;
                }
                tx = 64;
                ty+=20;
            }
        }

        Render.setAlpha(255);
        // All slots in one row: up and down then go to its first and last slot.
        if (iconsPerRow<0) {
            iconsPerRow = Globals.chapterNames.length-1;
        }


        // Same +1 offset here: the panel for slot 2 shows chapterNames[3] and worldDescription[3].
        if ((myCanvas.activePlayer.lockedWorlds[currentItem+1] > 0 && showCurrentDetails)) {
            Render.drawPaint(100, 0, 0, 0);

            tx = 64;
            ty = (Render.height>>1)-20-(myAlpha>>4);

            Render.setAlpha(myAlpha);

            Render.dest.set(tx,ty,tx+27,ty+25);
            Render.src.set(57,192,57+27, 192+25);
            Render.drawBitmap(myCanvas.sprites[0],false);




            // render selected thing
            Render.dest.set(tx+6, ty+4, tx+6+16, ty+4+16);
            // The panel reuses the selected slot's map symbol, drawn at its 16 by 16 size at a
            // fixed offset inside the frame rather than centred.
            Render.src.set(304 + (currentItem * 16), 336, 304 + (currentItem * 16) + 16, 336 + 16);
            Render.drawBitmap(myCanvas.sprites[0], false);


            GUI.renderText(Globals.chapterNames[currentItem+1],0,tx+32,ty,200,2,2);

            // Worlds have a single description block, 24 pixels under the title.
            ty+=24;
            GUI.renderText(Globals.worldDescription[currentItem+1],0,tx+32,ty,Render.width-(tx+64),10,0);


            Render.setAlpha(255);

            if (GameInput.anyBackPressed(true,true) && myAlphaTarget>0) {
                myAlphaTarget = 0;
                Audio.playSound(Audio.FX_UIDISAPPEAR);
            }

            handleAlpha();

        } else {

            if (GameInput.anyLeftPressed(true,true) && currentItem>0) {
                currentItem--;
                Audio.playSound(Audio.FX_UISELECT);
            }

            if (GameInput.anyRightPressed(true,true) && currentItem<(Globals.chapterNames.length-2)) {
                currentItem++;
                Audio.playSound(Audio.FX_UISELECT);
            }

            if (GameInput.anyUpPressed(true,true) && currentItem>0) {
                Audio.playSound(Audio.FX_UISELECT);
                currentItem-=iconsPerRow;
                if (currentItem<0) {
                    currentItem = 0;
                }
            }

            // The last slot is chapterNames.length-2; with 6 chapter names there are slots 0 to 4,
            // and down from slot 2 with 5 per row gives 7, clamped to 4.
            if (GameInput.anyDownPressed(true,true) && currentItem<(Globals.chapterNames.length-2)) {
                Audio.playSound(Audio.FX_UISELECT);
                currentItem+=iconsPerRow;
                if (currentItem>=(Globals.chapterNames.length-2)) {
                    currentItem = (Globals.chapterNames.length-2);
                }
            }

            if (!GameInput.isTouchscreen && GameInput.anyButtonX(true,true) && myCanvas.activePlayer.lockedWorlds[currentItem+1]>0) {
                showCurrentDetails = true;
                myAlpha = 0;
                myAlphaTarget = 255;
                Audio.playSound(Audio.FX_UIAPPEAR);
            }

            if (GameInput.anyBackPressed(true,true)) {
                Audio.playSound(Audio.FX_UIDISAPPEAR);
                currentItem = showDataBaseFor-1;
                showDataBaseFor =-1;
            }

        }
    }

    /**
     * Moves myAlpha 16 per call toward myAlphaTarget. Fading in from 0 to 255 takes 16 calls, the
     * last clamped from 256 to 255; fading out from 255 also takes 16 calls, ending at -1, on
     * which step the panel closes. The fade-out is not clamped, and every opening sets myAlpha
     * back to 0 first.
     */
    public static final void handleAlpha() {
        if (myAlpha<myAlphaTarget) {
            myAlpha+=16;
            if (myAlpha>=myAlphaTarget) {
                myAlpha=myAlphaTarget;
            }
        } else if (myAlpha>myAlphaTarget) {
            myAlpha-=16;
            if (myAlpha<=myAlphaTarget) {
                showCurrentDetails = false;
            }
        }
    }

    /**
     * Draws a 20 by 17 back button at (mX, mY) and reports whether it was tapped this frame,
     * consuming the tap when it was. Without a touchscreen it draws nothing and returns false;
     * otherwise alpha is left at 255.
     */
    public static final boolean renderBackButton(int mX, int mY) {
        if (!GameInput.isTouchscreen) { return false;}
        Render.setAlpha(192);
        Render.dest.set(mX,mY,mX+20,mY+17);
        Render.src.set(357,292,357+20,292+17);
        Render.drawBitmap(myCanvas.sprites[0],false);

        Render.setAlpha(255);

        if (GameInput.touchReleased && GameInput.touchX>=mX && GameInput.touchY>=mY && GameInput.touchX<=(mX+20) && GameInput.touchY<=(mY+17)) {
            GameInput.touchReleased=false;
            return true;
        }
        return false;
    }
}
