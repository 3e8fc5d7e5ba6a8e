/*
 * The first test checks only the packing of HighscoreEntry. The second logs in a LocalSocial and
 * uploads three runs through myCanvas.uploadHighscore. It then opens the score screen and compares
 * the ranked entries. The values of personal best, world, level and GameState are saved beforehand
 * and restored in finally, because the game instance is shared.
 */
package com.galsaria.meganoid;

import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.meganoid.ui.uiscores;
import com.galsaria.plugins.LocalSocial;
import org.junit.jupiter.api.Test;

class LeaderboardTest {

	@Test
	void encodedScoreDecodesAndRanksByScore() {
		HighscoreEntry entry = new HighscoreEntry();
		// The scores cover zero, one, a middle value and the largest value that fits, each tried
		// with every world from 1 to 7 and every level from 1 to 3.
		int[] scores = {0, 1, 4250, HighscoreEntry.MAXSCORE};
		for (int score : scores) {
			for (int world = 1; world <= 7; world++) {
				for (int level = 1; level <= 3; level++) {
					// Encoding then decoding must give back all three fields unchanged.
					int packed = entry.encodeScore(score, world, level);
					entry.decodeScore(packed);
					assertEquals(score, entry.score);
					assertEquals(world, entry.worldSetting);
					assertEquals(level, entry.level);
				}
			}
		}
		// the score outranks how far the run went
		assertTrue(entry.encodeScore(101, 1, 1) > entry.encodeScore(100, 7, 3));
		// a score beyond what fits is kept at the most that fits, never negative
		entry.decodeScore(entry.encodeScore(HighscoreEntry.MAXSCORE + 5, 4, 3));
		assertEquals(HighscoreEntry.MAXSCORE, entry.score);
		assertEquals(4, entry.worldSetting);
		assertEquals(3, entry.level);
	}

	@Test
	void uploadedRunsAreListedRankedAndPersonalBestFollows() {
		GameTestSupport.titleScreen();
		// The player's personal best and the current world and level are kept so the finally block
		// can put them back.
		int best = myCanvas.activePlayer.personalBest;
		int worldSetting = World.worldSetting, level = World.level;
		LocalSocial social = new LocalSocial();
		try {
			social.initSocial();
			social.loginSocial();
			myCanvas.mySocial = social;
			// Starting from 0 means the first upload must set the personal best.
			myCanvas.activePlayer.personalBest = 0;

			World.worldSetting = 3;
			World.level = 2;
			// 500 becomes the best, then 900 beats it, and 100 leaves it at 900.
			myCanvas.uploadHighscore(500);
			assertEquals(500, myCanvas.activePlayer.personalBest);
			World.worldSetting = 1;
			World.level = 1;
			myCanvas.uploadHighscore(900);
			World.worldSetting = 4;
			World.level = 3;
			myCanvas.uploadHighscore(100);
			assertEquals(900, myCanvas.activePlayer.personalBest);

			// Opening the score screen also switches GameState to INSCORES.
			uiscores.init(social);
			assertEquals(myCanvas.INSCORES, myCanvas.GameState);
			assertEquals(3, uiscores.entries.length);
			// Each row is rank, score, world, level. The rows are ordered by score, highest first,
			// regardless of upload order.
			int[][] expected = {{1, 900, 1, 1}, {2, 500, 3, 2}, {3, 100, 4, 3}};
			for (int i = 0; i < 3; i++) {
				HighscoreEntry e = uiscores.entries[i];
				assertArrayEquals(expected[i], new int[] {e.rank, e.score, e.worldSetting, e.level});
				// Each entry's player name must match the user.name system property, defaulting to
				// "player".
				assertEquals(System.getProperty("user.name", "player"), e.player);
			}
			// A few frames draw the score screen with these entries.
			GameTestSupport.frames(3);
		} finally {
			myCanvas.mySocial = null;
			myCanvas.activePlayer.personalBest = best;
			World.worldSetting = worldSetting;
			World.level = level;
			// GameState is put back to 4 so the next test finds the title screen.
			myCanvas.GameState = 4;
		}
	}
}
