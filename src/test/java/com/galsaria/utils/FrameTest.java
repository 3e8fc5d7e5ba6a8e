/*
 * Checks that starting up reaches the title screen with sprites loaded at the 320 x 180 internal
 * resolution. It also checks that a fade-out calls its listener exactly once, after 16 updates,
 * and never again.
 */
package com.galsaria.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.meganoid.myCanvas;
import org.junit.jupiter.api.Test;

class FrameTest {
	@Test
	void frameCarriesCanvasFromInitToTitleScreen() {
		GameTestSupport.titleScreen();
		assertEquals(4, myCanvas.GameState);
		assertNotNull(myCanvas.sprites[0]);
		assertNotNull(myCanvas.sprites[1]);
		// menu resolution: 960 x 540 at scale 3
		assertEquals(320, Render.width);
		assertEquals(180, Render.height);
		// More than 48 world ticks must have passed.
		assertTrue(myCanvas.worldTicks > 48);
	}

	@Test
	void fadeOutCallsListenerOnceAtBlack() {
		GameTestSupport.startGdx();
		Render.initRender();
		Fader fader = new Fader();
		int[] calls = {0};
		Fader.initFadeOut(new FaderListener() {
			@Override
			public void onDone() {
				calls[0]++;
			}
		});
		int frames = 0;
		while (Fader.inFade()) {
			assertEquals(0, calls[0]);
			fader.updateFade();
			frames++;
		}
		assertEquals(1, calls[0]);
		assertEquals(16, frames);
		// Further updates after the fade ends must not call the listener again.
		for (int i = 0; i < 10; i++) fader.updateFade();
		assertEquals(1, calls[0]);
	}
}
