/*
 * Runs an in-game editor for the world generator's room templates. init copies the six WGCell room
 * tables into roomTemplates. Each frame, update draws the open 10x8 template and handles arrow-key
 * navigation. render then draws the button bar and either the template picker or the tile cursor,
 * which edits cells through toggleTile. All state is static and shared between these calls; init
 * fills roomTemplates and edUI.icons, which render and update read. Play level pushes the edits
 * back into WGCell and writes templates.txt before building a level, while Save only writes the
 * file.
 */
package com.galsaria.meganoid.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.BulletEntityList;
import com.galsaria.meganoid.ai.FXEntityList;
import com.galsaria.meganoid.ai.MonsterEntityList;
import com.galsaria.meganoid.worldgenerator.WGCell;
import com.galsaria.meganoid.worldgenerator.WorldGenerator;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;

public class leveleditor	{

	
	/**
	 * Screen position of the top-left of the 160x128 edit grid. update recomputes it each frame
	 * and render uses it for cursor hit tests.
	 */
	public static int worldPaddingX, worldPaddingY;
	
	
	/**
	 * Holds stateMain or statePickTemplate; render shows the template picker only in
	 * statePickTemplate.
	 */
	private static int menuState;
	/**
	 * Index, in renderButtonBar's numbering, of the button whose sub-menu is open; -1 means none
	 * is open.
	 */
	private static int mainButtonSelected;
	/**
	 * Room type 0 to 5 being edited, or -1. The grid is only drawn and editable when both this and
	 * editRoomTemplate are non-negative.
	 */
	private static int editRoomType;
	/**
	 * Template slot 0 to 47 within editRoomType, or -1.
	 */
	private static int editRoomTemplate;
	/**
	 * Tile value written into a cell by a left click.
	 */
	private static int editTile;
	/**
	 * Row of edUI.icons shown as the current brush; the tile sub-menu sets it together with
	 * editTile.
	 */
	private static int editTileIcon;
	
	private static final	int	stateMain = 0;
	private static final	int	statePickTemplate = 1;
	
	
	/**
	 * Icon constants are row indexes into edUI.icons as filled by init, 0 to 38.
	 */
	private static final int iconLoad =0;
	private static final int iconPlay =1;
	private static final int iconExit =2;
	private static final int iconLight =3;
	private static final int iconSave =4;
	private static final int iconRoom0 =5;
	private static final int iconRoom1 =6;
	private static final int iconRoom2 =7;
	private static final int iconRoom3 =8;
	private static final int iconRoom4 =9;
	private static final int iconRoom5 =10;
	private static final int iconTileType =11;
	private static final int iconTileSolid =12;
	private static final int iconTileRocket =13;
	private static final int iconTileSpike =14;
	private static final int iconLASERV =15;
	private static final int iconLASERH =16;
	private static final int iconElevator =17;
	private static final int iconDropblock =18;
	private static final int iconDiamond =19;
	private static final int iconGreenKey =20;
	private static final int iconBlueKey =21;
	private static final int iconRedKey =22;
	private static final int iconTurret =23;
	private static final int iconLevelExit =24;
	private static final int iconCrate =25;
	private static final int iconBigBrain =26;
	private static final int iconMetal =27;
	private static final int iconCrawler =28;
	private static final int iconROBOT =29;
	private static final int iconSHOPITEM =30;
	private static final int iconREPLICATOR =31;
	private static final int iconCRITTER =32;
	private static final int iconSCENERY1 =33;
	private static final int iconALIENBRAIN = 34;
	private static final int iconALIENGOO = 35;
	private static final int iconMEGADIAMOND = 36;
	private static final int iconMonitor = 37;
	
	private static final	int	iconEraseTemplate =38;
	
	
	/**
	 * Indexed [room type][template slot][cell] with cell = x + y*10 for a 10x8 room, so 6 x 48 x
	 * 80. A slot whose cells are all zero counts as unused.
	 */
	public static int[][][] roomTemplates;
	
