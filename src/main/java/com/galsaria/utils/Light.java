package com.galsaria.utils;

// MINIMAL FORM (build issue): the menus issue replaces this class.
public class Light {
	public static final void initLights(String file) {}
	public static final void resetLights() {}
	public static final void addLight(int x, int y, int radius, int type, float r, float g, float b, float a) {}
	public static final void setAmbientLight(float r, float g, float b, float a) {}
	public static final void renderLights() {}
}
