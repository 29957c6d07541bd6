// Stand-in for the ad SDK's server requests: there is no server, so nothing is fetched or reported.
package com.privorix.zombiedietquy.a;

import android.app.Activity;

public final class AdRequests {
	public static String partnerId = "";

	// no server behind it: there is no banner config
	public static String fetchBannerConfig() {
		return null;
	}

	// no server behind it: no settings arrive, so nothing new is stored
	public static void loadSettings(Activity activity, PrefStore prefs,
			String countryCode, String packageName) {
	}

	// no server behind it: the report is never committed
	public static boolean reportCommit(Activity activity, String cpid,
			String gensub, String countryCode, String packageName) {
		return false;
	}
}