	/**
	 * Indexed by editRoomType, so it must keep one entry for each room type 0 to 5.
	 */
	public static final String[] roomDescription = 
		{
				"roomtype 0: anything goes",
				"roomtype 1: has exits on left and right side",
				"roomtype 2: exits on left, right and bottom",
				"roomtype 3: exits on left, right and top",
				"roomtype 4: exits in all four directions",
				"roomtype 5: special rooms"
		};

		
	/**
	 * Pairs of (edUI.icons row, tile value). Pair t uses icon 12+t, which update relies on when it
	 * draws a placed tile from icons[t+12]. Tile value 1 is drawn by update's own case rather than
	 * through this table.
	 */
	public static int[] tileButtons =
		{
			12, 1, // base tile
			
			13, 10, // spike
			14, 11, // elevator
			15, 12, // horizontal rocket launcher
			16, 13, // vertical laser
			17, 50, // horizontal laser
			18, 51, // drop platform
			19, 52, // diamond
			
			20, 53, // green key
			21, 54, // blue key
			22, 55, // red key
			23, 14, // turret
			24, 57, // level exit
			25, 15, // crate
			26, 16, // big brain
			27, 2, // metal
			28, 17, // crawler
			29, 18, // robot
			30, 19, // shop item
			31, 20, // replicator
			32, 21, // critter
			33, 22, // scenery
			34, 23, // alien brains
			35, 24, // goo
			36, 25, // megadiamond
			
			37, 26, // monitor
		};
	
	
	/**
	 * One description per tileButtons pair, in the same order. renderButtonBar indexes both with
	 * the same i, so a new pair needs a description here too.
	 */
	public static String[] tileButtonDescriptions = 
		{
				"Always solid",
				"Spikes",
				"Elevator (vertical)",
				"Horizontal rocket launcher",
				"Vertical laser",
				"Horizontal laser",
				"drop platform",
				"diamond pickup",
				"green key",
				"blue key",
				"red key",
				"turret guns",
				"exit (2 tiles wide)",
				"crate",
				"big-brain needing keycard",
				"metal",
				"crawler",
				"target robot",
				"shop item",
				"replicator",
				"critter",
				"scenery:randomized",
				"alien brain",
				"alien goo",
				"mega diamond (shows as wall tile)",
				"background monitor (used as light)"
		};
	
	
	
