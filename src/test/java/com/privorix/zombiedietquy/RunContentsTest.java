/*
 * Runs normal-mode games and checks what RoadManager lays in the player's path and what each item
 * does: obstacles hurt, blood refills up to three slots, the cover shields, four robot pieces
 * bring the robot form and then the weapon back, and the rocket pack lifts while held. Item groups
 * lie at 900 + 320 n, the first gap from 2000 to 2240.
 */
package com.privorix.zombiedietquy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.ui.AnimationView;

import java.lang.reflect.Field;

import org.junit.Test;

public class RunContentsTest extends GameDriver {
	private ImpScene scene;

	/**
	 * The girl tap comes before play, so the run uses her body.
	 */
	private void play(int weapon, boolean girl) {
		launch();
		GameProgress.get(game).setWeapon(weapon);
		scene = game.scene;
		tap(0, -110); // gamemenu_start
		if (girl)
			tap(-40, -60);
		tap(315, 185); // actor_play
	}

	private void runTo(float x) {
		for (int i = 0; i < 1000 && scene.getPlayerX() < x && !scene.flag_end; i++)
			idle(20);
	}

	private Sprite find(PhysicsLayer layer, int action) {
		for (Sprite sprite : layer.getSprites())
			if (sprite.getAction() == action && sprite.isVisible())
				return sprite;
		return null;
	}

	private int slot(int id) {
		return ((AnimationView) game.gameView.findViewById(id)).getAction();
	}

