package com.galsaria.meganoid.editor;

import com.badlogic.gdx.graphics.Texture;

// MINIMAL FORM (build issue): the levels issue replaces this class.
public class edUI {
	public static Texture edImage;
	public static int[][] icons;
	public static boolean inButtonHover;
	public static int inButtonHoverCountdown;
	public static final void renderButton(int icon, int x, int y, String tooltip, edUIListener listener) {}
	public static final void renderDivider(int x, int y) {}
	public static final void renderButtonBarRemainder(int x, int y) {}
}