	public static final void init()	{
		// Templates are copied from WGCell only on the first call, so edits from an earlier
		// session survive re-entering the editor.
		if (roomTemplates==null)	{
			grabTemplates();
		}
		// The editor texture is reloaded on every call, and disposing the old one first frees its
		// native resources. The true flag makes libGDX build mipmaps.
		if (edUI.edImage!=null)	{
			edUI.edImage.dispose();
		}
		edUI.edImage = new Texture(Gdx.files.internal("uieditor.png"), true);
		// Each row is {x, y, width, height} of an icon in uieditor.png, addressed by the icon
		// constants. Drawing code reads only x and y and adds 16 to each.
		edUI.icons = new int[][]
				{
					{0,16, 16,16},
					{16,16, 16,16},
					{32,16, 16,16},
					{48,16, 16,16},
					{64,16, 16,16},
					
					{64,32, 16,16},
					{0,32, 16,16},
					{16,32, 16,16},
					{32,32, 16,16},
					{48,32, 16,16},
					{80,32, 16,16},		
					{80,16, 16,16},	//11		
					
					
					{0,48, 16,16},
					{48,48, 16,16},
					{64,48, 16,16},
					{96,48, 16,16},
					{112,48, 16,16},
					{80,48, 16,16},
					{48,64, 16,16},
					{64,64, 16,16},
					{80,64, 16,16},
					{96,64, 16,16},
					{112,64, 16,16},
					{0,80, 16,16},
					{16,80, 16,16},
					{32,80, 16,16},
					{64,80, 16,16},
					{80,80, 16,16},
					{96,80, 16,16},
					{112,80, 16,16},
					{0,96, 16,16},
					{16,96, 16,16},
					{32,96, 16,16},
					{48,96, 16,16},
					{64,96, 16,16},
					{80,96, 16,16},
					{96,96, 16,16},
					{112,96, 16,16},
					{96,16, 16,16},
				};
		
		// Starts with no sub-menu, no open template and a solid tile (value 1) as the brush,
		// matching the first tileButtons pair.
		mainButtonSelected = -1;
		menuState = stateMain;
		editRoomType=-1;
		editRoomTemplate = -1;
		editTile = 1;
		editTileIcon = iconTileSolid;
		
		
		// reset the world offset
		World.offsetX = 0;
		World.offsetY = 0;
		
		
		myCanvas.isLightRendering = false;
	}
	
	
	public static final void grabTemplates()	{
		// Fixed at 48 slots of 80 cells per type, so each WGCell table must fit: at most 48
		// templates of at most 80 cells, or the copy throws ArrayIndexOutOfBoundsException. Slots
		// past a table's length stay zero and therefore read as unused.
		roomTemplates = new int[6][48][80];
		
		// room type 0
        for (int i=0; i<WGCell.room0.length; i++)	{
        	for (int j=0; j<WGCell.room0[i].length; j++)	{
        		roomTemplates[0][i][j] = WGCell.room0[i][j];
        	}
        }
        
     // room type 1
        for (int i=0; i<WGCell.room1.length; i++)	{
        	for (int j=0; j<WGCell.room1[i].length; j++)	{
        		roomTemplates[1][i][j] = WGCell.room1[i][j];
        	}
        }
        
     // room type 2
        for (int i=0; i<WGCell.room2.length; i++)	{
        	for (int j=0; j<WGCell.room2[i].length; j++)	{
        		roomTemplates[2][i][j] = WGCell.room2[i][j];
        	}
        }
        
     // room type 3
        for (int i=0; i<WGCell.room3.length; i++)	{
        	for (int j=0; j<WGCell.room3[i].length; j++)	{
        		roomTemplates[3][i][j] = WGCell.room3[i][j];
        	}
        }
     // room type 4
        for (int i=0; i<WGCell.room4.length; i++)	{
        	for (int j=0; j<WGCell.room4[i].length; j++)	{
        		roomTemplates[4][i][j] = WGCell.room4[i][j];
        	}
        }
     // room type 5
        for (int i=0; i<WGCell.room5.length; i++)	{
        	for (int j=0; j<WGCell.room5[i].length; j++)	{
        		roomTemplates[5][i][j] = WGCell.room5[i][j];
        	}
        }

        }
        
        
        /**
         * Grows each WGCell table to the used count from getMaxTemplates when the table is
         * shorter, and never shrinks it. It then overwrites every row of each table from
         * roomTemplates and saves the file. A grown table is a fresh array, so all its rows come
         * from the copy; for example, room1 with 12 rows and 14 used templates becomes a new 14x80
         * table.
         */
        public static final void pushTemplates()	{
        	int m = 0;
        	
        	m = getMaxTemplates(0);	
        	if (m>WGCell.room0.length)	{
        		WGCell.room0 = new int[m][80];
        	}
    		
        	m = getMaxTemplates(1);	
        	if (m>WGCell.room1.length)	{
        		WGCell.room1 = new int[m][80];
        	}
    		
        	m = getMaxTemplates(2);	
        	if (m>WGCell.room2.length)	{
        		WGCell.room2 = new int[m][80];
        	}
    		
        	m = getMaxTemplates(3);	
        	if (m>WGCell.room3.length)	{
        		WGCell.room3 = new int[m][80];
        	}
    		
        	m = getMaxTemplates(4);	
        	if (m>WGCell.room4.length)	{
        		WGCell.room4 = new int[m][80];
        	}
    		
        	m = getMaxTemplates(5);	
        	if (m>WGCell.room5.length)	{
        		WGCell.room5 = new int[m][80];
        	}
    		
// room type 0
            for (int i=0; i<WGCell.room0.length; i++)	{
            	for (int j=0; j<WGCell.room0[i].length; j++)	{
            		WGCell.room0[i][j] = roomTemplates[0][i][j];
            	}
            }
            
         // room type 1
            for (int i=0; i<WGCell.room1.length; i++)	{
            	for (int j=0; j<WGCell.room1[i].length; j++)	{
            		WGCell.room1[i][j] = roomTemplates[1][i][j];
            	}
            }
            
         // room type 2
            for (int i=0; i<WGCell.room2.length; i++)	{
            	for (int j=0; j<WGCell.room2[i].length; j++)	{
            		WGCell.room2[i][j] = roomTemplates[2][i][j];
            	}
            }
            
         // room type 3
            for (int i=0; i<WGCell.room3.length; i++)	{
            	for (int j=0; j<WGCell.room3[i].length; j++)	{
            		WGCell.room3[i][j] = roomTemplates[3][i][j];
            	}
            }
         // room type 4
            for (int i=0; i<WGCell.room4.length; i++)	{
            	for (int j=0; j<WGCell.room4[i].length; j++)	{
            		WGCell.room4[i][j] = roomTemplates[4][i][j];
            	}
            }
         // room type 5
            for (int i=0; i<WGCell.room5.length; i++)	{
            	for (int j=0; j<WGCell.room5[i].length; j++)	{
            		WGCell.room5[i][j] = roomTemplates[5][i][j];
            	}
            }

            saveTemplates();
    }	
	
	
	
