package com.galsaria.plugins;

// MINIMAL FORM (build issue): the leaderboards issue replaces this type.
public interface Social {
	void initSocial();
	void loginSocial();
	void showAchievements();
	void uploadAchievement(int id);
	void uploadPartialAchievement(int id, int step, int max);
	void uploadScore(int board, int score, boolean notify);
}
