/*
 * Lays out and draws bitmap-font text with inline button glyphs, and runs simple menus built from
 * buttons drawn each frame. Text goes through lineEnd, which finds each line's end from '|',
 * wrapping and token widths. measure and drawRun then step through plain characters and
 * two-character glyph tokens. renderMenuButton records each button's rectangle, state and listener
 * in static arrays, in draw order. handleMenuSelection reads those arrays to move the selection
 * and run a listener, so it must come after that frame's buttons are drawn. All state is static,
 * so only one menu is active at a time.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;

/**
 * Text, button glyphs and menus, all drawn from one image (guiImage) that is both the GUI sheet and
 * the font. The font and glyphs use the top strip of the sheet, above everything the screens read
 * (they start at y 100):
 * - font: ASCII 32..127 in 16 columns of 5x8 cells at (0,0); each glyph is the 4x7 top left of
 *   its cell, and every character advances 5 px.
 * - pad buttons: 9x9 icons at (N*10, 48) for "~N" (0 A, 1 B, 2 X, 3 Y, 6.. further pad buttons).
 *   "~4" and "~5" are keyboard keys instead: the key bound to Action and the one bound to Cancel.
 * - key cap: (100,48)-(109,57), stretched to the width of its key name ("}c" and renderButton).
 * - menu bar: (0,60)-(80,72), drawn faintly behind the selected menu button.
 */
public class GUI {
	public static Texture guiImage;

	// The selected menu row, and the row counter the screens reset to 0 each tick before drawing
	// their rows; renderMenuButton counts its own rows into menuSelectedItem2.
	public static int menuSelectedItem, menuSelectedItem2;

	private static final int FONT_W = 5;
	private static final int LINE_H = 8;
	private static final int PAD_W = 10;

	// tints for colours 0..7: white, grey, highlight, info, light green, red (too expensive),
	// green (affordable), score
	private static final float[][] colours = {
			{1f, 1f, 1f},
			{0.55f, 0.55f, 0.6f},
			{1f, 0.8f, 0.2f},
			{0.45f, 0.75f, 1f},
			{0.6f, 1f, 0.7f},
			{1f, 0.3f, 0.25f},
			{0.35f, 1f, 0.35f},
			{1f, 0.55f, 0.1f}
	};

	// buttons drawn since the screen reset menuSelectedItem2, read by handleMenuSelection
	private static final int MAXBUTTONS = 16;
	/**
	 * Rows beyond MAXBUTTONS are never recorded: they still draw but can't be hovered, touched or
	 * chosen.
	 */
	private static final int[] buttonX = new int[MAXBUTTONS];
	private static final int[] buttonY = new int[MAXBUTTONS];
	private static final int[] buttonW = new int[MAXBUTTONS];
	private static final boolean[] buttonDisabled = new boolean[MAXBUTTONS];
	private static final GUIListener[] buttonListener = new GUIListener[MAXBUTTONS];

	public static final void initGui(String file) {
		// true asks libGDX to build mipmaps for the sheet.
		guiImage = new Texture(Gdx.files.internal(file), true);
	}

	/**
	 * Draws text from its top left corner. x -999 centres each line on the screen, "|" starts a
	 * new line, and a line that would pass width breaks at its last space (width 0 or less: no
	 * wrapping). lineSpacing is added between lines; colour picks the tint (0..7).
	 */
	public static final void renderText(String text, int font, int x, int y, int width, int lineSpacing, int colour) {
		// The mask keeps any colour in 0..7: 9 becomes 1 and -1 becomes 7.
		float[] tint = colours[colour & 7];
		int start = 0;
		while (true) {
			int end = lineEnd(text, start, width);
			int tx = x;
			if (x == -999) {
				// Each line is centred on its own width: a 25-px line on a 320-px screen starts at
				// (320 - 25) >> 1 = 147.
				tx = (Render.width - measure(text, start, end)) >> 1;
			}
			drawRun(text, start, end, tx, y, tint);

			// An empty text ends at 0, so one empty line is drawn and the loop stops.
			if (end >= text.length()) break;
			// skip the '|' or the space the line broke at
			start = end + 1;
			// Each new line moves down 8 px plus lineSpacing.
			y += LINE_H + lineSpacing;
		}
	}

	/**
	 * Width of the widest line of text, without wrapping.
	 */
	public static final int calculateWidth(String text, int font) {
		int widest = 0;
		int start = 0;
		while (true) {
			// Width 0 turns wrapping off, so only '|' splits lines here.
			int end = lineEnd(text, start, 0);
			widest = Math.max(widest, measure(text, start, end));
			if (end >= text.length()) return widest;
			start = end + 1;
		}
	}