	/**
	 * Writes the used slots of all six types to templates.txt in external storage as Java array
	 * initializers named room0 to room5. Each template becomes one line of 80 numbers, laid out as
	 * 8 groups of 10.
	 */
	public static final void saveTemplates()	{
		FileHandle myfile = Gdx.files.external("templates.txt");
		// Every writeString below appends, so the old file is deleted first to keep only one copy
		// of the data.
		if (myfile.exists())	{
			myfile.delete();
		}
	
		for (int i=0; i<=5; i++)	{
			int maxTemplates = getMaxTemplates(i);
			
			myfile.writeString("\tpublic static int[][] room"+i+"\n", true);
			myfile.writeString("\t\t\t= new int[][]\n", true);
			myfile.writeString("\t\t\t\t{\n", true);
			
			for (int r=0; r<maxTemplates;r++)	{
				myfile.writeString("\t\t\t\t\t{\n", true);
				myfile.writeString("\t\t\t\t\t\t", true);
					
				// Cells are written row by row as x + y*10. Rows are joined by a comma and a tab,
				// and only the last row ends the line.
				for (int y=0; y<8; y++)	{
					for (int x=0; x<10; x++)	{
						if (x!=0)	{
							myfile.writeString(","+roomTemplates[i][r][x+y*10], true);
						}	else	{
							// The first value of each row gets two spaces instead of a comma.
							myfile.writeString("  "+roomTemplates[i][r][x+y*10], true);
						}
					}

					if (y<7)	{
						myfile.writeString(",\t", true);
					}	else	{
						myfile.writeString("\n", true);
					}
				}

				myfile.writeString("\t\t\t\t\t},\n", true);
			}
			
			myfile.writeString("\t\t\t\t};\n\n", true);
		}	
	}
	
	
	
	/**
	 * Draws the open template as a 10x8 grid of 16-pixel tiles centred on screen, and lets the
	 * arrow keys step through slots and room types. Nothing is drawn while no template is open.
	 */
	public static final void update()	{
		GameInput.catchCursor = false;
		myCanvas.isLightRendering=false;
		
		Light.setAmbientLight(0.2f, 0.25f, 0.3f, 1);
		
		// Centres a 160x128 grid: on a 320x240 screen, X = 160-80 = 80 and Y = 120-64 = 56.
		worldPaddingX = (Render.width>>1)-(160>>1);
		worldPaddingY = (Render.height>>1)-(128>>1);
		
		if (editRoomType>=0 && editRoomTemplate>=0)	{
			// editing main map template
			
			int tx2 = worldPaddingX;
			// The grid is drawn column by column, and tx2, ty2 are the screen position of cell (x,
			// y).
			for (int x=0; x<10; x++)	{
				int ty2 = worldPaddingY;
				for (int y=0; y<8; y++)	{
					int addMask=0;
					int tile = roomTemplates[editRoomType][editRoomTemplate][x+y*10];
					
					// Values above 500 carry overlay 1 and values 301 to 500 carry overlay 2; the
					// base value left after the subtraction picks the sprite. For example, 513
					// draws tile 13 with overlay 1 and 313 draws it with overlay 2.
					if (tile>500)	{
						addMask=1;
						tile-=500;
					}	else if (tile>300)	{
						addMask=2;
						tile-=300;
					}
					
					// Value 0 matches no case and no pair, so an empty cell draws nothing.
					switch (tile)	{
						case 1:
						case 56:
							Render.dest.set(tx2,ty2, tx2+16, ty2+16);
							Render.src.set(0, 48, 16, 64);
							Render.drawBitmap(edUI.edImage, false);
							
							// diamond inside a wall tile
							if (tile==56)	{
								Render.setAlpha(128);
								Render.dest.set(tx2,ty2, tx2+16, ty2+16);
								Render.src.set(64, 64, 80, 80);
								Render.drawBitmap(edUI.edImage, false);
								Render.setAlpha(255);
							}
							
						break;
						default:
							// Finds the pair with a matching tile value and draws icon row t+12,
							// the same icon that pair shows on its button.
							for (int t=0; t<tileButtons.length>>1; t++)	{
								if (tileButtons[1+t*2]==tile)	{
									Render.dest.set(tx2,ty2, tx2+16, ty2+16);
									Render.src.set(edUI.icons[t+12][0], edUI.icons[t+12][1], edUI.icons[t+12][0]+16, edUI.icons[t+12][1]+16);
									Render.drawBitmap(edUI.edImage, false);	
								}
							}
						break;
					}					
					
					
					
					if (addMask>0)	{
						Render.dest.set(tx2,ty2, tx2+16, ty2+16);
						// Overlay sprites sit at y 64, at x 16 for overlay 1 and x 32 for overlay
						// 2.
						Render.src.set(addMask*16, 64, addMask*16+16, 80);
						Render.drawBitmap(edUI.edImage, false);						
					}
					
					
					
					ty2+=16;
				}
				tx2+=16;
			}			
			
			// Left and right clamp the slot to 0..47, the slot count rather than the used count,
			// so empty slots can be reached. Up and down clamp the room type to 0..5.
			if (GameInput.anyLeftPressed(true, true))	{
				if (editRoomTemplate>0)	{
					editRoomTemplate--;
				}
			}
			
			if (GameInput.anyRightPressed(true, true))	{
				if (editRoomTemplate<roomTemplates[0].length-1)	{
					editRoomTemplate++;
				}
			}
			
			if (GameInput.anyUpPressed(true, true))	{
				if (editRoomType>0)	{
					editRoomType--;
				}
			}
			
			if (GameInput.anyDownPressed(true, true))	{
				if (editRoomType<5)	{
					editRoomType++;
				}
			}			
			
			
		}
		
	}
	
	
	
