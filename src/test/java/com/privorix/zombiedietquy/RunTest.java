/*
 * Plays whole runs of the game through GameDriver's launch, tap, touch, back and idle calls, then
 * checks the scene's fields and the game UI's views after each step. A run starts by launching,
 * storing the weapon in GameProgress, taking game.scene and tapping the menu's start and then the
 * actor screen's play. The scene must be taken before those taps, because the waiting and lookup
 * helpers all read it. Waiting is done by stepping 20 ms frames in loops. Positions follow the
 * game's axis, where a smaller y is higher: running ground is at y 128, and mid-jump the player is
 * below 60.
 */
package com.privorix.zombiedietquy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.TextView;

import org.junit.Test;

public class RunTest extends GameDriver {
	/**
	 * Set from game.scene right after launch, before the taps that start the run. A test that does
	 * not call play must assign it itself, as the first test does.
	 */
	private ImpScene scene;

	/**
	 * The weapon is stored before the start tap, so the run begun by the play tap already uses it;
	 * the first test sees the chosen value come back as scene.playerType.
	 */
	private void play(int weapon) {
		launch();
		GameProgress.get(game).setWeapon(weapon);
		scene = game.scene;
		tap(0, -110); // gamemenu_start
		tap(315, 185); // actor_play
	}

	private boolean shown(int id) {
		return game.gameView.findViewById(id).isVisible();
	}

	private String text(int id) {
		return ((TextView) game.gameView.findViewById(id)).getText().toString();
	}

	/**
	 * Has no step limit, unlike runToGameOver. When the player dies before reaching x, the end
	 * flag is what stops the loop.
	 */
	private void runTo(float x) {
		while (scene.getPlayerX() < x && !scene.flag_end)
			idle(20);
	}

	/**
	 * Waits at most 600 steps of 20 ms, which is 12 seconds of game time, for the game-over view.
	 * The test fails if that view is still not shown.
	 */
	private void runToGameOver() {
		for (int i = 0; i < 600 && !game.gameOverView.isVisible(); i++)
			idle(20);
		assertTrue(game.gameOverView.isVisible());
	}

	/**
	 * Steps for at most 100 frames, 2 seconds, while the jump flag stays set. It returns at once
	 * when the player is already down and asserts nothing, so callers check the height themselves.
	 */
	private void land() {
		for (int i = 0; i < 100 && scene.flag_jump; i++)
			idle(20);
	}

	// the live gun light with a body, if any
	private Actor light() {
		// Every sprite on the physics layer is cast to Actor, so that layer must hold only actors.
		// The first GunPool actor that still has a body is returned, so a light whose body is gone
		// no longer counts.
		for (Sprite sprite : scene.getMap().physics_layer.getSprites()) {
			Actor actor = (Actor) sprite;
			if (actor.actor_class instanceof GunPool && actor.getBodyData() != null)
				return actor;
		}
		return null;
	}

	@Test
	public void actorPlayStartsARunThatFiresJumpsAndCounts() {
		launch();
		scene = game.scene;
		// Set by hand instead of through play, so that lives can be set too and the test can idle
		// between the two taps.
		GameProgress.get(game).setWeapon(1003);
		GameProgress.get(game).lives = 3;
		tap(0, -110);
		idle(1000); // the scene runs behind the actor screen
		tap(315, 185);
		assertSame(game.gameView, game.mView);
		assertTrue(scene.getPlayerX() < 10);
		assertEquals(0, scene.mScore);
		assertEquals(1003, scene.playerType);
		assertEquals(R.id.gun_2_normal, scene.gun.getAction());
		// Four blood is shown as four marks, and the fourth mark plays the plain ui_blood action.
		assertEquals(4, scene.blood);
		assertEquals(R.id.ui_blood, ((AnimationView) game.gameView.findViewById(R.id.gameui_blood_4)).getAction());
		assertTrue(shown(R.id.gameui_fire_alert) && shown(R.id.gameui_jump_alert));

		tap(200, 100); // fire
		Actor shot = light();
		assertNotNull(shot);
		assertEquals(R.id.gun_2_firelight, shot.getAction());
		// The gap between bullet and player is taken right after the shot, so the later check can
		// show it grew by more than 40 in 100 ms.
		float ahead = shot.getX() - scene.getPlayerX();
		idle(100);
		assertTrue(shot.getX() - scene.getPlayerX() > ahead + 40); // the bullet outruns the player
		assertFalse(shown(R.id.gameui_fire_alert));
		assertTrue(shown(R.id.gameui_jump_alert));

		tap(-200, 100); // jump
		assertFalse(shown(R.id.gameui_jump_alert));
		idle(300);
		assertTrue(scene.flag_jump);
		// 300 ms into the jump the player's y is below 60, against 128 when running, because a
		// smaller y is higher.
		assertTrue(scene.getPlayerY() < 60);
		assertEquals(R.id.player_jump, scene.player.getAction());
		idle(1100);
		assertFalse(scene.flag_jump);
		// After 1.4 seconds in all, the jump has ended back on the ground at y 128, within 1.
		assertEquals(128, scene.getPlayerY(), 1);
		assertEquals(R.id.player_run, scene.player.getAction());

		runTo(1010); // past the coins at 900-980
		// Three coins are picked up, and the money text shows the count as a plain number.
		assertEquals(3, scene.mCoins);
		assertEquals("3", text(R.id.gameui_money));
		// The score is at least 31 by x 1010. The score text pads it to six digits and adds an m,
		// so 31 shows as 000031m.
		assertTrue(scene.mScore >= 31);
		assertEquals(String.format("%06dm", scene.mScore), text(R.id.gameui_score));
	}

