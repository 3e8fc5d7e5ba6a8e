package com.galsaria.meganoid.editor;

/**
 * Holds an icon id and tile id; onSelected is empty here, so selecting does nothing unless
 * overridden.
 */
public class edUIListener {
	int iconID, tileID;
	
	public void onSelected(){};
	
	public edUIListener(){};
	
	public edUIListener(int icon, int tileID) {
		this.iconID = icon;
		this.tileID = tileID;
	}
}
