/*
 * Keeps gun-effect actors in two stacks selected by a type code, and hands them out reset through
 * obtain and takes them back through recycle. obtain pops a stored actor or builds one with the
 * matching animation, marks it live, and adds it to the map's physics layer if it has no layer
 * yet. Each update recycles an actor whose animation has ended or that is off camera, then, while
 * it has a physics body, places actor and body by its current action. obtain and recycle lock on
 * the pool, and gunlightType decides which stack an actor goes back to.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public final class GunPool extends ActorPool {
	/**
	 * Recycled actors of type 62001; obtain pops from here before building new ones with the
	 * inherited animation.
	 */
	public Stack primaryPool = new Stack();
	/**
	 * Recycled actors of type 62002, built with secondaryAnimation when this stack is empty.
	 */
	public Stack secondaryPool = new Stack();
	public Animation secondaryAnimation;
	ImpScene scene;
	/**
	 * Scratch vector reused for body transforms and velocities, so update allocates nothing per
	 * frame; every actor this pool updates shares it.
	 */
	public Vector2 tempVector = new Vector2();

	public GunPool(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}

	public GunPool(IContext context, Animation primaryAnimation,
			Animation secondaryAnimation, ImpScene scene) {
		super(context, primaryAnimation, 0);
		this.scene = scene;
		this.secondaryAnimation = secondaryAnimation;
	}

	// gunlightType 62001 uses the primary pool, 62002 the secondary pool
	public final Actor obtain(int gunlightType) {
		Actor actor = null;
		synchronized (this) {

			Stack pool = null;
			switch (gunlightType) {
			case 62001:
				pool = primaryPool;
				break;
			case 62002:
				pool = secondaryPool;
				break;
			}

			// Reuse comes first, so new actors are built only while every earlier one is still
			// out.
			if (pool.size() > 0) {
				actor = (Actor) pool.pop();
			} else
				switch (gunlightType) {
				case 62001:
					actor = new Actor(context, animation);
					break;
				case 62002:
					actor = new Actor(context, secondaryAnimation);
					break;
				}

			// Set on each obtain because recycle clears it.
			actor.actor_class = this;

			// Resets actor data
			actor.mRecycled = false;
			actor.isAlive = true;
			actor.setVisible(true);
			actor.setUpdateble(true);
			actor.gunlightType = gunlightType;

			// A reused actor keeps the layer it got on its first obtain, so it is added to the
			// physics layer only once.
			if (actor.getLayer() == null) {
				scene.getMap().physics_layer.addActor(actor);
			}

		}
		return actor;
	}

	@Override
	public final void release(Actor actor) {
		// Pushes the actor back on its stack before the base release runs, unless it was already
		// recycled.
		if (!actor.mRecycled)
			recycle(actor);
		super.release(actor);
	}

	@Override
	public final void onCollide(Actor a1, Actor a2) {
		super.onCollide(a1, a2);
	}

	@Override
	public final void onCollideEnd(Actor a1, Actor a2) {
		super.onCollideEnd(a1, a2);
	}

	@Override
	public final void update(Actor actor, long elapsedTime) {

		super.update(actor, elapsedTime);

		// auto recycle if animation finished
		if (((actor.getAction() <= 0 || actor.getFrameId() < 0))
				&& !actor.mRecycled)
			recycle(actor);

		// auto recycle if outside of screen
		if (!actor.isOnScreen(scene.getCamera()) && actor.isActived()
				&& !actor.mRecycled)
			recycle(actor);

		// Actors without a body are only checked for recycling and are never moved here.
		Body bodyData = actor.getBodyData();

		if (bodyData != null) {
			switch (actor.getAction()) {
			// Follows the player at a fixed offset, then moves the body to match, dividing pixels
			// by BOX_RATIO to get world units; a player at (100, 200) puts the actor at (187,
			// 203).
			case R.id.gun_1_firelight:
				actor.setPosition(scene.getPlayerX() + 87.0f,
						scene.getPlayerY() + 3.0f);
				tempVector.set(actor.getX() / ImpScene.BOX_RATIO,
						actor.getY() / ImpScene.BOX_RATIO);
				bodyData.setTransform(tempVector, 0);

				break;
			// Tracks its body, except on frame 0, where it snaps to the player offset instead.
			case R.id.gun_2_firelight:
				if (bodyData != null)
					actor.setPosition(bodyData.getPosition().x
							* ImpScene.BOX_RATIO, bodyData.getPosition().y
							* ImpScene.BOX_RATIO);
				if (actor.getFrameId() == 0)
					actor.setPosition(scene.getPlayerX() + 52.0f,
							scene.getPlayerY() + 7.0f);
				break;

			case R.id.gun_lighting_firelight:
				actor.setPosition(scene.getPlayerX() + 150.0f,
						scene.getPlayerY() + 13.0f);
				actor.setScale(2.0f);
				tempVector.set(actor.getX() / ImpScene.BOX_RATIO,
						actor.getY() / ImpScene.BOX_RATIO);
				bodyData.setTransform(tempVector, 0);

				break;

			case R.id.gun_4_firelight:
			case R.id.gun_freezer_firelight:
				// The x offset is 90 for gun 4 and 40 for the freezer. On the last flash frame (10
				// or 16) the actor turns into the matching bullet with velocity 90 along x, and
				// from then on the bullet cases below make it follow its body.
				actor.setPosition(
						scene.getPlayerX()
								+ (R.id.gun_4_firelight == actor.getAction() ? 90
										: 40),
						scene.getPlayerY() + 11.0f);
				tempVector.set(actor.getX() / ImpScene.BOX_RATIO,
						actor.getY() / ImpScene.BOX_RATIO);
				bodyData.setTransform(tempVector, 0);
				if ((R.id.gun_4_firelight == actor.getAction() && actor
						.getFrameId() == 10)
						|| (R.id.gun_freezer_firelight == actor.getAction() && actor
								.getFrameId() == 16)) {
					actor.changeAction(actor.getAction() == R.id.gun_4_firelight ? R.id.gun_4_bullet
							: R.id.gun_freezer_bullet);
					tempVector.set(90, 0);
					if (bodyData != null)
						bodyData.setLinearVelocity(tempVector);
				}
				break;
			// Spins the body 0.5 radians further on every update and keeps the actor on the body's
			// position.
			case R.id.gun_bomb:
				actor.angle = bodyData.getAngle();
				bodyData.setTransform(bodyData.getPosition(), actor.angle + 0.5f);
				actor.setPosition(bodyData.getPosition().x * ImpScene.BOX_RATIO,
						bodyData.getPosition().y * ImpScene.BOX_RATIO);
				break;
			case R.id.gun_4_bullet:
			case R.id.gun_freezer_bullet:
				if (bodyData != null)
					actor.setPosition(bodyData.getPosition().x
							* ImpScene.BOX_RATIO, bodyData.getPosition().y
							* ImpScene.BOX_RATIO);
				break;
			case R.id.gun_3_firelight:
				if (bodyData != null)
					actor.setPosition(bodyData.getPosition().x
							* ImpScene.BOX_RATIO, bodyData.getPosition().y
							* ImpScene.BOX_RATIO);
				break;

			case R.id.gun_flame_bullet:
			case R.id.gun_flame_firelight:
				actor.setPosition(bodyData.getPosition().x * ImpScene.BOX_RATIO,
						bodyData.getPosition().y * ImpScene.BOX_RATIO);
				break;
			case R.id.gun_laser_firelight:
				actor.setPosition(scene.getPlayerX() + 160.0f,
						scene.getPlayerY() + 13.0f);
				tempVector.set(actor.getX() / ImpScene.BOX_RATIO,
						actor.getY() / ImpScene.BOX_RATIO);
				bodyData.setTransform(tempVector, 0);
				break;

			}
		}
	}

	/**
	 * The early return makes repeated calls harmless: release and both checks in update can each
	 * reach here for the same actor, but it is pushed only once. Body, user data, angle and scale
	 * are cleared so the next obtain starts from defaults.
	 */
	public final void recycle(Actor actor) {
		synchronized (this) {
			if (actor.mRecycled) {
				return;
			}

			if (actor == null) {
				throw new IllegalArgumentException("Cannot recycle null item!");
			}

			// Free up actor
			actor.actor_class = null;
			actor.isFloat = false;
			actor.bActive = false;
			actor.setVisible(false);
			actor.setUpdateble(false);
			actor.mRecycled = true;
			actor.isAlive = false;
			actor.setScale(1.0f);

			Body body = actor.getBodyData();
			actor.setBodyData(null);
			actor.angle = 0;
			if (body != null)
				body.setUserData(null);

			// Only codes 62001 and 62002 return the actor to a stack.
			switch (actor.gunlightType) {
			case 62001:
				primaryPool.push(actor);
				break;
			case 62002:
				secondaryPool.push(actor);
				break;
			}
		}
	}

}
