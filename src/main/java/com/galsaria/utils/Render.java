/*
 * Draws textured quads and filled or outlined rectangles through one camera, sprite batch and
 * shape renderer, all held in static fields. Callers set the static dest and src rectangles (or
 * pass their own) and a colour through setARGB or setAlpha, then call a drawBitmap variant. Each
 * draw reuses the open batch while the texture stays the same and restarts it when the texture
 * changes. Shape calls first close any batch a draw opened, so sprite and shape drawing can be
 * interleaved. initRender must run before any draw, since the camera, batch and shape renderer are
 * null until then.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.galsaria.meganoid.Globals;

// -- Main render functions -- //
public class Render {
	public static int myFramerate;
	public static int lowestFramerate = 60;
	// frame counter
	public static int frameCounter;
	/**
	 * When false, every draw call is skipped on odd values of frameCounter, so sprites are only
	 * drawn on even frames.
	 */
	public static boolean fps60 = true;
	public static int droppedRate = 0;
	public static boolean tiltedCamera = false;
	public static float cameraTilt = -2.4f;
	public static float zoom = 1f;
	
	// screen variables
	public static int width;
	public static int height;
	public static int maxVertical;
	public static int currentVertical;
	public static int effectiveWidth;
	public static int effectiveHeight;
	public static int fullScreenWidth;
	public static int fullScreenHeight;
	// current drawing color and alpha
	public static int globalAlpha;
	public static int globalRed;
	public static int globalGreen;
	public static int globalBlue;
	// generic cam
	public static OrthographicCamera camera;
	public static SpriteBatch batch;
	public static ShapeRenderer shapeRenderer;

	/**
	 * Shared scratch rectangles that the two short drawBitmap overloads read, so callers must set
	 * both before each of those calls.
	 */
	public static Rect dest = new Rect();
	public static Rect src = new Rect();

	/**
	 * Texture the open batch was started for; null makes the next draw start a fresh batch.
	 */
	public static Texture globalTexture = null;

	// init of camera, sprite batcher and shape renderer
	public final static void initRender() {
		camera = new OrthographicCamera();
		// The batch holds up to 1200 sprites before it flushes on its own.
		batch = new SpriteBatch(3 * 400);
		batch.setBlendFunction(GL20.GL_ONE, -1);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
		frameCounter = 0;
		droppedRate = 0;
		Globals.debug("Render initialised");
	}

	/**
	 * Ends the batch only when a texture is recorded and the batch is drawing, then clears the
	 * record so the next draw begins a new batch.
	 */
	public static final void endBatch() {
		if (globalTexture != null) {
			if (batch.isDrawing()) {
				batch.end();
				globalTexture = null;
			}
		}

	}

	public static final void startBatch(Texture sprite) {
		batch.begin();
		// The projection is re-read from the camera on each start, so camera changes take effect
		// when the next batch starts.
		batch.setProjectionMatrix(camera.combined);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		globalTexture = sprite;
	}

	public final static void drawBitmap(Texture sprite, boolean flipX) {
		// Alpha comes from globalAlpha on a 0 to 255 scale, so 128 gives about 0.5; the final true
		// flips every source region vertically.
		if (fps60 || (!fps60 && frameCounter % 2 == 0)) {
			if (sprite != globalTexture) {
				endBatch();
				startBatch(sprite);
			}
			batch.setColor(1f, 1f, 1f, globalAlpha / 255f);
			batch.draw(sprite, dest.left, dest.top, dest.width, dest.height,
					src.left, src.top, src.width, src.height, flipX, true);
		}
	}

	/**
	 * Works like the plain overload but tints the sprite with the given 0 to 1 colour factors.
	 */
	public final static void drawBitmap(Texture sprite, float red, float green,
			float blue, boolean flipX) {
		if (fps60 || (!fps60 && frameCounter % 2 == 0)) {
			if (sprite != globalTexture) {
				endBatch();
				startBatch(sprite);
			}
			batch.setColor(red, green, blue, globalAlpha / 255f);
			batch.draw(sprite, dest.left, dest.top, dest.width, dest.height,
					src.left, src.top, src.width, src.height, flipX, true);
		}
	}

	public final static void drawBitmap(Texture sprite, Rect src, Rect dest,
			boolean flipX) {
		if (fps60 || (!fps60 && frameCounter % 2 == 0)) {
			if (sprite != globalTexture) {
				endBatch();
				startBatch(sprite);
			}
			batch.setColor(1f, 1f, 1f, globalAlpha / 255f);

			batch.draw(sprite, dest.left, dest.top, dest.width, dest.height,
					src.left, src.top, src.width, src.height, flipX, true);
		}
	}

	/**
	 * pivotX and pivotY are the rotation origin measured from the dest corner, and myRotate is in
	 * degrees.
	 */
	public final static void drawBitmapRotated(Texture sprite, Rect src,
			Rect dest, float myRotate, int pivotX, int pivotY, boolean flipX) {
		if (fps60 || (!fps60 && frameCounter % 2 == 0)) {
			if (sprite != globalTexture) {
				endBatch();
				startBatch(sprite);
			}
			batch.setColor(1f, 1f, 1f, globalAlpha / 255f);
			batch.draw(sprite, dest.left, dest.top, pivotX, pivotY, dest.width,
					dest.height, 1f, 1f, myRotate, src.left, src.top,
					src.width, src.height, flipX, true);
		}
	}

	public final static void drawBitmapRotated(Texture sprite, Rect src,
			Rect dest, float myRotate, boolean flipX) {
		// The pivot defaults to the centre of dest; the shift halves and rounds down, so a width
		// of 33 pivots at 16.
		drawBitmapRotated(sprite, src, dest, myRotate, dest.width >> 1,
				dest.height >> 1, flipX);
	}
	
	public final static void drawBitmapScaled(Texture sprite, Rect src,
			Rect dest, float myScale, boolean flipX) {
		if (fps60 || (!fps60 && frameCounter % 2 == 0)) {
			if (sprite != globalTexture) {
				endBatch();
				startBatch(sprite);
			}
			batch.setColor(1f, 1f, 1f, globalAlpha / 255f);
			// Scales uniformly about the centre with no rotation: a 64 wide dest at scale 2 covers
			// 128 pixels, reaching 32 further on each side.
			batch.draw(sprite, dest.left, dest.top, dest.width >> 1,
					dest.height >> 1, dest.width, dest.height, myScale, myScale,
					0, src.left, src.top, src.width, src.height, flipX, true);
		}
	}

	/**
	 * Converts the clip box through the camera and batch transform into screen scissors and pushes
	 * them; each call needs a matching endClip.
	 */
	public final static void clipRect(int x, int y, int w, int h) {
		Rectangle scissors = new Rectangle();
		Rectangle clipBounds = new Rectangle(x, y, w, h);
		ScissorStack.calculateScissors(camera, batch.getTransformMatrix(),
				clipBounds, scissors);
		ScissorStack.pushScissors(scissors);
	}

	public final static void endClip() {
		ScissorStack.popScissors();
	}

	public final static void setARGB(int alpha, int red, int green, int blue) {
		globalAlpha = alpha;
		globalRed = red;
		globalGreen = green;
		globalBlue = blue;
		// Components are stored on a 0 to 255 scale and divided by 255 for both the GL clear
		// colour and the shape renderer.
		Gdx.gl.glClearColor(red / 255f, green / 255f, blue / 255f, alpha / 255f);
		shapeRenderer.setColor(red / 255f, green / 255f, blue / 255f,
				alpha / 255f);
	}

	public final static void setAlpha(int alpha) {
		globalAlpha = alpha;
		// The clear colour becomes white with this alpha, while the shape colour keeps the stored
		// red, green and blue.
		Gdx.gl.glClearColor(1f, 1f, 1f, alpha / 255f);
		shapeRenderer.setColor(globalRed / 255f, globalGreen / 255f,
				globalBlue / 255f, alpha / 255f);
	}

	public final static void setAlpha(float alpha) {
		// Takes a 0 to 1 alpha; the cast truncates, so 0.5 stores 127.
		globalAlpha = (int) (alpha * 255f);
		Gdx.gl.glClearColor(1f, 1f, 1f, alpha);
		shapeRenderer.setColor(globalRed / 255f, globalGreen / 255f,
				globalBlue / 255f, alpha / 255f);
	}

	public final static void drawPaint(int a, int r, int g, int b) {
		// Closes the sprite batch before the shape renderer starts, then covers the whole camera
		// viewport with the given colour without changing the stored global colour.
		endBatch();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
		shapeRenderer.rect(0, 0, camera.viewportWidth, camera.viewportHeight);

		shapeRenderer.end();
	}

	public final static void drawRect(int x, int y, int w, int h) {
		endBatch();
		Gdx.gl.glEnable(GL20.GL_BLEND);

		// RGB blends by source alpha, while the destination alpha becomes the sum of source and
		// destination alpha.
		Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA,
				GL20.GL_ONE, GL20.GL_ONE);

		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(globalRed / 255f, globalGreen / 255f,
				globalBlue / 255f, globalAlpha / 255f);
		shapeRenderer.rect(x, y, w, h);
		shapeRenderer.end();
	}

	/**
	 * Same steps as drawRect, but draws the rectangle filled instead of outlined.
	 */
	public final static void fillRect(int x, int y, int w, int h) {
		endBatch();
		Gdx.gl.glEnable(GL20.GL_BLEND);

		Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA,
				GL20.GL_ONE, GL20.GL_ONE);

		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(globalRed / 255f, globalGreen / 255f,
				globalBlue / 255f, globalAlpha / 255f);
		shapeRenderer.rect(x, y, w, h);
		shapeRenderer.end();
	}
}
