/*
 * Reads rendered pixels back from the window to check text layout: centring, wrapping and colour
 * tints. It also drives the options menu with keys and mouse. The pixel, lit, clear and press
 * helpers are shared with other tests.
 */
package com.galsaria.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ScreenUtils;
import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.myCanvas;
import org.junit.jupiter.api.Test;

class MenuTest {
	/**
	 * RGB of internal pixel x,y of the window's back buffer (3 window pixels per internal one).
	 */
	static int[] pixel(int x, int y) {
		// For example 960 / 320 gives a scale of 3.
		int scale = GameTestSupport.WINDOW_W / Render.width;
		// Frame buffer rows count from the bottom, so y is flipped; the + 1 reads the middle
		// window pixel of the block. For example y 12 gives row 540 - 1 - 37 = 502.
		byte[] p = ScreenUtils.getFrameBufferPixels(x * scale + 1, GameTestSupport.WINDOW_H - 1 - (y * scale + 1), 1, 1, false);
		return new int[] {p[0] & 0xff, p[1] & 0xff, p[2] & 0xff};
	}

	static boolean lit(int x, int y) {
		// Only the red channel is tested, against a threshold of 60.
		return pixel(x, y)[0] > 60;
	}

	static void clear(float grey) {
		// The viewport covers the whole window before clearing, so the clear reaches every pixel
		// that is read back.
		Gdx.gl.glViewport(0, 0, GameTestSupport.WINDOW_W, GameTestSupport.WINDOW_H);
		Gdx.gl.glClearColor(grey, grey, grey, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	static void press(int key) {
		GameInput.myProcessor.keyDown(key);
		GameTestSupport.frames(1);
		GameInput.myProcessor.keyUp(key);
		GameTestSupport.frames(1);
	}

	@Test
	void textIsCentredWrappedAndTinted() {
		GameTestSupport.titleScreen();
		clear(0);
		Render.setAlpha(255);
		// centred line by line: "abcd" is 20 px wide, "ab" 10
		GUI.renderText("abcd|ab", 0, -999, 10, 200, 0, 0);
		// wraps at the space before the word that would pass 60 px (at 70); lines 8 + 2 px apart
		GUI.renderText("aaaa bbbb cccc", 0, 20, 40, 60, 2, 0);
		GUI.renderText("a", 0, 100, 100, 0, 0, 5);
		GUI.renderText("a", 0, 110, 100, 0, 0, 6);
		Render.endBatch();

		// "abcd" covers x 150..169, 20 pixels centred on 160, half the 320-pixel width.
		assertTrue(lit(150, 12) && lit(168, 12));
		assertFalse(lit(149, 12) || lit(169, 12));
		assertTrue(lit(155, 20) && lit(163, 20));
		assertFalse(lit(154, 20) || lit(164, 20));

		// "aaaa bbbb" fits on the first line; "cccc" would start near x 72 but wraps to the line
		// at y 53.
		assertTrue(lit(62, 43));
		assertFalse(lit(72, 43), "third word stays off the first line");
		assertTrue(lit(21, 53) && lit(37, 53));
		assertFalse(lit(21, 48) || lit(45, 53));

		// The last argument selects a tint: 5 gives red and 6 gives green.
		int[] red = pixel(101, 102), green = pixel(111, 102);
		assertTrue(red[0] > 2 * red[1] && green[1] > 2 * green[0]);
		// The width is that of the widest line, "abcd".
		assertEquals(20, GUI.calculateWidth("ab|abcd", 0));
	}

	@Test
	void optionsMenuFollowsKeysAndMouseRunsChoiceAndGoesBack() {
		GameTestSupport.titleScreen();
		press(Input.Keys.O);
		assertEquals(myCanvas.INOPTIONS, myCanvas.GameState);
		GameTestSupport.frames(10);

		for (int i = 0; i < 5; i++) press(Input.Keys.DOWN);
		// four buttons: the selection stops on the last
		assertEquals(3, GUI.menuSelectedItem);
		press(Input.Keys.UP);
		assertEquals(2, GUI.menuSelectedItem);

		// the mouse over the second button (x 64, y 90 + 16 on desktop, + 20 elsewhere) selects it
		GameInput.myProcessor.mouseMoved((70 + 4) * 3, (112 + 4) * 3);
		GameTestSupport.frames(1);
		assertEquals(1, GUI.menuSelectedItem);

		// Escape runs the back listener: title screen, which does not quit on the same press
		press(Input.Keys.ESCAPE);
		GameTestSupport.frames(2);
		assertEquals(4, myCanvas.GameState);

		press(Input.Keys.O);
		// Reopening the menu starts the selection again at the first item.
		assertEquals(0, GUI.menuSelectedItem);
		press(Input.Keys.DOWN);
		// X runs the selected second item, which opens settings.
		press(Input.Keys.X);
		assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
	}
}
