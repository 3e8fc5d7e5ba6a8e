package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.plugins.Social;

// MINIMAL FORM (build issue): a later issue replaces this class.
public class uigameover {
	public static final void init(PlayerEntity player, World world) { World.GenerateMenuScene(); }
	public static final void update(int ticks) { if (GameInput.anyButtonX(true, true)) myCanvas.initMenu(); }
}
