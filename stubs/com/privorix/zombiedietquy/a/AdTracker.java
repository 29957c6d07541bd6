// Stand-in for the ad SDK's tracker: there is no server, so nothing is sent.
package com.privorix.zombiedietquy.a;

import android.app.Activity;

public final class AdTracker {
	public static void track(Activity activity) {
	}
}
