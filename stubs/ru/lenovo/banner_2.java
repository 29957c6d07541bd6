// Stand-in for an outside banner library with no source: it only logs the call.
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2 {
	public static void lenovo(Activity a) {
		Log.d("banner_2", "lenovo: " + a.getClass().getName());
	}
}