	/**
	 * Draws the button bar and the open template's label. It then shows either the picker or, in
	 * stateMain, the hover cursor and mouse editing for the grid that update draws.
	 */
	public static final void render()	{
		World.offsetX = 0;
		World.offsetY = 0;
		
		renderButtonBar();
		
		
		int tx = 24;
		int ty = Render.height-32;
		if (editRoomType>=0 && editRoomTemplate>=0)	{
			GUI.renderText(roomDescription[editRoomType], 0, tx, ty, 200, 0, 0);
			ty+=8;
			// Slot 17 reads as world 1+17/8 = 3; room types 4 and 5 show only the description.
			if (editRoomType<4)	{
				GUI.renderText("Template: "+editRoomTemplate+" (world:"+(1+(editRoomTemplate/8))+")", 0, tx+6, ty, 200, 0, 0);
			}
		}
		
		switch (menuState)	{
		
		case	statePickTemplate:
			renderTemplates();
		break;
		default:
			// Editing is skipped while the cursor is over a button, so a click on the bar does not
			// also paint a cell.
			if (editRoomTemplate!=-1 && editRoomType!=-1 && !edUI.inButtonHover)	{
				
				// The bounds are inclusive, so the pixel just past the right or bottom edge maps
				// to column 10 or row 8, which toggleTile rejects.
				if (GameInput.cursorX>=worldPaddingX && GameInput.cursorY>=worldPaddingY
						&& GameInput.cursorX<=worldPaddingX+(10*16) && GameInput.cursorY<=worldPaddingY+(8*16))	{
					tx=(int)GameInput.cursorX-worldPaddingX;
					ty=(int)GameInput.cursorY-worldPaddingY;
					// Snaps to a 16-pixel cell: a cursor 37 pixels into the grid gives 37>>4 = 2,
					// which becomes 32 pixels from the grid edge.
					tx=((tx>>4)<<4)+worldPaddingX;
					ty=((ty>>4)<<4)+worldPaddingY;
					Render.dest.set(tx,ty, tx+16, ty+16);
					Render.src.set(48, 0, 64, 16);
					Render.drawBitmap(edUI.edImage, false);
					
					tx=(int)GameInput.cursorX-worldPaddingX;
					ty=(int)GameInput.cursorY-worldPaddingY;
					// Cell coordinates used for the label and for toggleTile.
					tx=tx>>4;
					ty=ty>>4;
					
					
					int tx2=24;
					int ty2=4;
					GUI.renderText("tile:"+tx+","+ty, 0, tx2, ty2, 200, 0, 0);

					
					
					// Setting the lock makes a held mouse button act once per press. Right clears
					// the cell; left applies the brush through toggleTile's layer cycling.
					if (GameInput.mbRight && !GameInput.mbRightLocked)	{
						GameInput.mbRightLocked = true;
						toggleTile(tx, ty, 0);
					}
					
					if (GameInput.mbLeft && !GameInput.mbLeftLocked)	{
						GameInput.mbLeftLocked = true;
						toggleTile(tx, ty, editTile);
					}
					
				}
				
				// currently selected tile
				tx=24;
				ty=(Render.height>>1)-8;
				
				Render.dest.set(tx,ty, tx+16, ty+16);
				Render.src.set(edUI.icons[editTileIcon][0], edUI.icons[editTileIcon][1], edUI.icons[editTileIcon][0]+16, edUI.icons[editTileIcon][1]+16);
				Render.drawBitmap(edUI.edImage, false);					
				
			}
			
			
			
		break;
		}
		
	}
	
	
	/**
	 * Running index of the bar button being drawn: 0 select template, 1 tile type, 2 clear, 3
	 * play, 4 save, 5 exit. Listeners read this static field when onSelected runs, not a copy
	 * taken when they were created. So mainButtonSelected gets a button's own index only if
	 * onSelected runs while that button is drawn, before the increment after it.
	 */
	static int	buttonID;
	/**
	 * Draws the left button column from the top, 16 pixels per button and 2 per divider. A
	 * button's sub-menu opens to its right when mainButtonSelected equals that button's index.
	 */
	public static final void renderButtonBar()	{
		int tx = 0;
		int ty = 0;
		
		
		buttonID = 0;
		edUI.inButtonHover = false;
		
		// main edit button
		edUI.renderButton(iconLoad, tx, ty, "Select template", new edUIListener()	{
			public void onSelected()	{
				super.onSelected();
				mainButtonSelected = buttonID;
			}
		});
		if (mainButtonSelected==buttonID)	{
			int tx2 = tx+16;
			
			// room type 0
			edUI.renderButton(iconRoom0, tx2, ty, "Room type 0: anything goes, not part of the path", new edUIListener()	{
				public void onSelected()	{
					super.onSelected();
					editRoomType = 0;
					editRoomTemplate=-1;
					menuState = statePickTemplate;
					mainButtonSelected = -1;
				}
			});				
			tx2+=16;

			// room type 1
			edUI.renderButton(iconRoom1, tx2, ty, "Room type 1: horizontal exits only", new edUIListener()	{
				public void onSelected()	{
					super.onSelected();
					editRoomType = 1;
					editRoomTemplate=-1;
					menuState = statePickTemplate;
					mainButtonSelected = -1;
				}
			});				
			tx2+=16;

			// room type 2
			edUI.renderButton(iconRoom2, tx2, ty, "Room type 2: horizontal and down", new edUIListener()	{
				public void onSelected()	{
					super.onSelected();
					editRoomType = 2;
					editRoomTemplate=-1;
					menuState = statePickTemplate;
					mainButtonSelected = -1;
				}
			});				
			tx2+=16;

			// room type 3
			edUI.renderButton(iconRoom3, tx2, ty, "Room type 3: horizontal and up", new edUIListener()	{
				public void onSelected()	{
					super.onSelected();
					editRoomType = 3;
					editRoomTemplate=-1;
					menuState = statePickTemplate;
					mainButtonSelected = -1;
				}
			});				
			tx2+=16;

			// room type 4
			edUI.renderButton(iconRoom4, tx2, ty, "Room type 4: horizontal and vertical", new edUIListener()	{
				public void onSelected()	{
					super.onSelected();
					editRoomType = 4;
					editRoomTemplate=-1;
					menuState = statePickTemplate;
					mainButtonSelected = -1;
				}
			});				
			tx2+=16;
			
			// room type 5
			edUI.renderButton(iconRoom5, tx2, ty, "Room type 5: special rooms (replace some room 0's)", new edUIListener()	{
				public void onSelected()	{
					super.onSelected();
					editRoomType = 5;
					editRoomTemplate=-1;
					menuState = statePickTemplate;
					mainButtonSelected = -1;
				}
			});				
			
			
		}
		buttonID++;
		ty+=16;
		
		
		// select current tile
		edUI.renderButton(iconTileType, tx, ty, "Tile type to place", new edUIListener()	{
			public void onSelected()	{
				super.onSelected();
				mainButtonSelected = buttonID;
			}
		});
		if (mainButtonSelected==buttonID)	{
			int tx2 = tx+16;
			int ty2 = ty;
			
			// Lays the tile choices out in rows of 8, starting 16 pixels right of the bar. tx2
			// runs 16, 32 up to 128, and the step to 144 wraps it, so 26 tiles fill rows of 8, 8,
			// 8 and 2.
			for (int i=0; i<tileButtons.length>>1; i++)	{
				// The listener is built from the pair's tile value and icon row, which onSelected
				// stores as the brush.
				edUI.renderButton(tileButtons[i*2], tx2, ty2, tileButtonDescriptions[i], new edUIListener(tileButtons[1+i*2], tileButtons[i*2])	{
					public void onSelected()	{
						super.onSelected();
						mainButtonSelected = -1;
						editTile = tileID;
						editTileIcon = iconID;
					}
				});
				
				tx2+=16;
				if (tx2>tx+128)	{
					tx2=tx+16;
					ty2+=16;
				}
			}
			
		}
		buttonID++;
		ty+=16;


		edUI.renderButton(iconEraseTemplate, tx, ty, "Clear template", new edUIListener()	{
			public void onSelected()	{
				super.onSelected();
				// Zeroes all 80 cells of the open slot. If it was the highest used slot,
				// getMaxTemplates then counts it as unused.
				if (editRoomType>=0 && editRoomTemplate>=0)	{
					for (int x=0; x<10; x++)	{
						for (int y=0; y<8; y++)	{
							roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
						}
					}
				}
			}
		});
		buttonID++;
		ty+=16;		


		edUI.renderDivider(tx, ty);
		ty+=2;
		
		edUI.renderButton(iconPlay, tx, ty, "Play level", new edUIListener()	{
			public void onSelected()	{
				super.onSelected();
				
				// Copies the edits into WGCell and saves them before the level is built.
				pushTemplates();
				
				// a fresh level, as INITMAP builds one, with the player at its start portal
				FXEntityList.resetList();
				MonsterEntityList.resetList();
				BulletEntityList.resetList();
				myCanvas.myWorld.initNewLevel();
				WorldGenerator.GenerateWorld(2);
				myCanvas.myPlayer.init(World.playerStartX, World.playerStartY, true, myCanvas.myWorld);
				mainButtonSelected = buttonID;
				myCanvas.isLightRendering=true;
				myCanvas.GameState = 6;				
			}
		});
		buttonID++;
		ty+=16;		


		edUI.renderDivider(tx, ty);
		ty+=2;
		
		// Writes the file only; WGCell is updated only when Play level pushes.
		edUI.renderButton(iconSave, tx, ty, "Save templates", new edUIListener()	{
			public void onSelected()	{
				super.onSelected();
				mainButtonSelected = buttonID;
				saveTemplates();
			}
		});
		buttonID++;
		ty+=16;			
		
		
		// Leaves without pushing or saving. The edits stay in roomTemplates, and the next init
		// keeps them.
		edUI.renderButton(iconExit, tx, ty, "Exit editor", new edUIListener()	{
			public void onSelected()	{
				super.onSelected();
				mainButtonSelected = buttonID;
				myCanvas.isLightRendering=true;
				myCanvas.GameState = 6;				
			}
		});
		buttonID++;
		ty+=16;			
		
		
		edUI.renderButtonBarRemainder(tx, ty);

		// close open sub-menus after hovering away for a while
		if (!edUI.inButtonHover)	{
			// Counts consecutive frames with no button under the cursor; the 65th closes the open
			// sub-menu.
			edUI.inButtonHoverCountdown++;
			if (edUI.inButtonHoverCountdown>64)	{
				mainButtonSelected = -1;
			}
		}	else	{
			edUI.inButtonHoverCountdown=0;
		}
		
	}
	
	
	
