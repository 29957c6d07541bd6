/*
 * Loads the player's saved progress from the private SharedPreferences file "progress" and writes
 * it back there. get keeps one shared instance per application context, and building an instance
 * reads every value at once through refresh. Callers may change the public fields directly, but
 * those changes are kept only after save, while each setter saves by itself.
 */
package com.privorix.zombiedietquy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved progress: coins, lives, sound and voice flags, best score and weapon.
 */
public final class GameProgress {
	private static GameProgress instance;

	private final Context context;
	private final SharedPreferences prefs;

	public int coins;
	public int lives;
	// 1 means on, -1 off
	public int soundOn;
	public int voiceOn;
	private int bestScore;
	private int weapon;

	private GameProgress(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("progress", Context.MODE_PRIVATE);
		refresh();
	}

	public static synchronized GameProgress get(Context context) {
		Context app = context.getApplicationContext();
		// A call with a different application context builds a new instance, which reads the
		// stored values again.
		if (instance == null || instance.context != app)
			instance = new GameProgress(app);
		return instance;
	}

	public void refresh() {
		coins = prefs.getInt("coins", 0);
		// With nothing stored, a player starts with 2 lives.
		lives = prefs.getInt("lives", 2);
		soundOn = prefs.getInt("sound", 1);
		voiceOn = prefs.getInt("voice", 1);
		bestScore = prefs.getInt("best", 0);
		weapon = prefs.getInt("weapon", 1000);
	}

	public void save() {
		// Writes all six values at once with commit, so changes made directly to the public fields
		// are stored here too.
		prefs.edit().putInt("coins", coins).putInt("lives", lives)
				.putInt("sound", soundOn).putInt("voice", voiceOn)
				.putInt("best", bestScore).putInt("weapon", weapon).commit();
	}

	public int getBestScore() {
		return bestScore;
	}

	public void setBestScore(int score) {
		bestScore = score;
		save();
	}

	public int getWeapon() {
		return weapon;
	}

	public void setWeapon(int weapon) {
		this.weapon = weapon;
		save();
	}

	public void setSound(int on) {
		soundOn = on;
		save();
	}

	public void setVoice(int on) {
		voiceOn = on;
		save();
	}

	public void addExtraLife() {
		lives++;
		save();
	}

	// No purchase can be made here, so ads are never turned off.
	public boolean isAdFree() {
		return false;
	}
}
