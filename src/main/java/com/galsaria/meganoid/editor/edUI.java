/*
 * Draws the editor's bar from edImage in immediate mode: the caller draws buttons top to bottom
 * each frame, then dividers and the remainder, and a button handles its click while it is being
 * drawn.
 */
package com.galsaria.meganoid.editor;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * The editor's button bar down the left side of the screen: 16x16 buttons showing icons from
 * edImage (icons holds {x, y, width, height} per icon), dividers between groups and the bar's
 * remainder below the last button.
 */
public class edUI {
	public static Texture edImage;
	public static int[][] icons;
	/**
	 * Only ever set to true in this class; nothing here clears it.
	 */
	public static boolean inButtonHover;
	public static int inButtonHoverCountdown;
	
	/**
	 * Draws the button; while the cursor is on it, sets inButtonHover and shows the tooltip, and a
	 * left click (one per press) runs the listener.
	 */
	public static final void renderButton(int icon, int x, int y, String tooltip, edUIListener listener) {
		// bar background behind the icon
		Render.dest.set(x, y, x+16, y+16);
		Render.src.set(16, 0, 32, 16);
		Render.drawBitmap(edImage, false);
		
		// The icon is drawn at its own size from the button's top-left corner, while hovering and
		// clicks still use the 16 x 16 square.
		Render.dest.set(x, y, x+icons[icon][2], y+icons[icon][3]);
		Render.src.set(icons[icon][0], icons[icon][1], icons[icon][0]+icons[icon][2], icons[icon][1]+icons[icon][3]);
		Render.drawBitmap(edImage, false);
		
		if (GameInput.cursorX>=x && GameInput.cursorY>=y && GameInput.cursorX<x+16 && GameInput.cursorY<y+16)	{
			inButtonHover = true;
			
			// the same frame the template grid shows under the cursor
			Render.dest.set(x, y, x+16, y+16);
			Render.src.set(48, 0, 64, 16);
			Render.drawBitmap(edImage, false);
			
			GUI.renderText(tooltip, 0, x+20, y+4, 200, 0, 0);
			
			// Setting mbLeftLocked makes a press count once: held down, it neither calls this
			// listener again nor reaches other controls that test the lock.
			if (GameInput.mbLeft && !GameInput.mbLeftLocked)	{
				GameInput.mbLeftLocked = true;
				listener.onSelected();
			}
		}
	}
	
	
	/**
	 * A 2 pixel high separator across the bar.
	 */
	public static final void renderDivider(int x, int y) {
		Render.dest.set(x, y, x+16, y+2);
		Render.src.set(32, 0, 48, 2);
		Render.drawBitmap(edImage, false);
	}
	
	
	/**
	 * Fills the bar from y down to the bottom of the screen.
	 */
	public static final void renderButtonBarRemainder(int x, int y) {
		renderDivider(x, y);
		// The 16 x 16 background tile is stretched from below the divider down to the bottom of
		// the screen.
		Render.dest.set(x, y+2, x+16, Render.height);
		Render.src.set(16, 0, 32, 16);
		Render.drawBitmap(edImage, false);
	}
}
