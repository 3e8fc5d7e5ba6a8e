package com.galsaria.meganoid.ai;

import com.galsaria.GameTestSupport;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import org.junit.jupiter.api.Test;

class MonsterScratchTest {
	@Test
	void many() {
		GameTestSupport.titleScreen();
		for (int i = 0; i < 31; i++) myCanvas.activePlayer.lockedItems[i] = Math.max(1, myCanvas.activePlayer.lockedItems[i]);
		int[][] cfg = {{1,1,1},{1,2,1},{1,3,1},{2,1,2},{2,2,2},{3,1,3},{3,3,3},{4,1,4},{4,2,4},{4,3,4},{3,2,6},{3,1,6},{2,1,7},{2,2,7},{2,3,7},{2,1,5}};
		for (int rep = 0; rep < 3; rep++)
		for (int[] c : cfg) {
			myCanvas.initNewGame();
			World.world = c[0]; World.level = c[1]; World.worldSetting = c[2];
			GameTestSupport.runUntil(() -> myCanvas.GameState == 6, 300);
			int[] counts = new int[60];
			for (int i = 0; i <= MonsterEntityList.myListMax; i++) counts[MonsterEntityList.myList[i].myType]++;
			StringBuilder sb = new StringBuilder("LEVEL " + c[0] + "." + c[1] + " s" + c[2] + ":");
			for (int t = 0; t < 60; t++) if (counts[t] > 0) sb.append(" " + t + "x" + counts[t]);
			int lives = myCanvas.myPlayer.lives;
			for (int f = 0; f < 900 && myCanvas.GameState == 6; f++) {
				GameTestSupport.frames(1);
				if (myCanvas.myPlayer.lives < 2) myCanvas.myPlayer.lives = 4;
			}
			sb.append(" | lost " + (lives - myCanvas.myPlayer.lives) + " bullets " + BulletEntityList.myListMax + " state " + myCanvas.GameState + " bossE " + World.monsterEnergy);
			System.out.println(sb);
		}
		StringBuilder sb = new StringBuilder("MET");
		for (int v : myCanvas.activePlayer.lockedEntities) sb.append(" " + v);
		System.out.println(sb);
	}
}
