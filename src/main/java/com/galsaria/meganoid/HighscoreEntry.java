/*
 * Packs a run into one int for a leaderboard and unpacks it again. encodeScore returns the packed
 * value without changing any field. decodeScore writes score, worldSetting and level but leaves
 * rank and player alone.
 */
package com.galsaria.meganoid;

/**
 * One leaderboard entry. A leaderboard holds a single int per entry, so encodeScore packs the
 * score with the world setting and level the run reached: bits 0-3 level, bits 4-7 world
 * setting, the score above them (at most MAXSCORE). Packed values still rank by score first.
 * decodeScore fills the fields back from such a value.
 */
public class HighscoreEntry {
	/**
	 * 8388607, the largest score that still stays clear of the sign bit after the shift left by 8.
	 */
	public static final int MAXSCORE = (Integer.MAX_VALUE >> 8);

	public int score;
	public int worldSetting;
	public int level;
	public int rank;
	public String player;

	public int encodeScore(int score, int worldSetting, int level) {
		score = Math.max(0, Math.min(score, MAXSCORE));
		// Example: score 1234, setting 5 and level 3 give 1234*256 + 80 + 3 = 315987. Values above
		// 15 wrap, so level 17 is stored as 1. Negative scores become 0.
		return (score << 8) | ((worldSetting & 15) << 4) | (level & 15);
	}

	public void decodeScore(int encoded) {
		// Example: 315987 decodes back to score 1234, setting 5 and level 3.
		score = encoded >>> 8;
		worldSetting = (encoded >> 4) & 15;
		level = encoded & 15;
	}
}