	/**
	 * The key cap of keyboard binding buttonID (e.g. GameInput.kbAction). Drawn only when draw is
	 * set; returns its width either way.
	 */
	public static final int renderButton(int x, int y, int buttonID, boolean draw) {
		// buttonID indexes keyboardConfig; the key code found there is turned into a name, with
		// "?" for unknown codes.
		String name = keyName(GameInput.keyboardConfig[buttonID]);
		if (draw) {
			drawKey(name, x, y);
		}
		// A one-letter name gives 8 px and "Enter" gives 28.
		return keyWidth(name);
	}

	/**
	 * Draws one menu button at x,y and registers it as row menuSelectedItem2 for
	 * handleMenuSelection. The selected row is highlighted, a disabled one is grey and can't be
	 * chosen.
	 */
	public static final void renderMenuButton(String label, boolean disabled, int x, int y, GUIListener listener) {
		int row = menuSelectedItem2;
		// At least 80 px wide, otherwise the label width plus 8: a 20-character label (100 px)
		// gives 108.
		int w = Math.max(calculateWidth(label, 0) + 8, 80);

		if (row < MAXBUTTONS) {
			buttonX[row] = x;
			buttonY[row] = y;
			buttonW[row] = w;
			buttonDisabled[row] = disabled;
			buttonListener[row] = listener;
		}

		int colour = 0;
		if (disabled) {
			colour = 1;
		} else if (row == menuSelectedItem) {
			colour = 2;
			int alpha = Render.globalAlpha;
			// The highlight bar is drawn at a quarter of the current alpha. The alpha is then
			// restored, so the label draws at full strength.
			Render.setAlpha(alpha >> 2);
			// buttonAt tests this same rectangle, starting 4 px left of and 2 px above the label,
			// for hover and touch.
			Render.dest.set(x - 4, y - 2, x - 4 + w, y + 10);
			Render.src.set(0, 60, 80, 72);
			Render.drawBitmap(guiImage, false);
			Render.setAlpha(alpha);
		}
		renderText(label, 0, x, y, 0, 0, colour);

		// Counted even when the row is not recorded, so row numbers keep matching the order the
		// screen drew them.
		menuSelectedItem2++;
	}

	/**
	 * Runs once after a screen drew its menu buttons: up/down (keys, pad, stick) and mouse hover
	 * move the selection; action (key, pad A, click on a button, touch on a button) runs the chosen
	 * button's listener once.
	 */
	public static final void handleMenuSelection() {
		// Rows past MAXBUTTONS were never recorded, so only the first 16 count.
		int count = Math.min(menuSelectedItem2, MAXBUTTONS);
		if (count == 0) return;

		if (GameInput.anyUpPressed(true, true)) {
			// There is no wrap-around: row 0 stays at 0, and a selection outside the rows, such as
			// -1, jumps to 0.
			moveSelection(menuSelectedItem <= 0 || menuSelectedItem >= count ? 0 : menuSelectedItem - 1);
		}
		if (GameInput.anyDownPressed(true, true)) {
			// Down stops at the last row. With 3 rows and row 2 selected it stays at 2, and since
			// nothing changed no sound plays.
			moveSelection(menuSelectedItem < 0 || menuSelectedItem >= count ? 0 : Math.min(menuSelectedItem + 1, count - 1));
		}

		int hover = buttonAt(GameInput.cursorX, GameInput.cursorY, count);
		// Hover moves the selection only while the mouse is in use, so an idle cursor doesn't
		// override key input.
		if (GameInput.isMouse && hover >= 0) {
			moveSelection(hover);
		}

		int touched = buttonAt(GameInput.touchX, GameInput.touchY, count);
		// Read before anyButtonX, which may lock the source it takes.
		boolean touchArmed = GameInput.touchReleased;
		boolean mouseArmed = GameInput.mbLeft && !GameInput.mbLeftLocked;

		if (GameInput.anyButtonX(true, true)) {
			int pick = menuSelectedItem;
			// anyButtonX locks only the source it took, so the lock that changed tells which
			if (touchArmed && !GameInput.touchReleased) {
				pick = touched;
			} else if (mouseArmed && GameInput.mbLeftLocked) {
				pick = hover;
			}

			// A touch or click that missed every button gives -1, so nothing runs. Disabled rows
			// and rows without a listener are skipped too.
			if (pick >= 0 && pick < count && !buttonDisabled[pick] && buttonListener[pick] != null) {
				// The selection moves to the chosen row before its listener runs, so the listener
				// sees it.
				menuSelectedItem = pick;
				Audio.playSound(Audio.FX_UIAPPEAR);
				buttonListener[pick].onSelected();
			}
		}
	}

