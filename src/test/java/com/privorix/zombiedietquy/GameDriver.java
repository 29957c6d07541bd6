package com.privorix.zombiedietquy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.util.MotionHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives MainGame as a player would: launch, wait, tap in the 800x480 design space, Back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {
	protected ActivityController<MainGame> controller;
	protected MainGame game;

	/** Starts the game and waits until the loading view has gone and the menu shows. */
	protected MainGame launch() {
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
		idle(5200);
		return game;
	}

	@After
	public void finish() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void touch(int action, float x, float y) {
		float px = (x + 400 - MotionHelper.globalMotionAdjustX) / MotionHelper.globalMotionFactoryX;
		float py = (y + 240 - MotionHelper.globalMotionAdjustY) / MotionHelper.globalMotionFactoryY;
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
	}

	/** A tap at a design-space point, then one frame. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(20);
	}

	protected void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(20);
	}
}
