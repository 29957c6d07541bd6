package com.privorix.zombiedietquy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prices and bought counts of the ten shop items. Item 0, the first gun, is owned from the start.
 */
public final class ShopData {
	final MainGame game;
	public int[] prices = {0, 1500, 3000, 5000, 8000, 12000, 15000, 20000, 25000, 30000};
	public int[] counts = new int[10];
	public int lastBought = -1;
	private final SharedPreferences prefs;

	public ShopData(MainGame game) {
		this.game = game;
		prefs = game.getSharedPreferences("shop", Context.MODE_PRIVATE);
		for (int i = 0; i < counts.length; i++)
			counts[i] = prefs.getInt("count" + i, i == 0 ? 1 : 0);
	}

	public boolean isOwned(int index) {
		return counts[index] > 0;
	}

	public void release() {
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < counts.length; i++)
			editor.putInt("count" + i, counts[i]);
		editor.commit();
	}
}