	/**
	 * Shows every used slot of the current type as a 20x16 thumbnail in a 22x18 cell, followed by
	 * a 'new' slot while fewer than 48 are used. Hovering a cell at once makes it
	 * editRoomTemplate. A left click returns to stateMain, and on the new slot it first builds the
	 * template's frame.
	 */
	public static final void renderTemplates()	{
		int tx = 24;
		int ty = 24;
		
		GUI.renderText("select template to edit, or add new one", 0, tx, ty, 200, 0, 2);
		ty+=10;
		
		GUI.renderText(roomDescription[editRoomType], 0, tx, ty, 200, 0, 0);
		// The first row starts at x 40, and later rows reset to 40 as well.
		tx+=16;
		ty+=10;
		
		int tx2 = 22;
		int ty2 = 18;
		
		int maxTemplates = getMaxTemplates(editRoomType);
		int perRow=0;
		for (int i=0; i<=maxTemplates; i++)	{
			
			// the last slot is the 'new' option
			if (i==maxTemplates)	{
				if (i<roomTemplates[0].length)	{
					renderNewTemplate(tx, ty);
				}
			}	else	{
				renderTemplate(tx, ty, roomTemplates[editRoomType][i]);
			}
			
			// Cells not under the cursor are dimmed with translucent black, which leaves the
			// hovered one highlighted.
			if ((GameInput.cursorX>=tx && GameInput.cursorY>=ty) && (GameInput.cursorX<=tx+tx2 && GameInput.cursorY<=ty+ty2))	{
				editRoomTemplate=i;
				
				if (GameInput.mbLeft && !GameInput.mbLeftLocked)	{
					GameInput.mbLeftLocked = true;
					if (i==maxTemplates)	{
						createNewTemplate();
					}
					menuState = stateMain;
				}
			}	else	{
				Render.setARGB(96, 0, 0, 0);
				Render.fillRect(tx, ty, tx2, ty2);
			}
			
			tx+=tx2;
			perRow++;
			// A row wraps after 8 cells or when the next cell would pass the right screen edge.
			if (tx>(Render.width-tx2) || perRow==8)	{
				perRow=0;
				tx = 40;
				ty+=ty2;
			}
		}
		
	}
	
	
	/**
	 * Fills the top and bottom rows of the open slot with solid tiles (1) and opens a 3-tile gap
	 * at columns 3 to 5 where the type needs a vertical exit. Other cells are left as they are,
	 * and the slot past the used ones is all zero. For type 2, the bottom row becomes
	 * 1,1,1,0,0,0,1,1,1,1 and the top row stays solid.
	 */
	public static final void createNewTemplate()	{
		switch (editRoomType)	{
		
			case 1:
			case 2:
			case 3:
			case 4:
				// For types 1 to 4: type 1 keeps both rows solid, 2 opens the bottom, 3 opens the
				// top and 4 opens both.
				for (int x=0; x<10; x++)	{
					for (int y=0; y<8; y++)	{
						if (y==0 || y==7)	{
							roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 1;
							if (x>2 && x<6)	{
								if (editRoomType==2 && y==7)	{
									roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
								}	else if (editRoomType==3 && y==0)	{
									roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
								}	else if (editRoomType==4)	{
									roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
								}								
							}
						}
					}
				}				
			break;	
			
			// Types 0 and 5 get the gap in both the top and bottom rows.
			case 0:
			case 5:
				for (int x=0; x<10; x++)	{
					for (int y=0; y<8; y++)	{
						if (y==0 || y==7)	{
							roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 1;
							if (x>2 && x<6)	{
								if (y==7)	{
									roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
								}	
								
								if (y==0)	{
									roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
								}	
								
								roomTemplates[editRoomType][editRoomTemplate][x+y*10] = 0;
							}
						}
					}
				}				
			break;
		
		}
	}
	
	
	