	/**
	 * Reads SoundManager's private pool by reflection and asks Robolectric's shadow whether the
	 * raw resource was played.
	 */
	private boolean played(int raw) throws Exception {
		Field pool = SoundManager.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(MainGame.soundmanager)).wasResourcePlayed(raw);
	}

	@Test
	public void itemsAheadHurtHealAndShield() throws Exception {
		play(1000, true);
		runTo(1100);
		// At x 1100 groups up to 2000 are laid; the first stretch has road type 10000, whose
		// obstacle obstacleType gives as 20004.
		assertNotNull(find(scene.getMap().animation_layer, R.id.item_obstacle_4)); // road 10000
		runTo(1300); // the obstacle at 1220
		assertEquals(2, scene.blood);
		assertEquals(R.id.ui_no_blood, slot(R.id.gameui_blood_3));
		assertTrue(played(R.raw.girl_injury));
		assertFalse(played(R.raw.injury));
		runTo(1530); // blood at 1540
		assertEquals(3, scene.blood);
		assertEquals(R.id.ui_blood, slot(R.id.gameui_blood_3));
		assertEquals(R.id.trailer_gameui_plusblood_3, game.currentTrailer.getId());
		runTo(1850);
		// The group at 2180 lies in the gap, so none is laid; the jump clears 2000 to 2240.
		tap(-200, 100); // over the gap at 2000
		runTo(2600); // the cover at 2500
		assertNotNull(find(scene.getMap().animation_layer, R.id.item_obstacle_2)); // road 10001
		Sprite cover = find(scene.getMap().element_layer, R.id.bubble_cover);
		assertNotNull(cover);
		// The cover's red goes from 1 to 1.8 by 3300 while it follows 40 pixels behind the player,
		// and it is gone by 3800.
		assertEquals(1, ((Actor) cover).red, 0);
		runTo(2950); // the obstacle at 2820 hurts no one under cover
		assertEquals(3, scene.blood);
		runTo(3300);
		assertEquals(1.8f, ((Actor) cover).red, 0);
		assertEquals(scene.getPlayerX() - 40, cover.getX(), 6);
		runTo(3800);
		assertFalse(cover.isVisible());
	}

	@Test
	public void bloodAtFullStaysFullAndThreePiecesDoNothing() {
		play(1000, false);
		int[] counts = scene.mItemClass.robotCounts;
		counts[1] = counts[2] = 1; // with item_robot_1 at 1860, three of the four
		touch(MotionEvent.ACTION_DOWN, 200, 100); // fire held: the obstacle at 1220 is shot
		runTo(1300);
		assertEquals(3, scene.blood);
		runTo(1600); // blood at 1540: the slots are full
		assertEquals(3, scene.blood);
		runTo(1900);
		// The piece at 1860 is robotItemIds[0], the first pieceCount gives, so slot 0 fills and
		// the set stays one short: no pause, no robot.
		assertArrayEquals(new int[] {1, 1, 1, 0}, counts);
		assertFalse(scene.flag_pause);
		assertNull(scene.robot);
	}

	@Test
	public void fourPiecesBringTheRobotAndItsEndTheWeapon() {
		play(1003, false);
		int[] counts = scene.mItemClass.robotCounts;
		counts[1] = counts[2] = counts[3] = 1;
		runTo(1800);
		for (int i = 0; i < 20 && !scene.flag_pause; i++)
			idle(20);
		float x = scene.getPlayerX();
		assertEquals(R.id.robot_run, scene.robot.getAction());
		assertTrue(scene.getMap().background_layer3.animating);
		idle(20 * 30); // the robot has come in, the pieces fly
		// While the robot comes in the player does not move, and the first piece lies less than
		// 1800 ahead.
		assertEquals(x, scene.getPlayerX(), 0);
		assertEquals(4, scene.robotPieces.length);
		assertEquals(R.id.item_robot_4, scene.robotPieces[3].getAction());
		assertTrue(scene.robotPieces[0].getX() < x + 1800);
		idle(20 * 12); // the last piece sets off: the reveal
		assertEquals(1001, scene.playerType);
		assertEquals(R.id.bubble_robot_run, scene.bubble.getAction());
		assertEquals(0, scene.robotPieces[0].getAction());
		// After the reveal the form is 1001, the pieces held reset to zero and the third
		// background layer loses its texture.
		assertArrayEquals(new int[4], counts);
		assertNull(scene.getMap().background_layer3.texture);
		idle(100);
		assertTrue(scene.getPlayerX() > x);
		scene.robot_cnt = 3; // the robot form ends early
		idle(20 * 5);
		// Ending the form returns weapon 1003 with its gun and gun piece and unpauses the run.
		assertEquals(1003, scene.playerType);
		assertEquals(R.id.gun_2_normal, scene.gun.getAction());
		assertNotNull(scene.gunPiece);
		assertFalse(scene.flag_pause);
		Actor robot = scene.robot;
		float rx = robot.getX();
		idle(20 * 35); // the robot leaves
		assertEquals(rx + 1000, robot.getX(), 1);
		assertFalse(scene.bubble.isVisible());
	}

	@Test
	public void rocketPackLiftsWhileHeldAndBlowsUpInAGap() throws Exception {
		play(1002, false);
		idle(200);
		float y = scene.getPlayerY();
		touch(MotionEvent.ACTION_DOWN, -200, 100);
		idle(20 * 20);
		// y grows downward, so 20 frames held raise the player over 50 pixels, with the rocket
		// bubble 48 below.
		assertTrue(scene.getPlayerY() < y - 50);
		assertEquals(R.id.bubble_rocket, scene.bubble_rocket.getAction());
		assertEquals(scene.getPlayerY() + 48, scene.bubble_rocket.getY(), 6);
		touch(MotionEvent.ACTION_UP, -200, 100);
		float top = scene.getPlayerY();
		idle(20 * 25);
		assertEquals(0, scene.bubble_rocket.getAction());
		assertTrue(scene.getPlayerY() > top);
		runTo(3000); // the run ends in the first gap
		// Without a jump the player drops into the gap and the run ends there, with a bomb at its
		// x and the explosion sound.
		assertTrue(scene.flag_over);
		Sprite bomb = find(scene.getMap().physics_layer, R.id.bubble_bomb);
		assertNotNull(bomb);
		assertEquals(scene.getPlayerX(), bomb.getX(), 20);
		assertTrue(played(R.raw.explosion));
	}
}
