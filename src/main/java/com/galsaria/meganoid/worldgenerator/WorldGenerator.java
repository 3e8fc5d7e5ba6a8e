package com.galsaria.meganoid.worldgenerator;

import com.galsaria.meganoid.World;

// MINIMAL FORM (build issue): the levels issue replaces this class.
public class WorldGenerator {
	public static final void GenerateWorld(int layoutType) {
		World.GenerateMenuScene();
	}
}
