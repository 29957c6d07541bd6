/*
 * WebView that shows an HTML banner sized from the device's shorter screen side. refresh hides the
 * view, picks a size bucket, sets scale and layout, and starts a BannerConfigTask that later
 * passes markup to loadHtml. The view is shown only when enabled (set by show and hide) and loaded
 * (set by loadHtml or setLoaded) are both true.
 */
package com.privorix.zombiedietquy.a;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

public final class AdWebView extends WebView {
	/**
	 * breakpoints, layoutWidths and scalePercents are parallel arrays indexed by sizeIndex.
	 */
	protected final static int breakpoints[] = new int[] { 240, 320, 480, 540,
			600, 640, 720, 768, 800, 960, 1280 };
	protected final static int layoutWidths[] = new int[] { 240, 320, 480, 540,
			600, 640, 720, 768, 800, 960, 1280 };
	protected final static int scalePercents[] = new int[] { 38, 50, 75, 84, 94,
			100, 113, 120, 125, 150, 200 };
	/**
	 * Static, so all instances share it and each refresh overwrites it.
	 */
	protected static int screenWidth;
	protected static int sizeIndex;
	private boolean enabled;
	private boolean loaded;
	private Context context;

	public AdWebView(Context context) {
		super(context);
		this.context = context;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDefaultTextEncodingName("utf-8");
		setWebViewClient(new BannerWebViewClient(this));
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// The listener consumes move events, so the banner cannot be dragged or scrolled.
		setOnTouchListener(new MoveTouchListener(this));
		setLongClickable(false);
		enabled = true;
		loaded = false;
	}

	public final void refresh() {
		enabled = true;
		loaded = false;
		setVisibility(View.GONE);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = Math.min(display.getWidth(), display.getHeight());
		sizeIndex = 0;
		// Takes the largest breakpoint not above screenWidth, or index 0 below 240. On a 720x1280
		// screen the index is 6, the scale is 720*100/320 = 225, the width is 9*720/10 = 648 and
		// the height is 113.
		for (int i = breakpoints.length - 1; i >= 0; --i) {
			if (screenWidth >= breakpoints[i]) {
				sizeIndex = i;
				break;
			}
		}
		setInitialScale((breakpoints[sizeIndex] * 100) / 320);
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Without layout params the view is not resized and no config task starts.
		if (lp != null) {
			lp.width = 9 * layoutWidths[sizeIndex] / 10;
			lp.height = scalePercents[sizeIndex];
			bannerHeight = lp.height;
			bannerWidth = lp.width;
			setLayoutParams(lp);
			try {
				clearCache(true);
			} catch (Exception exception) {
			}
			new BannerConfigTask(context, this).execute(new String[0]);
		}

	}

	public final void loadHtml(String content) {
		if (content != null && content.length() > 0) {
			try {
				clearHistory();
				clearFormData();
			} catch (Exception e) {
			}
			try {
				if (getSettings() != null) {
					getSettings().setDefaultTextEncodingName("utf-8");
				}
				loadData(content, "text/html; charset=utf-8", null);
				loaded = true;
				if (enabled) {
					setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public final boolean isBannerEnabled() {
		return enabled;
	}

	public final void show() {
		enabled = true;
		if (loaded) {
			setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {
		setVisibility(View.GONE);
		enabled = false;
	}

	@Override
	public final void loadUrl(String url) {
		try {
			if (url != null && url.length() > 0) {
				super.loadUrl(url);
			}
		} catch (Exception e) {
		}
	}

	private float bannerHeight = 50.0F;
	private float bannerWidth = 320.0F;
}
