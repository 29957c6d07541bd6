// Stand-in for the ad SDK's config fetcher: there is no server, so nothing is fetched.
package com.privorix.zombiedietquy.a;

import android.app.Activity;

public final class ConfigFetcher {
	public static void fetch(Activity activity, PrefStore prefs) {
	}
}