	/**
	 * Returns one past the highest template holding any non-zero cell. Save and push treat slots
	 * 0 to that count-1 as the used ones, so a cleared template between them stays as an empty one.
	 */
	public static final int getMaxTemplates(int rType)	{
		boolean tileset = false;
		int result = 0;
		
		
		
		// Every slot is scanned without stopping at an empty one. For example, if slots 0 and 2
		// hold tiles and slot 1 is empty, the result is 3.
		for (int t=0; t<roomTemplates[rType].length; t++)	{
			tileset = false;
			for (int x=0; x<80; x++)	{
				if (roomTemplates[rType][t][x]!=0)	{
					tileset = true;
				}
			}
			if (tileset)	{
				result = t+1;
			}
		}
		
		return result;
	}
	
	/**
	 * Draws the 'new' slot as a 20x16 thumbnail, 2 pixels per cell, with a white border ring and a
	 * grey inside.
	 */
	public static final void renderNewTemplate(int myX, int myY)	{
		int tx=myX;

		for (int x=0; x<10; x++)	{
			int ty=myY;
			for (int y=0; y<8; y++)	{
				
				if (x==0 || y==0 || x==9 || y==7)	{
					Render.setARGB(255, 255, 255, 255);
				}	else	{
					Render.setARGB(255, 64, 64, 64);
				}
				
				
				Render.fillRect(tx, ty, 2, 2);
				ty+=2;
			}
			tx+=2;
		}
		GUI.renderText("new", 0, myX+2, myY+2, 200, 0, 0);
	}
	
