package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.plugins.Social;

// MINIMAL FORM (build issue): a later issue replaces this class.
public class uigenericanimation {
	public static boolean introDone;
	public static int animationSpeechID;
	public static final void init(int id, boolean flag, PlayerEntity player, World world) { animationSpeechID = id; World.GenerateAnimation(); introDone = true; }
	public static final void update(PlayerEntity player, int ticks) {}
}
