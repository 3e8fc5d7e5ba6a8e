/*
 * The light state is all static and shared by the whole game. initLights loads the shape image
 * once, and resetLights clears the light list for each frame. addLight then queues the frame's
 * lights. renderLights runs after the scene has been drawn into Render.batch, because it
 * multiplies the light buffer over what is already on screen. Only setAmbientLight outlives a
 * reset: the ambient colour stays until it is set again.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.galsaria.meganoid.World;

/**
 * The light pass the frame draws over the scene. A frame buffer at the internal resolution is
 * cleared to the ambient colour, each light of the frame is added into it, and the buffer is
 * multiplied over the scene: a black ambient leaves only the lit parts visible.
 * The light image holds the light shapes in a 4 x 4 grid of 64 px cells; type t uses cell
 * (t & 3, t >> 2), scaled to twice the light's radius.
 */
public class Light {
	/**
	 * Fixed capacity of the parallel light arrays below. addLight drops any light beyond this
	 * count instead of growing the arrays.
	 */
	private static final int MAXLIGHTS = 256;

	private static Texture lightImage;
	private static FrameBuffer lightBuffer;

	private static float ambientR = 1f, ambientG = 1f, ambientB = 1f;

	private static int lightCount;
	private static final int[] lightX = new int[MAXLIGHTS];
	private static final int[] lightY = new int[MAXLIGHTS];
	private static final int[] lightRadius = new int[MAXLIGHTS];
	private static final int[] lightType = new int[MAXLIGHTS];
	private static final float[][] lightColour = new float[MAXLIGHTS][4];

	public static final void initLights(String file) {
		lightImage = new Texture(Gdx.files.internal(file));
		lightImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		lightCount = 0;
	}

	public static final void resetLights() {
		lightCount = 0;
	}

	/**
	 * A light at world position x,y; lights past MAXLIGHTS in one frame are dropped.
	 */
	public static final void addLight(int x, int y, int radius, int type, float r, float g, float b, float a) {
		if (lightCount >= MAXLIGHTS) return;
		lightX[lightCount] = x;
		lightY[lightCount] = y;
		lightRadius[lightCount] = radius;
		// Masking with 15 keeps the type within the 16 cells of the grid, so type 17 draws as type
		// 1.
		lightType[lightCount] = type & 15;
		lightColour[lightCount][0] = r;
		lightColour[lightCount][1] = g;
		lightColour[lightCount][2] = b;
		lightColour[lightCount][3] = a;
		lightCount++;
	}

	/**
	 * a is the strength of the ambient colour: 1 darkens to exactly r,g,b, 0 leaves the scene as
	 * it is.
	 */
	public static final void setAmbientLight(float r, float g, float b, float a) {
		// The ambient colour is blended with white by strength a. For example, r 0.2 at a 0.5
		// gives 1 - 0.5 + 0.1 = 0.6.
		ambientR = 1f - a + r * a;
		ambientG = 1f - a + g * a;
		ambientB = 1f - a + b * a;
	}

	public static final void renderLights() {
		// Rendering is skipped before initLights has run or while the render size is zero, since a
		// frame buffer cannot be made at zero size.
		if (lightImage == null || Render.width <= 0 || Render.height <= 0) return;

		// The buffer follows the internal resolution. When that changes, the old buffer is
		// disposed and a new one is made at the new size.
		if (lightBuffer == null || lightBuffer.getWidth() != Render.width || lightBuffer.getHeight() != Render.height) {
			if (lightBuffer != null) lightBuffer.dispose();
			lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Render.width, Render.height, false);
		}

		// Sprites still queued for the scene are flushed here, so they land on screen and not in
		// the light buffer.
		Render.endBatch();
		lightBuffer.begin();
		Gdx.gl.glClearColor(ambientR, ambientG, ambientB, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Render.batch.setProjectionMatrix(Render.camera.combined);
		Render.batch.begin();
		// Additive blending adds each light's colour, scaled by its alpha, onto the ambient clear.
		// Overlapping lights brighten until the channel saturates at 1.
		Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for (int i = 0; i < lightCount; i++) {
			int radius = lightRadius[i];
			float[] c = lightColour[i];
			Render.batch.setColor(c[0], c[1], c[2], c[3]);
			// The world position is shifted by the camera offset and centred on the light. The
			// source cell is taken from the type: for type 6, (6 & 3) << 6 = 128 and (6 >> 2) << 6
			// = 64, so the cell at 128,64 is drawn at radius * 2 square.
			Render.batch.draw(lightImage, lightX[i] - World.offsetX - radius, lightY[i] - World.offsetY - radius,
					radius * 2, radius * 2, (lightType[i] & 3) << 6, (lightType[i] >> 2) << 6, 64, 64, false, true);
		}
		Render.batch.end();
		// Ending with full-screen dimensions restores the viewport to the real window, not the
		// buffer size.
		lightBuffer.end(0, 0, Render.fullScreenWidth, Render.fullScreenHeight);

		// The buffer's rows run bottom-up, which the y-down camera turns the right way round
		// without flipping.
		Render.batch.begin();
		// The blend DST_COLOR, ZERO makes each screen pixel equal to the screen colour times the
		// light buffer colour, so white leaves the scene unchanged.
		Render.batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
		Render.batch.setColor(1f, 1f, 1f, 1f);
		Render.batch.draw(lightBuffer.getColorBufferTexture(), 0, 0, Render.width, Render.height,
				0, 0, Render.width, Render.height, false, false);
		Render.batch.end();
		// The usual alpha blending is restored so that later drawing in the frame is unaffected.
		Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
