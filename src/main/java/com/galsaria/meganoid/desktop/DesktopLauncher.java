/*
 * Sets the desktop flag, configures a 60 frames a second vsynced window and hands the canvas to
 * the libGDX LWJGL3 backend.
 */
package com.galsaria.meganoid.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.plugins.Console;
import com.galsaria.plugins.LocalSocial;

/**
 * Starts the game in a desktop window. The window opens at 960 x 540; myCanvas applies the
 * stored window mode once it has read the player's settings. The canvas gets the typed-command
 * console and, for the leaderboards and achievements, the local stand-in of the social service.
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
		myCanvas.myConsole = new Console();
		myCanvas.mySocial = new LocalSocial();
		// The Lwjgl3Application constructor runs the game loop and returns only when the window
		// closes, so Globals.isDesktop and the statics on myCanvas are set before it.
		new Lwjgl3Application(canvas, config);
	}
}