	/**
	 * The back/quit hint at the bottom right: "~1 back" style when showBack is set, "esc : quit"
	 * style otherwise, preceded by the select hint when showSelect is set. On a touchscreen it sits
	 * in the bottom-right corner that GameInput reads as back. The listener (if any) runs on back.
	 */
	public static final void renderNavigateInstructions(boolean showBack, boolean showSelect, String label, GUIListener listener) {
		String hint;
		if (GameInput.isTouchscreen) {
			hint = "< " + label;
		} else {
			// ~1 draws pad B; ~5 draws the key bound to Cancel.
			String backGlyph = GameInput.isGamepad ? "~1" : "~5";
			// Example on a keyboard with showBack off and label quit: "~5 : quit".
			hint = showBack ? backGlyph + " " + label : backGlyph + " : " + label;
			if (showSelect) {
				hint = (GameInput.isGamepad ? "~0" : "~4") + " select  " + hint;
			}
		}

		// Right-aligned 8 px from the right edge and 20 px above the bottom.
		renderText(hint, 0, Render.width - 8 - calculateWidth(hint, 0), Render.height - 20, 0, 0, 0);

		// Back input is read here, inside the draw call, so a screen gets back handling only by
		// drawing this hint with a listener.
		if (listener != null && GameInput.anyBackPressed(true, true)) {
			Audio.playSound(Audio.FX_UIDISAPPEAR);
			listener.onSelected();
		}
	}

	/**
	 * One row of the keyboard (pad -1) or gamepad (pad 0) setup: the action's name and its key or
	 * button, highlighted when it is the selected row. index -1 is the "default settings" row,
	 * which the caller draws as row menuSelectedItem2.
	 */
	public static final void renderMenuOptionInputSetup(int x, int y, int index, int pad) {
		// The default row has no index of its own, so it takes the row number the caller passes in
		// through menuSelectedItem2.
		int row = index < 0 ? menuSelectedItem2 : index;
		int colour = row == menuSelectedItem ? 2 : 0;

		if (index < 0) {
			renderText("default settings", 0, x, y, 0, 0, colour);
			return;
		}

		String name;
		String value;
		if (pad < 0) {
			name = GameInput.keyboardConfigNames[index];
			value = keyName(GameInput.keyboardConfig[index]);
		} else {
			name = GameInput.gamepadConfigNames[pad][index];
			value = Integer.toString(GameInput.gamepadConfig[pad][index]);
			// pads without a mapping (none connected) show the raw button code
			if (GameInput.gamepads[pad].mapping != null) {
				value = GameInput.getVisualMapping(pad, index, value);
			}
		}

		renderText(name.toLowerCase(), 0, x, y, 0, 0, colour);
		// The value is right-aligned to x + 90 and drawn in colour 3.
		renderText(value, 0, x + 90 - calculateWidth(value, 0), y, 0, 0, 3);
	}

	public static final void setDefaultSelected(int item) {
		menuSelectedItem = item;
	}

	private static void moveSelection(int row) {
		// The sound plays only when the row actually changes.
		if (row != menuSelectedItem) {
			menuSelectedItem = row;
			Audio.playSound(Audio.FX_UISELECT);
		}
	}

