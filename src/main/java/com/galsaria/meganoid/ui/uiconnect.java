package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.plugins.Social;

// MINIMAL FORM (build issue): a later issue replaces this class.
public class uiconnect {
	public static final void init() { myCanvas.GameState = myCanvas.INCONNECT; }
	public static final void render(int ticks) { if (GameInput.anyBackPressed(true, true)) myCanvas.GameState = myCanvas.INOPTIONS; }
}