	/**
	 * Draws a 20x16 thumbnail at 2 pixels per cell. Only a value of exactly 1 is white, so layered
	 * solids such as 501 and a diamond in a wall (56) show grey like empty cells.
	 */
	public static final void renderTemplate(int myX, int myY, int[] room)	{
		int tx=myX;

		for (int x=0; x<10; x++)	{
			int ty=myY;
			for (int y=0; y<8; y++)	{
				
				if (room[x+y*10]==1)	{
					Render.setARGB(255, 255, 255, 255);
				}	else	{
					Render.setARGB(255, 64, 64, 64);
				}
				
				
				Render.fillRect(tx, ty, 2, 2);
				ty+=2;
			}
			tx+=2;
		}
	}
	
	
	/**
	 * Writes one cell of the open template. A different value replaces the cell outright and drops
	 * any overlay. Placing the cell's own base value again cycles its layer: 13 becomes 513, then
	 * 313, then 13 again.
	 */
	public static final void toggleTile(int tX, int tY, int tType)	{
		
		// Rejects cells outside the 10x8 grid, such as column 10 from render's inclusive edge
		// test.
		if (tX<0 || tY<0 || tX>9 || tY>7)	{
			// out of bounds
			return;
		}
		
		
		// clearing tiles
		if (tType==0)	{
			roomTemplates[editRoomType][editRoomTemplate][tX+tY*10] = 0;
			return;
		}

		int tile = roomTemplates[editRoomType][editRoomTemplate][tX+tY*10];
		
		// diamond placed on a solid tile becomes a diamond inside the wall
		if (tType==52 && (tile==1 || tile-500==1 || tile-300==1))	{
			tile=56;
		}	else	{
			if (tile==tType || tile-300==tType || tile-500==tType)	{
				// on same layer
				if (tile<300)	{
					tile+=500;
				}	else	{
					if (tile>=500)	{
						tile = (tile-500)+300;
					}	else if (tile>=300)	{
						tile-=300;
					}
				}
			}	else	{
				tile = tType;
			}
		}
		
		
		roomTemplates[editRoomType][editRoomTemplate][tX+tY*10] = tile;
	}
	
}
