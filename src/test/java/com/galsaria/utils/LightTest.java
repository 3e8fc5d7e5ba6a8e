/*
 * Lights a white screen under black ambient with one orange light and reads back pixels inside and
 * outside its radius.
 */
package com.galsaria.utils;

import static com.galsaria.utils.MenuTest.pixel;
import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import org.junit.jupiter.api.Test;

class LightTest {
	@Test
	void lightBrightensItsCircleOverDarkAmbient() {
		GameTestSupport.titleScreen();
		// a white scene under a black ambient, one orange light at screen point 80,60
		MenuTest.clear(1);
		Light.setAmbientLight(0, 0, 0, 1);
		Light.resetLights();
		// The light is placed at world coordinates, so the offset puts it at screen point 80,60.
		Light.addLight(World.offsetX + 80, World.offsetY + 60, 16, 5, 1, 0.5f, 0, 1);
		Light.renderLights();

		int[] centre = pixel(80, 60);
		assertTrue(centre[0] > 230 && centre[1] > 100 && centre[1] < 160 && centre[2] < 30, "lit in the light's colour");
		// well outside the radius, and the spot mirrored top to bottom, stay black
		for (int[] dark : new int[][] {pixel(80, 100), pixel(140, 60), pixel(80, 120)}) {
			assertTrue(dark[0] + dark[1] + dark[2] < 10);
		}

		Light.resetLights();
		// Restores the game's normal lighting for later tests.
		myCanvas.initGameLight();
	}
}
