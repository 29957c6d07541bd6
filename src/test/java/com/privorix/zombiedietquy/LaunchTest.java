/*
 * Checks the app around the game: loading and the menu, sound switches kept across launches, what
 * Home and window focus do to a run and its sound, saving while still loading, letterboxing and
 * touch mapping, and the rate button. Each test builds MainGame with Robolectric and moves time
 * with idle.
 */
package com.privorix.zombiedietquy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.util.MotionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends GameDriver {

	@Test
	public void launchShowsLoadingThenMenuWithBestScoreAndTrailers() {
		Context app = RuntimeEnvironment.getApplication();
		// The best score is stored before the activity is built, so the menu has it to show,
		// padded to six digits.
		app.getSharedPreferences("progress", Context.MODE_PRIVATE).edit().putInt("best", 123).commit();
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
		// After 100 ms loading still runs and four toasts have been shown; 5100 ms more reach the
		// 5200 ms launch waits.
		idle(100);
		assertTrue(HWResourceManager.isLoading());
		assertEquals(4, ShadowToast.shownToastCount());
		idle(5100);
		assertFalse(HWResourceManager.isLoading());
		assertTrue(game.mView == game.menuView);
		assertEquals("000123", ((TextView) game.menuView.findViewById(R.id.gamemenu_bestscore)).getText().toString());
		// the menu chain runs from trailer_menu_body to trailer_menu_history
		idle(3000);
		assertEquals(R.id.trailer_menu_history, game.currentTrailer.getId());
	}

	@Test
	public void soundAndVoiceTogglesAreSavedAndFollowed() {
		launch();
		tap(190, 190); // gamemenu_sound
		tap(310, 190); // gamemenu_voice
		// Both switches off leave soundOn at -1 with sound and music off; a relaunch must bring
		// back the off buttons.
		assertEquals(-1, GameProgress.get(game).soundOn);
		assertFalse(MainGame.soundmanager.isSoundOn());
		assertFalse(MainGame.soundmanager.isMusicOn());
		controller.pause().stop().destroy();
		launch();
		assertEquals(R.id.menu_sound_off, ((Button) game.menuView.findViewById(R.id.gamemenu_sound)).getAction());
		assertEquals(R.id.menu_voice_off, ((Button) game.menuView.findViewById(R.id.gamemenu_voice)).getAction());
		assertFalse(MainGame.soundmanager.isSoundOn());
		tap(190, 190);
		assertEquals(1, GameProgress.get(game).soundOn);
		assertTrue(MainGame.soundmanager.isSoundOn());
	}

	@Test
	public void homeSavesProgressStopsTheRunAndSoundFollowsFocus() {
		launch();
		tap(0, -110);
		tap(315, 185); // a run
		GameProgress.get(game).coins = 77;
		float x = game.scene.getPlayerX();
		// Stopping the activity stands for Home: 2000 ms pass but the player does not move, and
		// refresh re-reads the coins saved on stop.
		controller.pause().stop(); // Home
		idle(2000);
		assertEquals(x, game.scene.getPlayerX(), 0);
		GameProgress.get(game).refresh();
		assertEquals(77, GameProgress.get(game).coins);
		// Losing focus pauses the sound; resuming alone keeps it paused until focus returns.
		game.onWindowFocusChanged(false);
		assertTrue(MainGame.soundmanager.isPaused());
		controller.restart().resume();
		assertTrue(MainGame.soundmanager.isPaused());
		game.onWindowFocusChanged(true);
		assertFalse(MainGame.soundmanager.isPaused());
		idle(20); // the first frame back steps 20 ms, not the time away
		assertEquals(x + ImpScene.RUN_SPEED * 0.02f * ImpScene.BOX_RATIO, game.scene.getPlayerX(), 1);
	}

	@Test
	public void pauseAndDestroyWhileLoadingStillSaveProgress() {
		controller = Robolectric.buildActivity(MainGame.class).create().start().resume();
		game = controller.get();
		assertNull(game.scene); // the logic thread has not set up the scene and shop yet
		GameProgress.get(game).coins = 55;
		controller.pause().stop().destroy();
		// Cleared so finish does not pause and destroy the activity a second time.
		controller = null;
		GameProgress.get(game).refresh();
		assertEquals(55, GameProgress.get(game).coins);
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void windowIsLetterboxedAndTouchesMapped() {
		launch();
		// 720 px of height map to 480, factor 0.667; the 800-wide design becomes 1200 px, leaving
		// 40 px bars each side, -26.67 in design units.
		assertEquals(480f / 720, MotionHelper.globalMotionFactoryX, 1e-4);
		assertEquals(-40 * 480f / 720, MotionHelper.globalMotionAdjustX, 1e-3);
		// the pixel at the centre of gamemenu_start (0, -110) opens the actor screen
		long now = SystemClock.uptimeMillis();
		// Design (0, -110) maps to pixel ((0 + 400 + 26.67) / 0.667, (-110 + 240 - 0) / 0.667) =
		// (640, 195).
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, 195, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 640, 195, 0));
		assertTrue(game.mView == game.actorView);
		GLCommon gl = new GLCommon();
		// On 800x600 the 800x480 design fills the width, and the 120 px left over split into 60 px
		// bars above and below.
		game.onSurfaceChanged(gl, 800, 600);
		assertEquals(60, gl.viewportY);
		assertEquals(480, gl.viewportHeight);
		assertEquals(-60f, MotionHelper.globalMotionAdjustY, 1e-4);
		assertEquals(0f, MotionHelper.globalMotionAdjustX, 1e-4);
	}

	@Test
	public void rateOpensTheMarketOrToasts() {
		launch();
		tap(-180, 190); // gamemenu_rate
		Intent market = shadowOf(game).getNextStartedActivity();
		assertNotNull(market);
		assertEquals("market://details?id=com.privorix.zombiedietquy", market.getDataString());
		// With activity checking on, the market intent finds no activity, so the second tap shows
		// the toast instead.
		shadowOf(game.getApplication()).checkActivities(true);
		tap(-180, 190);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}
}
