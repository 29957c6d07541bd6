package com.privorix.zombiedietquy;

import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * A sprite of the scene: the pool it belongs to (actor_class), its Box2D body, its extent and the
 * MoveTween that may be moving it.
 */
public class Actor extends Sprite {
	public ActorPool actor_class;
	public boolean bActive, isAlive, mRecycled, isAlways, isFloat, isBullet;
	public int bossType, bubbleType, gunlightType, roadType, direction;
	// Box2D filter bits of its body
	public int categoryBits = 1, maskBits = -1;
	public float offsetX, offsetY, angle, stateTime;
	public float red = 1, alpha = 1;
	// extent around the position, in pixels: the body's box and the on-screen test use it
	float left, right, top, bottom;
	private Actor boundActor;
	private Body body;
	private MoveTween tween;

	public Actor(IContext context, Animation animation) {
		super(context, animation);
	}

	public void setOffsetPos(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setBoundActor(Actor actor) {
		boundActor = actor;
	}

	public Actor getBoundActor() {
		return boundActor;
	}

	public Body getBodyData() {
		return body;
	}

	public void setBodyData(Body body) {
		this.body = body;
	}

	public void setBound(float left, float right, float top, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public boolean isActived() {
		return bActive;
	}

	public void setAnimation(MoveTween tween) {
		this.tween = tween;
	}

	public void clearAnimation() {
		tween = null;
	}

	@Override
	public void update(long curTime) {
		super.update(curTime);
		MoveTween moving = tween;
		// a listener may have given this actor a new tween: only the finished one is dropped
		if (moving != null && moving.step(this) && tween == moving)
			tween = null;
		if (actor_class != null)
			actor_class.update(this, curTime);
	}
}
