// Stand-in for the engine's sound manager: plays loaded sounds through one SoundPool.
package com.doodlemobile.basket.audio;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	private final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private boolean soundOn = true, musicOn = true, paused;

	public SoundManager() {
	}

	public void loadSound(Context context, int rawId) {
		sounds.put(rawId, pool.load(context, rawId, 1));
	}

	public void playSound(int rawId) {
		playSound(rawId, 1);
	}

	public void playSound(int rawId, int priority) {
		Integer sound = sounds.get(rawId);
		if (sound != null && soundOn && !paused)
			pool.play(sound, 1, 1, priority, 0, 1);
	}

	public void setSoundOn(boolean on) {
		soundOn = on;
	}

	// no music is played: the flag is only kept
	public void setMusicOn(boolean on) {
		musicOn = on;
	}

	public void onPause() {
		paused = true;
		pool.autoPause();
	}

	public void onResume() {
		paused = false;
		pool.autoResume();
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public boolean isPaused() {
		return paused;
	}
}
