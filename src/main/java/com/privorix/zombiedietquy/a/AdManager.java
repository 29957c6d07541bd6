/*
 * Static front for the single AdManager that init creates; every other static method forwards to
 * it, so init must run first. openAsset reads an asset through StreamCipher.decrypt with a fixed
 * key and returns the bytes as an in-memory stream. isReady starts a load before it reports
 * whether an ad is loaded. Banners sit at bottom center, interstitials at top center.
 */
package com.privorix.zombiedietquy.a;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.Gravity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class AdManager extends AdBaseManager {
	private static AdManager instance;

	public static InputStream openAsset(AssetManager assetManager,
			String assetFileName) {
		try {
			return new ByteArrayInputStream(StreamCipher.decrypt(
					assetManager.open(assetFileName), "ASSET_KEY_PLACEHOLDER"));
		} catch (Throwable t) {
			// sneakyThrow always throws, so nothing is returned; the throw keyword only satisfies
			// the compiler.
			throw sneakyThrow(t);
		}
	}

	public static void setChannel(int c) {
		instance.setChannelId(c);
	}

	public static void init(Activity context) {
		instance = new AdManager();
		instance.initialize(context, "YOUR_APP_ID");
	}

	public static void setCallback(AdCallback cb) {
		instance.registerCallback(cb);
	}

	public static boolean isReady() {
		instance.loadAd();
		return instance.isAdLoaded();
	}

	public static void load() {
		instance.loadAd();
	}

	public static void show() {
		instance.showAd();
	}

	public static void hide() {
		instance.hideAd();
	}

	public static void showBanner() {
		instance.showAdAt(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public static void showInterstitial() {
		instance.showAdAt(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	public static void pause() {
		instance.pauseAd();
	}

	public static void resume() {
		instance.resumeAd();
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
