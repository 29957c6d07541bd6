package com.privorix.zombiedietquy;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The restore runs in the first launch of a process (surefire gives each test class its own).
 */
public class FirstLaunchTest extends GameDriver {

	@Test
	public void firstLaunchRestoresTheBundledZipOnce() {
		launch();
		File restored = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.privorix.zombiedietquy/save/progress.txt");
		assertTrue(restored.exists());
		controller.pause().stop().destroy();
		ShadowLog.clear();
		launch();
		// the notfirst flag stops the restore before it starts
		assertTrue(ShadowLog.getLogsForTag("com.privorix.zombiedietquy:savemessages").isEmpty());
	}
}
