package com.galsaria.meganoid.editor;

/**
 * Holds a tile id and icon id; onSelected is empty here, so selecting does nothing unless
 * overridden.
 */
public class edUIListener {
	int tileID, iconID;
	
	public void onSelected(){};
	
	public edUIListener(){};
	
	public edUIListener(int tileID, int iconID) {
		this.tileID = tileID;
		this.iconID = iconID;
	}
}
