package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.plugins.Social;

// MINIMAL FORM (build issue): a later issue replaces this class.
public class uisplash {
	public static boolean splashDone;
	public static final void initSplash() { splashDone = false; }
	public static final void tickSplash(int ticks) { if (ticks > 48) splashDone = true; }
}
