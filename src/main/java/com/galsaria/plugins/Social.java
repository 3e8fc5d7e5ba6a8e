/*
 * Declares the calls the game makes to an online score and achievement service; the implementation
 * decides how each is carried out. Achievements are numbered ids and leaderboards are numbered
 * boards. Ranks count from 0 at the best score, so a caller lists a board by walking
 * 0..getScoreCount(board)-1.
 */
package com.galsaria.plugins;

/**
 * The online leaderboard and achievement service (a sign-in service), handed to
 * myCanvas.mySocial by the launcher. Scores are the packed values of HighscoreEntry.encodeScore.
 */
public interface Social {
	void initSocial();

	void loginSocial();

	void showAchievements();

	void uploadAchievement(int id);

	/**
	 * Progress step of max on achievement id; reaching max unlocks it.
	 */
	void uploadPartialAchievement(int id, int step, int max);

	void uploadScore(int board, int score, boolean notify);

	/**
	 * Number of entries on leaderboard board.
	 */
	int getScoreCount(int board);

	/**
	 * The score at rank (0 = best) of leaderboard board.
	 */
	int getScore(int board, int rank);

	/**
	 * The name of the player who holds rank (0 = best) of leaderboard board.
	 */
	String getScorePlayer(int board, int rank);
}