	private static int buttonAt(float x, float y, int count) {
		// A coordinate of 0 or less counts as no pointer.
		if (x <= 0 || y <= 0) return -1;
		for (int i = 0; i < count; i++) {
			// This is the highlight bar's rectangle: x - 4 up to x - 4 + width and y - 2 up to y +
			// 10, with the right and bottom edges excluded. The first matching row wins.
			if (x >= buttonX[i] - 4 && x < buttonX[i] - 4 + buttonW[i] && y >= buttonY[i] - 2 && y < buttonY[i] + 10) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * End of the line starting at start: the next '|', the last space before the line passes
	 * width, or the end of text.
	 */
	private static int lineEnd(String text, int start, int width) {
		int w = 0;
		int lastSpace = -1;
		int i = start;
		while (i < text.length()) {
			char c = text.charAt(i);
			// '|' always ends a line, even with wrapping off.
			if (c == '|') return i;
			if (c == ' ') lastSpace = i;
			w += tokenWidth(text, i);
			// The line breaks at the last space once the width is passed, never at a space at
			// start, so a single long word overflows instead of splitting. Example with width 20
			// and "ab cdef": after "ab c" w is 20, 'd' makes 25, and the line ends at the space
			// (index 2). The next line starts at "cdef".
			if (width > 0 && w > width && lastSpace > start) return lastSpace;
			i += tokenLength(text, i);
		}
		return i;
	}

	private static int measure(String text, int start, int end) {
		int w = 0;
		// Sums token widths over [start, end), the same widths drawRun advances by, so measured
		// and drawn widths agree.
		for (int i = start; i < end; i += tokenLength(text, i)) {
			w += tokenWidth(text, i);
		}
		return w;
	}

	private static void drawRun(String text, int start, int end, int x, int y, float[] tint) {
		for (int i = start; i < end; i += tokenLength(text, i)) {
			char c = text.charAt(i);
			if (tokenLength(text, i) == 2) {
				char n = text.charAt(i + 1);
				if (c == '~') {
					drawPadGlyph(n - '0', x, y);
				} else {
					// '}' followed by any character draws that character on a key cap.
					drawKey(String.valueOf(n), x, y);
				}
			} else if (c != ' ') {
				drawGlyph(c, x, y, tint[0], tint[1], tint[2]);
			}
			x += tokenWidth(text, i);
		}
	}

	// "~N" (N a digit) and "}c" are two-character glyphs
	private static int tokenLength(String text, int i) {
		if (i + 1 < text.length()) {
			char c = text.charAt(i);
			// '~' counts as a glyph only with a digit after it, while '}' takes whatever character
			// follows. A character in the last position is always plain.
			if ((c == '~' && Character.isDigit(text.charAt(i + 1))) || c == '}') return 2;
		}
		return 1;
	}

	private static int tokenWidth(String text, int i) {
		if (tokenLength(text, i) == 1) return FONT_W;
		char n = text.charAt(i + 1);
		// "}c" is keyWidth("c") + 1 = 9 px and a pad glyph such as "~0" is 10 px. "~4" and "~5"
		// depend on the length of the bound key's name.
		if (text.charAt(i) == '}') return keyWidth(String.valueOf(n)) + 1;
		String key = padKey(n - '0');
		return key != null ? keyWidth(key) + 1 : PAD_W;
	}

	private static void drawGlyph(char c, int x, int y, float r, float g, float b) {
		// Anything outside 32..127 draws as '?'.
		if (c < 32 || c > 127) c = '?';
		// Cells run 16 to a row from code 32: 'A' (65) is cell 33, in column 1 and row 2, so its
		// source starts at (5, 16).
		int cx = ((c - 32) & 15) * FONT_W;
		int cy = ((c - 32) >> 4) * LINE_H;
		Render.dest.set(x, y, x + FONT_W - 1, y + 7);
		Render.src.set(cx, cy, cx + FONT_W - 1, cy + 7);
		Render.drawBitmap(guiImage, r, g, b, false);
	}

	private static void drawPadGlyph(int n, int x, int y) {
		String key = padKey(n);
		if (key != null) {
			drawKey(key, x, y);
			return;
		}
		// Pad icons and key caps both span y - 1 to y + 8, so they sit on the same band.
		Render.dest.set(x, y - 1, x + 9, y + 8);
		Render.src.set(n * PAD_W, 48, n * PAD_W + 9, 57);
		Render.drawBitmap(guiImage, false);
	}

	// ~4 and ~5 stand for the keys bound to Action and Cancel; other numbers are pad buttons
	private static String padKey(int n) {
		if (n == 4) return keyName(GameInput.keyboardConfig[GameInput.kbAction]);
		if (n == 5) return keyName(GameInput.keyboardConfig[GameInput.kbCancel]);
		return null;
	}

	private static String keyName(int keyCode) {
		// Keys.toString throws below 0 and past MAX_KEYCODE, and has no name for some codes
		String name = keyCode >= 0 && keyCode <= Input.Keys.MAX_KEYCODE ? Input.Keys.toString(keyCode) : null;
		return name != null ? name : "?";
	}

	private static int keyWidth(String name) {
		// 5 px per letter plus 3 px of margin; drawKey starts the letters 2 px in.
		return name.length() * FONT_W + 3;
	}

	private static void drawKey(String name, int x, int y) {
		Render.dest.set(x, y - 1, x + keyWidth(name), y + 8);
		Render.src.set(100, 48, 109, 57);
		// The 9x9 cap image is stretched to the width of the name.
		Render.drawBitmap(guiImage, false);
		for (int i = 0; i < name.length(); i++) {
			// Key letters use a dark tint so they stand out on the cap.
			drawGlyph(name.charAt(i), x + 2 + i * FONT_W, y, 0.1f, 0.1f, 0.15f);
		}
	}
}
