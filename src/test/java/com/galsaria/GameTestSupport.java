/*
 * Every test calls titleScreen first. It starts the libGDX and GL environment once, then builds
 * one shared game canvas and drives it to the title screen. frames and runUntil step that same
 * canvas, so they only work after titleScreen has set it. Game state such as GameState, the
 * profile and static fields carries over between tests, so each test resets what it changes.
 */
package com.galsaria;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.galsaria.meganoid.myCanvas;
import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/**
 * Runs the game's code in tests: a headless libGDX application (files, preferences in a fresh
 * folder, silent audio, no input device) with a real OpenGL context from an X display, so
 * textures, batches and frame buffers work as in the game. Tests run under xvfb-run.
 */
public final class GameTestSupport {
	public static final int WINDOW_W = 960, WINDOW_H = 540;
	private static myCanvas canvas;

	public static synchronized void startGdx() {
		// The GL is installed at the end of this method, so any later call returns here at once.
		if (Gdx.gl != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A new folder named after the current nanosecond gives each run empty preferences, so no
		// settings from earlier runs are loaded.
		config.preferencesDirectory = ".prefs-test/" + System.nanoTime() + "/";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);

		// glfwInit fails when there is no display to open a window on.
		if (!GLFW.glfwInit()) throw new IllegalStateException("no X display: run the tests under xvfb-run");
		GLFW.glfwDefaultWindowHints();
		// The hidden-from-test window exists only to own an OpenGL context of the game's window
		// size. The context is made current on this thread, which is the thread that renders.
		long window = GLFW.glfwCreateWindow(WINDOW_W, WINDOW_H, "test", 0, 0);
		GLFW.glfwMakeContextCurrent(window);
		GL.createCapabilities();
		try {
			// The headless backend brings no real GL. The desktop backend's GL20 is created
			// through reflection, with its constructor opened by setAccessible, and installed as
			// both Gdx.gl and Gdx.gl20.
			Constructor<?> glConstructor = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
			glConstructor.setAccessible(true);
			Gdx.gl = Gdx.gl20 = (GL20) glConstructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The real game, created and sized like the desktop window, on the title screen (GameState
	 * 4). It is made once and shared; tests start from whatever state the previous one left.
	 */
	public static synchronized myCanvas titleScreen() {
		startGdx();
		if (canvas == null) {
			canvas = new myCanvas();
			// The game is created from GameState 1 and then sized like the desktop window.
			myCanvas.GameState = 1;
			canvas.create();
			canvas.resize(WINDOW_W, WINDOW_H);
		}
		if (myCanvas.GameState != 4) {
			// Only states above 4 are sent back through initMenu. Lower states are rendered
			// forward until they reach the title.
			if (myCanvas.GameState >= 4) myCanvas.initMenu();
			// Up to 3000 frames are allowed for reaching state 4 with no fade running.
			runUntil(() -> myCanvas.GameState == 4 && !com.galsaria.utils.Fader.inFade(), 3000);
		}
		return canvas;
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) canvas.render();
	}

	/**
	 * Renders frames until the condition holds; fails after maxFrames.
	 */
	public static void runUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) return;
			canvas.render();
		}
		// The condition is checked once more after the last frame, so a condition that becomes
		// true on the final frame still passes.
		if (!condition.getAsBoolean()) throw new AssertionError("condition not met after " + maxFrames + " frames, GameState " + myCanvas.GameState);
	}

	/**
	 * Turns debug mode off again; the game keeps it on until a restart, which here is the whole JVM.
	 */
	public static void debugModeOff() throws ReflectiveOperationException {
		// isCheatOn is a private static field, so it is reached by reflection and set with a null
		// target.
		java.lang.reflect.Field on = myCanvas.class.getDeclaredField("isCheatOn");
		on.setAccessible(true);
		on.setBoolean(null, false);
	}
}