	@Test
	public void pauseMenuStopsResumesRetriesTogglesAndQuits() {
		play(1000);
		GameProgress.get(game).setBestScore(42);
		idle(500);
		tap(-360, -200); // top-left: pause
		assertTrue(game.pauseView.isVisible());
		// The position is read while paused and must not change over 300 ms, to the exact float.
		float x = scene.getPlayerX();
		idle(300);
		assertEquals(x, scene.getPlayerX(), 0);
		tap(-80, 45); // sound
		// Toggling sound in the pause menu stores -1 in soundOn and switches the button to its off
		// action.
		assertEquals(-1, GameProgress.get(game).soundOn);
		assertEquals(R.id.menu_sound_off, ((Button) game.gameView.findViewById(R.id.pausemenu_sound)).getAction());
		tap(0, -135); // resume
		assertFalse(game.pauseView.isVisible());
		idle(300);
		// After resume, 300 ms must move the player more than 60.
		assertTrue(scene.getPlayerX() > x + 60);

		back(); // Back pauses too
		assertTrue(game.pauseView.isVisible());
		x = scene.getPlayerX();
		idle(300);
		assertEquals(x, scene.getPlayerX(), 0);
		tap(0, -75); // retry: a fresh run
		assertFalse(game.pauseView.isVisible());
		idle(100);
		// Retry restarts the player near x 0, with the score text back at 000000m.
		assertTrue(scene.getPlayerX() > 0 && scene.getPlayerX() < 40);
		assertEquals("000000m", text(R.id.gameui_score));

		tap(-360, -200);
		tap(0, -15); // quit
		assertSame(game.menuView, game.mView);
		// The best score set to 42 during the run shows on the menu padded to six digits, without
		// the m that the in-game score has.
		assertEquals("000042", ((TextView) game.menuView.findViewById(R.id.gamemenu_bestscore)).getText().toString());
	}

	@Test
	public void gameOverShowsTheRunThenAgainMenuStoreAndBack() {
		play(1000);
		// Best is set to 10, so the run's 66 beats it and the new-record mark must appear.
		GameProgress.get(game).setBestScore(10);
		runTo(1100);
		tap(200, 100); // shoots the obstacle at 1220
		runToGameOver();
		assertTrue(scene.flag_over); // the first gap
		// The run ends at a score of 66 at the first gap. The over menu shows it as 66m and counts
		// one zombie, from the shot at 1220.
		assertEquals(66, scene.mScore);
		assertEquals("66m", text(R.id.overmenu_distance));
		assertEquals("1", text(R.id.overmenu_zombienum));
		assertFalse(shown(R.id.overmenu_logo) || shown(R.id.overmenu_score) || shown(R.id.overmenu_button));
		assertFalse(shown(R.id.gameui_fire) || shown(R.id.gameui_jump));
		// The logo, score and buttons, hidden when the view first appears, show after 1.5 seconds;
		// the new-record mark needs 600 ms more.
		idle(1500);
		assertTrue(shown(R.id.overmenu_logo) && shown(R.id.overmenu_score) && shown(R.id.overmenu_button));
		idle(600);
		assertTrue(shown(R.id.overmenu_newrecord));
		// The record is saved under best in the private progress preferences.
		assertEquals(66, game.getSharedPreferences("progress", Context.MODE_PRIVATE).getInt("best", 0));

		tap(-195, 130); // again
		assertFalse(game.gameOverView.isVisible());
		idle(100);
		assertTrue(scene.getPlayerX() < 40 && !scene.flag_end);
		assertTrue(shown(R.id.gameui_fire) && shown(R.id.gameui_jump));
		runToGameOver();
		idle(1500);
		tap(-65, 130); // menu
		assertSame(game.menuView, game.mView);
		assertEquals("000066", ((TextView) game.menuView.findViewById(R.id.gamemenu_bestscore)).getText().toString());

		tap(0, -110);
		tap(315, 185);
		runToGameOver();
		// Back on the game-over screen goes straight to the menu, even before the screen's buttons
		// have shown.
		back();
		assertSame(game.menuView, game.mView);

		tap(0, -110);
		tap(315, 185);
		runToGameOver();
		idle(1500);
		tap(65, 130); // store
		assertSame(game.shopView, game.mView);
	}

