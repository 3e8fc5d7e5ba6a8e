package com.galsaria.meganoid.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.myCanvas;

/**
 * Starts the game in a desktop window. The window opens at 960 x 540; myCanvas applies the
 * stored window mode once it has read the player's settings.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Globals.isDesktop = true;

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Meganoid");
		config.setWindowedMode(960, 540);
		config.setForegroundFPS(60);
		config.useVsync(true);

		myCanvas canvas = new myCanvas();
		new Lwjgl3Application(canvas, config);
	}
}
