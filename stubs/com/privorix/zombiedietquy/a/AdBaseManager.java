// Stand-in for the ad SDK's manager base: no ad server, so only the banner view and the report task run.
package com.privorix.zombiedietquy.a;

import android.app.Activity;
import android.widget.FrameLayout;

public abstract class AdBaseManager {
	protected Activity activity;
	protected AdCallback callback;
	protected int channelId;
	protected AdWebView banner;

	public void initialize(Activity activity, String appId) {
		this.activity = activity;
		new ReportTask(activity, new PrefStore(activity)).execute();
	}

	public void registerCallback(AdCallback callback) {
		this.callback = callback;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	// there is no ad server to load from
	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void showAd() {
		if (banner != null) {
			banner.show();
		}
	}

	public void hideAd() {
		if (banner != null) {
			banner.hide();
		}
	}

	public void showAdAt(int gravity) {
		if (banner == null) {
			banner = new AdWebView(activity);
			activity.addContentView(banner, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		}
		// refresh() enables the banner again and reloads its config
		banner.refresh();
	}

	public void pauseAd() {
		if (banner != null) {
			banner.onPause();
		}
	}

	public void resumeAd() {
		if (banner != null) {
			banner.onResume();
		}
	}
}
