// Stand-in for the engine's resource loader: loading lasts until the minimum loading time has passed.
package com.doodlemobile.basket;

import android.os.SystemClock;

public final class HWResourceManager {

	private static long minimumTime, startTime;

	public static void setMinumLoadingTime(long ms) {
		minimumTime = ms;
	}

	public static boolean isLoading() {
		return SystemClock.uptimeMillis() - startTime < minimumTime;
	}

	static void startLoading() {
		startTime = SystemClock.uptimeMillis();
	}
}
