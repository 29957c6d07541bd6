/*
 * Checks the banner ad as shown from the actor screen. The test taps from the menu to the back
 * button and runs the banner's AsyncTask, which is held in a paused executor. It then finds the
 * AdWebView in the window's view tree and reads its size, visibility and loaded HTML. The banner's
 * HTML comes from a cache folder whose file names join the encoded banner word and the encoded
 * hour, built under a given root.
 */
package com.privorix.zombiedietquy.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.privorix.zombiedietquy.GameDriver;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AdsTest extends GameDriver {
	// AsyncTasks wait here until run, so each run is counted and finished before asserting
	private final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void holdTasks() {
		// Set before each test, so tasks started during launch are held too; each test runs those
		// once before showing the banner.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	private int runTasks() {
		// Runs every held task, then one 20 ms frame so that results posted back to the main
		// thread take effect. It returns how many tasks ran, which showBanner expects to be
		// exactly 1.
		int n = tasks.runAll();
		idle(20);
		return n;
	}

	/**
	 * Depth-first search of the view tree, returning the first AdWebView found, or null.
	 */
	private static AdWebView find(View v) {
		if (v instanceof AdWebView)
			return (AdWebView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdWebView w = find(((ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}

	/** Menu start, then actor_back, which calls AdManager.showBanner(); the banner task runs. */
	private AdWebView showBanner() {
		tap(0, -110);
		tap(-315, 185);
		assertEquals(1, runTasks());
		return find(game.getWindow().getDecorView());
	}

	private static File cache(File root, String hour) {
		// The folder is created if missing, and the result of mkdirs is ignored.
		File dir = new File(root, "gamecache/gcfg");
		dir.mkdirs();
		return new File(dir, FileNameCodec.encode("bannercfg".getBytes()) + "_"
				+ FileNameCodec.encode(hour.getBytes()));
	}

	@Test
	@Config(qualifiers = "w854dp-h500dp-land-mdpi")
	public void showBannerAddsAHiddenBannerSizedFromTheScreenWidth() {
		launch();
		runTasks();
		assertEquals(null, find(game.getWindow().getDecorView()));
		AdWebView banner = showBanner();
		assertNotNull(banner);
		// the short side, 500, falls in the 480 step: 9/10 of 480 wide, 75 high
		assertEquals(432, banner.getLayoutParams().width);
		assertEquals(75, banner.getLayoutParams().height);
		// The banner stays hidden and loads nothing when no cached page exists for this hour.
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(null, shadowOf(banner).getLastLoadData());
	}

	@Test
	public void bannerCacheDropsOldHoursAndLoadsThisHour() throws Exception {
		launch();
		runTasks();
		// The hour key has ten digits, year down to hour, in the same form the cached file names
		// use.
		String hour = new SimpleDateFormat("yyyyMMddHH").format(new Date());
		// this hour's banner that another app leaves in shared storage is not loaded
		FileWriter shared = new FileWriter(cache(Environment.getExternalStorageDirectory(), hour));
		shared.write("<b>shared</b>");
		shared.close();
		// A file for an hour long past is removed when the banner is shown.
		File old = cache(game.getCacheDir(), "2000010100");
		old.createNewFile();
		AdWebView banner = showBanner();
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(old.exists());

		FileWriter out = new FileWriter(cache(game.getCacheDir(), hour));
		// Before loading, the cached page's gensub value is replaced with AdRequests.partnerId.
		// The same banner view becomes visible on the second show.
		out.write("<b>gensub=gvn</b>");
		out.close();
		showBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("<b>gensub=" + AdRequests.partnerId + "</b>", shadowOf(banner).getLastLoadData().data);
	}

	@Test
	public void aFileWhereTheCacheFolderGoesLeavesTheBannerHidden() throws Exception {
		launch();
		runTasks();
		// A plain file named gamecache takes the cache folder's place, and the banner then stays
		// hidden.
		new File(game.getCacheDir(), "gamecache").createNewFile();
		assertEquals(View.GONE, showBanner().getVisibility());
	}
}
