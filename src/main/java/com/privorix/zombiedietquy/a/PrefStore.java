/*
 * Wraps the private mtsstore SharedPreferences (mode 0) with one editor shared by every write, and
 * each put commits at once. Missing keys read as false, 0 or the given default. setFlag can only
 * set a flag to true.
 */
package com.privorix.zombiedietquy.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
	public PrefStore(Activity context) {
		prefs = context.getSharedPreferences("mtsstore", 0);
		editor = prefs.edit();
	}

	public PrefStore(Context context) {
		prefs = context.getSharedPreferences("mtsstore", 0);
		editor = prefs.edit();
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public final boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public final void setFlag(String flag) {
		editor.putBoolean(flag, true);
		editor.commit();
	}

	public final void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * Created once in the constructor and reused by every put.
	 */
	private SharedPreferences.Editor editor;
	SharedPreferences prefs;
}