	@Test
	public void landingOnGroundClearsFlagJumpAndLeavingGroundSetsIt() {
		// With weapon 1005 the gun plays gun_4 actions, which the landing checks below rely on.
		play(1005);
		runTo(1860);
		tap(-200, 100);
		idle(200);
		// The vertical speed is read 200 ms into the jump. After a second tap it must still have
		// grown toward falling, showing that the tap gave no new upward push.
		float vy = scene.getPlayerLinearY();
		tap(-200, 100); // no second jump in the air
		assertTrue(scene.getPlayerLinearY() > vy);
		land();
		assertEquals(28, scene.getPlayerY(), 1); // on the gap's platform
		assertEquals(R.id.player_run, scene.player.getAction()); // gun 4 lands as every gun
		assertEquals(R.id.gun_4_normal, scene.gun.getAction());
		runTo(2210); // off its edge, no jump
		// Running off the platform's edge sets the jump flag without any tap, and land then waits
		// for the player to come down at y 128.
		assertTrue(scene.flag_jump);
		land();
		assertEquals(128, scene.getPlayerY(), 1); // on the next stretch
		assertFalse(scene.flag_end);
	}

	@Test
	public void holdingFireFiresAgainAsFireCountRunsOut() {
		play(1000);
		// Fire is held down for 60 steps, 1.2 seconds. A shot is counted each time a light appears
		// after a step without one.
		touch(MotionEvent.ACTION_DOWN, 200, 100);
		int shots = 0;
		boolean was = false;
		for (int i = 0; i < 120; i++) {
			if (i == 60) {
				// Three shots must have fired by release, and none more in the 1.2 seconds after
				// it.
				assertEquals(3, shots);
				touch(MotionEvent.ACTION_UP, 200, 100);
			}
			idle(20);
			boolean now = light() != null;
			if (now && !was)
				shots++;
			was = now;
		}
		assertEquals(3, shots);
	}

	@Test
	public void theRunEndsAtNoBloodOrBelowTheScreenAndATieIsNoRecord() {
		play(1000);
		// With one blood, the obstacle at 1220 ends the run by blood: flag_over stays false, blood
		// drops to 0 and the player stops short of 1220.
		scene.blood = 1;
		runToGameOver(); // the obstacle at 1220
		assertFalse(scene.flag_over);
		assertEquals(0, scene.blood);
		assertTrue(scene.getPlayerX() < 1220);
		// The best score is set equal to the run's score. After 2.2 seconds the buttons show but
		// the new-record mark does not, so a tie is no record.
		GameProgress.get(game).setBestScore(scene.mScore);
		idle(2200);
		assertTrue(shown(R.id.overmenu_button));
		assertFalse(shown(R.id.overmenu_newrecord));

		tap(-195, 130);
		idle(400);
		Vector2 at = scene.player.getBodyData().getPosition();
		// The body is moved to y 400 in pixels, divided by BOX_RATIO into physics units, which is
		// below the screen. One 20 ms step then ends the run while blood is still above 0.
		scene.player.getBodyData().setTransform(at.x, 400 / ImpScene.BOX_RATIO, 0);
		idle(20);
		assertTrue(game.gameOverView.isVisible());
		assertFalse(scene.flag_over);
		assertTrue(scene.blood > 0);
	}
}
