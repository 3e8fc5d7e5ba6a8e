/*
 * Integer rectangle whose width and height are computed only by set. unset clears the in-use flag
 * and sets myType to -1 but leaves the edges as they were.
 */
package com.galsaria.utils;

/**
 * Integer rectangle used for draw destinations, sources and collision boxes. set marks it in use,
 * unset frees it; width and height follow the edges.
 */
public class Rect {
	public int left, top, right, bottom;
	public int width, height;
	public int myType;
	public boolean inUse;

	public final void set(int l, int t, int r, int b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
		width = r - l;
		height = b - t;
		inUse = true;
	}

	public final void unset() {
		inUse = false;
		myType = -1;
	}
}
