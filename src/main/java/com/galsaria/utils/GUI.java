package com.galsaria.utils;

import com.badlogic.gdx.graphics.Texture;

// MINIMAL FORM (build issue): the menus issue replaces this class.
public class GUI {
	public static Texture guiImage;
	public static int menuSelectedItem, menuSelectedItem2;

	public static final void initGui(String file) {
		guiImage = new Texture(com.badlogic.gdx.Gdx.files.internal(file), true);
	}
	public static final void renderText(String text, int font, int x, int y, int width, int lineSpacing, int colour) {}
	public static final int calculateWidth(String text, int font) { return 0; }
	public static final int renderButton(int x, int y, int buttonID, boolean showKey) { return 0; }
	public static final void renderMenuButton(String label, boolean disabled, int x, int y, GUIListener listener) {}
	public static final void handleMenuSelection() {}
	public static final void renderNavigateInstructions(boolean showBack, boolean showSelect, String label, GUIListener listener) {}
	public static final void renderMenuOptionInputSetup(int x, int y, int index, int pad) {}
	public static final void setDefaultSelected(int item) { menuSelectedItem = item; }
}
