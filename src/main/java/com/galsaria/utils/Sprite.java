/*
 * Holds one sprite draw request: position, size, source offset into a texture, pass, alpha,
 * rotation and tint flags, plus a deleted flag that marks a pool slot as free.
 */
package com.galsaria.utils;

public class Sprite {
	/**
	 * Pass identifiers that SpriteList uses to pick a pool and renderList uses to pick what to
	 * draw.
	 */
	public static final int renderFloor = 0;
	public static final int renderSorted = 3;
	public static final int renderNormal = 4;
	public static final int renderNormalFront = 5;
	public static final int renderPostLight = 10;

	public boolean deleted;
	public int x;
	public int y;
	public boolean flipX;
	public int w;
	public int h;
	public int xOffset;
	public int yOffset;
	public int spriteSet;
	public int renderPass;
	public int alpha;
	public int rotate;
	public int pivotX;
	public int pivotY;
	public int depth = 0;
	public int bottom;
	public boolean blueShaded;
	public boolean redShaded;

	/**
	 * New sprites start as free slots, fully opaque, with pivot -1 meaning rotate about the
	 * centre.
	 */
	public Sprite() {
		deleted = true;
		alpha = 255;
		renderPass = renderNormal;
		pivotX = -1;
		pivotY = -1;
		flipX = false;
		blueShaded = false;
		redShaded = false;
	}

	/**
	 * Copies every field and recomputes bottom from the source, so y 100, h 32 and depth 4 give
	 * 136, then marks this slot live.
	 */
	public void clone(Sprite source) {
		this.x = source.x;
		this.y = source.y;
		this.w = source.w;
		this.h = source.h;

		this.flipX = source.flipX;
		this.xOffset = source.xOffset;
		this.yOffset = source.yOffset;
		this.spriteSet = source.spriteSet;
		this.renderPass = source.renderPass;
		this.alpha = source.alpha;
		this.rotate = source.rotate;
		this.pivotX = source.pivotX;
		this.pivotY = source.pivotY;
		this.depth = source.depth;
		this.bottom = source.y + source.h + source.depth;
		this.deleted = false;
		this.blueShaded = source.blueShaded;
		this.redShaded = source.redShaded;
	}
}
