/*
 * STAND-IN for the online leaderboard and achievement service, which needs a sign-in account and
 * is not part of this project. It keeps in memory, for this run only, what the game uploads:
 * scores per leaderboard, unlocked achievements and partial achievement steps, and lists each
 * leaderboard back best first. It starts empty; the signed-in player is the local user.
 */
package com.galsaria.plugins;

import com.galsaria.meganoid.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class LocalSocial implements Social {

	private static class Entry {
		int score;
		String player;
	}

	private final HashMap<Integer, ArrayList<Entry>> boards = new HashMap<Integer, ArrayList<Entry>>();
	private final TreeSet<Integer> achievements = new TreeSet<Integer>();
	private final TreeMap<Integer, String> achievementSteps = new TreeMap<Integer, String>();
	private boolean signedIn;
	private String player;

	@Override
	public void initSocial() {
		Globals.debug("social: local stand-in, nothing leaves this machine");
	}

	@Override
	public void loginSocial() {
		if (signedIn) return;
		signedIn = true;
		player = System.getProperty("user.name", "player");
		Globals.debug("social: signed in as " + player);
	}

	@Override
	public void showAchievements() {
		Globals.debug("achievements unlocked: " + achievements);
		Globals.debug("achievements in progress: " + achievementSteps);
	}

	@Override
	public void uploadAchievement(int id) {
		if (!signedIn) return;
		if (achievements.add(id)) {
			achievementSteps.remove(id);
			Globals.debug("achievement unlocked: " + id);
		}
	}

	@Override
	public void uploadPartialAchievement(int id, int step, int max) {
		if (!signedIn || achievements.contains(id)) return;
		if (step >= max) {
			uploadAchievement(id);
		} else {
			achievementSteps.put(id, step + "/" + max);
		}
	}

	/**
	 * Every upload becomes an entry, placed behind the entries with an equal or higher score.
	 */
	@Override
	public void uploadScore(int board, int score, boolean notify) {
		if (!signedIn) return;
		ArrayList<Entry> list = boards.get(board);
		if (list == null) {
			list = new ArrayList<Entry>();
			boards.put(board, list);
		}

		int rank = 0;
		while (rank < list.size() && list.get(rank).score >= score) {
			rank++;
		}
		Entry entry = new Entry();
		entry.score = score;
		entry.player = player;
		list.add(rank, entry);

		if (notify) {
			Globals.debug("score uploaded: rank " + (rank + 1) + " of " + list.size());
		}
	}

	@Override
	public int getScoreCount(int board) {
		ArrayList<Entry> list = boards.get(board);
		return list == null ? 0 : list.size();
	}

	@Override
	public int getScore(int board, int rank) {
		return boards.get(board).get(rank).score;
	}

	@Override
	public String getScorePlayer(int board, int rank) {
		return boards.get(board).get(rank).player;
	}
}
