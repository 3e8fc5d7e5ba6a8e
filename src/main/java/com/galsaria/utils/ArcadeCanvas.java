/*
 * Bridges libGDX's ApplicationListener to the game. create prepares Render and input, resize and
 * setPixelSize derive the low internal resolution from the window, and render runs one whole
 * frame. The shared static fields hold the game's frame state: state, tick counters, textures and
 * plugin handles. The subclass and other screens read and set them. A subclass supplies the logic
 * and overlay passes through the abstract methods, plus setConsoleInfo at start-up.
 */
package com.galsaria.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.plugins.Console;
import com.galsaria.plugins.MFIController;
import com.galsaria.plugins.Social;

/**
 * The frame every screen of the game runs in. Each render call is one logic tick (the window runs
 * at 60 frames a second): GameLoop in GameState 6, LogicLoop in every other state, then the light
 * pass, renderPostLights, renderStatusbar and the console, all drawn through Render at the
 * internal resolution with y pointing down.
 */
public abstract class ArcadeCanvas implements ApplicationListener {
	public static int GameState = 1;
	public static int worldTicks;
	/**
	 * Set once every 60 frames. Nothing in this class clears it, so it stays true until other code
	 * does.
	 */
	public static boolean secondPassed;
	public static boolean paused;
	public static boolean isLightRendering;

	// [0] sprite sheet, [1] tileset of the current world
	public static Texture[] sprites = new Texture[2];

	// {mode id, window width, window height}
	public static final int[][] windowedModes = {
			{0, 480, 270},
			{1, 640, 360},
			{2, 960, 540},
			{3, 1280, 720},
			{4, 1600, 900},
			{5, 1920, 1080}
	};
	/**
	 * A mode id as in column 0 of windowedModes; fetchWindowMode turns it into a row.
	 */
	public static int windowedModeID;

	public static Console myConsole;
	public static Social mySocial;
	public static MFIController myMFIController;

	private static final int ticksPerSecond = 60;
	private int secondTicks;
	/**
	 * The target minimum internal height, kept so resize can apply it again.
	 */
	private int pixelSize = 160;
	private boolean controllersReady;

	public abstract void setConsoleInfo();

	public abstract void LogicLoop();

	public abstract void GameLoop();

	public abstract void renderPostLights();

	public abstract void renderStatusbar();

	@Override
	public void create() {
		Render.initRender();
		// With no cap set, the internal height is capped at 320 rows.
		if (Render.maxVertical == 0) {
			Render.maxVertical = 320;
		}
		Gdx.input.setInputProcessor(GameInput.myProcessor);
		setConsoleInfo();
		// Runs last, so the first layout sees the prepared Render and the current window size.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void resize(int width, int height) {
		// Zero or negative sizes keep the old layout.
		if (width <= 0 || height <= 0) return;
		Render.fullScreenWidth = width;
		Render.fullScreenHeight = height;
		setPixelSize(pixelSize);
	}

	/**
	 * Picks the largest whole scale at which the screen is still at least pixelSize pixels tall,
	 * and no taller than Render.maxVertical. A 960 x 540 window at 160 gives scale 3: 320 x 180.
	 */
	public final void setPixelSize(int newPixelSize) {
		pixelSize = newPixelSize;
		if (Render.fullScreenWidth <= 0 || Render.fullScreenHeight <= 0) return;

		// pixelSize must be positive, or this divides by zero. If pixelSize exceeds the screen
		// height, the scale starts at 1 and the loop raises it. A 1080-row screen with pixelSize
		// 2000 climbs to scale 4: 1080/3 is 360, still over the 320 cap, while 1080/4 is 270.
		int scale = Math.max(1, Render.fullScreenHeight / pixelSize);
		while (Render.maxVertical > 0 && Render.fullScreenHeight / scale > Render.maxVertical) {
			scale++;
		}
		// Integer division drops remainders, so a 1366-wide window at scale 3 gives 455 columns.
		Render.width = Render.fullScreenWidth / scale;
		Render.height = Render.fullScreenHeight / scale;
		Render.currentVertical = Render.height;
		Render.effectiveWidth = Render.width;
		Render.effectiveHeight = Render.height;

		if (Render.camera != null) {
			// true makes y point down, so row 0 is the top of the screen.
			Render.camera.setToOrtho(true, Render.width, Render.height);
			Render.camera.update();
		}
	}

	/**
	 * Returns the row of windowedModes that holds mode id, or row 0 when no row does.
	 */
	public static int fetchWindowMode(int id) {
		// Unknown ids fall back to row 0, the smallest window, instead of failing.
		for (int i = 0; i < windowedModes.length; i++) {
			if (windowedModes[i][0] == id) return i;
		}
		return 0;
	}

	public final void setDisplayMode(int width, int height, boolean fullscreen) {
		if (fullscreen) {
			// Fullscreen uses the monitor's current mode, so width and height are ignored.
			Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
		} else {
			Gdx.graphics.setWindowedMode(width, height);
		}
	}

	@Override
	public void render() {
		// Pads are scanned once GameInput has its slots, which myCanvas.init creates.
		if (!controllersReady && GameInput.gamepads != null) {
			controllersReady = true;
			GameInput.initControllers();
		}
		// Touch positions are mapped to internal pixels before any logic reads them this frame.
		GameInput.convertTouchToScreenCoords();

		Gdx.gl.glViewport(0, 0, Render.fullScreenWidth, Render.fullScreenHeight);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Render.camera.update();
		// Counts frames for time-based effects such as the console cursor blink.
		Render.frameCounter++;

		worldTicks++;
		secondTicks++;
		// At 60 frames a second this fires once a second, on frames 60, 120, 180 and so on.
		if (secondTicks >= ticksPerSecond) {
			secondTicks = 0;
			secondPassed = true;
		}

		if (GameState == 6) {
			GameLoop();
		} else {
			LogicLoop();
		}
		// Flushes the game's drawing before the light pass, so the lights go over a finished
		// scene.
		Render.endBatch();

		if (isLightRendering) {
			Light.renderLights();
		}

		renderPostLights();
		renderStatusbar();

		// The console runs after the game, so it sees input the game has already handled, and it
		// draws over everything else.
		if (myConsole != null) {
			myConsole.update();
			myConsole.render();
		}
		// Flushes the overlays so nothing stays batched into the next frame.
		Render.endBatch();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
