/*
 * Plays boss-mode runs and checks the boss frame by frame: its wait off screen, the drift of state
 * 70001, the life each weapon takes, the marker and holes its hits leave, the missile and obstacle
 * it throws, and a break at life zero that counts one kill and then clears every part. Time moves
 * in 20 ms frames through idle.
 */
package com.privorix.zombiedietquy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.Sprite;

import java.util.function.Predicate;

import org.junit.Test;

public class BossModeTest extends GameDriver {

	/**
	 * The weapon is set after launch, once game exists, and before the play tap, so the run starts
	 * with it.
	 */
	private ImpScene startBossRun(int weapon) {
		launch();
		GameProgress.get(game).setWeapon(weapon);
		tap(0, -110); // gamemenu_start
		tap(160, -15); // actor_btn_bossmode
		tap(315, 185); // actor_play
		return game.scene;
	}

	/**
	 * Recycled actors are skipped, so a pooled actor still listed in the layer does not count as
	 * present.
	 */
	private Actor find(DynamicLayer layer, Predicate<Actor> test) {
		for (Sprite sprite : layer.getSprites())
			if (test.test((Actor) sprite) && !((Actor) sprite).mRecycled)
				return (Actor) sprite;
		return null;
	}

	// frames of state 70001: the boss stays ahead and bobs at most 0.3 a frame
	private void drift(ImpScene s, int frames) {
		for (int i = 0; i < frames; i++) {
			float y = s.boss.getY();
			idle(20);
			assertEquals(70001, s.mbossState);
			assertTrue(s.boss.getX() - s.getPlayerX() > 200);
			assertEquals(y, s.boss.getY(), 0.31f);
		}
	}

	// jump, and fire near the top of the jump, where the boss is in reach
	private void shoot() {
		tap(-200, 100);
		idle(20 * 9);
		tap(200, 100);
	}

	@Test
	public void bossEntersDriftsShootsAndTakesWeaponDamage() {
		ImpScene s = startBossRun(1005);
		assertEquals(100, s.mbossLife);
		assertEquals(70003, s.mbossState);
		assertEquals(R.id.boss_body, s.boss.getAction());
		// 70 frames, 1400 ms: the boss still waits at x 1200; 8 more frames, 1560 ms in all, start
		// the drift.
		idle(20 * 70);
		assertEquals(70003, s.mbossState); // still off screen: it waits
		assertEquals(1200, s.boss.getX(), 0.5f);
		idle(20 * 8);
		assertEquals(70001, s.mbossState);
		float gap = s.boss.getX() - s.getPlayerX();
		shoot(); // gun 4
		drift(s, 30);
		assertEquals(97, s.mbossLife);
		assertNotNull(find(s.getMap().physics_layer, a -> a.getAction() == R.id.boss_hole));
		// The marker's x is camera x + 100 + 2 × life, here camera x + 294, as MarkClass places
		// it.
		assertEquals(s.getCamera().getX() + 100 + 2 * 97, s.markBossBlood.getX(), 0.5f);
		assertTrue(s.boss.getX() - s.getPlayerX() < gap);
		Actor missile = null, dropped = null;
		// Up to 40 frames, until a missile appears; obstacles laid on the road sit at y 130, so a
		// y below 0 only matches one still falling from the boss.
		for (int i = 0; i < 40 && missile == null; i++) {
			drift(s, 1);
			missile = find(s.getMap().animation_layer, a -> a.getAction() == R.id.boss_missile);
			if (dropped == null)
				dropped = find(s.getMap().animation_layer, a -> ImpScene.isObstacle(a.getAction()) && a.getY() < 0);
		}
		assertNotNull(missile);
		assertNotNull(dropped); // above life 50 it drops an obstacle
		assertEquals(R.id.boss_arm_attack, s.mboss_armActor.getAction());
		assertTrue(missile.getBodyData().getLinearVelocity().x < 0); // toward the player
		while (missile.getX() - s.getPlayerX() > 80)
			drift(s, 1);
		assertEquals(3, s.blood);
		tap(-200, 100); // jump into the shot
		drift(s, 10);
		// Hitting the player recycles the missile and costs one blood, 3 to 2.
		assertTrue(missile.mRecycled);
		assertEquals(2, s.blood);
	}

	@Test
	public void shotsMarkTheBossAndLifeZeroBreaksItOnce() {
		ImpScene s = startBossRun(1006);
		// 80 frames is past the 1560 ms the boss needs before it drifts.
		idle(20 * 80);
		int kills = s.enemykilled_cnt;
		DynamicLayer layer = s.getMap().physics_layer;
		shoot(); // the freezer's shot leaves after 16 frames of its light
		drift(s, 60);
		assertEquals(95, s.mbossLife);
		Actor hole = find(layer, a -> a.getAction() == R.id.boss_fire_hole);
		assertNotNull(hole); // one hole for the ten points crossed
		assertNull(find(layer, a -> (a.getAction() == R.id.boss_hole || a.getAction() == R.id.boss_fire_hole) && a != hole));
		idle(20 * 5);
		// Five frames later the hole is still at the boss's position plus its offset, so it moves
		// with the boss.
		assertEquals(s.boss.getX() + hole.offsetX, hole.getX(), 0.01f);
		assertEquals(s.boss.getY() + hole.offsetY, hole.getY(), 0.01f);

		// Life is set directly so that one shot of 5, the loss seen from 100 to 95, ends it.
		s.mbossLife = 5;
		drift(s, 40);
		shoot();
		for (int i = 0; i < 60 && s.mbossLife > 0; i++)
			idle(20);
		assertEquals(0, s.mbossLife);
		assertEquals(70002, s.mbossState);
		assertEquals(kills + 1, s.enemykilled_cnt);
		assertEquals(R.id.boss_body_broken, s.boss.getAction());
		assertEquals(R.id.boss_arm_broken, s.mboss_armActor.getAction());
		assertEquals(R.id.boss_platform_broken, s.mboss_platformActor.getAction());
		idle(20 * 10);
		assertFalse(s.boss.mRecycled); // still in view
		// Fifty frames after the break every part, the hole and the marker are recycled, and no
		// physics body still points to the boss.
		idle(20 * 40);
		for (Actor part : new Actor[] { s.boss, s.mboss_armActor, s.mboss_platformActor, s.mboss_lightActor,
				hole, s.markBossBlood })
			assertTrue(part.mRecycled);
		Array<Body> bodies = new Array<Body>();
		s.world.getBodies(bodies);
		for (Body body : bodies)
			assertNotSame(s.boss, body.getUserData());
		assertEquals(kills + 1, s.enemykilled_cnt);

		tap(-360, -200); // pause
		tap(0, -75); // retry: the new boss enters and drifts as the first did
		assertEquals(100, s.mbossLife);
		idle(20 * 78);
		drift(s, 20);
	}
}
