/*
 * Consumes only move events for the banner, so it cannot be dragged while taps still reach the
 * view.
 */
package com.privorix.zombiedietquy.a;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {
	final AdWebView webView;

	MoveTouchListener(AdWebView w) {
		webView = w;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
