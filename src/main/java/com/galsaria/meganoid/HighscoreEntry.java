package com.galsaria.meganoid;

// MINIMAL FORM (build issue): the leaderboards issue replaces this class.
public class HighscoreEntry {
	public int encodeScore(int score, int worldSetting, int level) { return score; }
}
