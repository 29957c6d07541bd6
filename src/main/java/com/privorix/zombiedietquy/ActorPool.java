package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * Base of the pools: makes actors on its animation, takes them out of play, updates them and
 * receives the scene's contact calls for them.
 */
public class ActorPool {
	protected IContext context;
	public Animation animation;
	final int defaultAction;

	public ActorPool(IContext context, Animation animation, int defaultAction) {
		this.context = context;
		this.animation = animation;
		this.defaultAction = defaultAction;
	}

	public ActorPool(IContext context, AttributeSet attrs) {
		this(context, Animation.loadResource(context, attrs.getAttributeResourceValue(null, "animation", 0)), 0);
	}

	public Actor createAt(float x, float y) {
		Actor actor = new Actor(context, animation);
		actor.actor_class = this;
		actor.setPosition(x, y);
		actor.changeAction(defaultAction);
		return actor;
	}

	public Actor spawnAt(float x, float y) {
		return createAt(x, y);
	}

	// hides the actor and lets its body go: the scene destroys a body without user data
	public void recycle(Actor actor) {
		actor.actor_class = null;
		actor.bActive = false;
		actor.isAlive = false;
		actor.mRecycled = true;
		actor.setVisible(false);
		Body body = actor.getBodyData();
		actor.setBodyData(null);
		if (body != null)
			body.setUserData(null);
	}

	public void release(Actor actor) {
		if (actor.getLayer() != null)
			actor.getLayer().removeSprite(actor);
	}

	public void update(Actor actor, long curTime) {
		updateActor(actor, curTime);
	}

	public void updateActor(Actor actor, long curTime) {
	}

	// a contact of actor a (of this pool) with b has begun; typeB is b's categoryBits
	public void onHit(Actor a, Actor b, int gunType, int typeB) {
	}

	// the contact of a with b has ended
	public void onContactLeave(Actor a, Actor b, int gunType, int typeB) {
	}

	public void onContactStart(Actor a, Actor b) {
	}

	public void onContactEnd(Actor a, Actor b) {
	}

	public void onCollide(Actor a, Actor b) {
	}

	public void onCollideEnd(Actor a, Actor b) {
	}

	public void onContact(Actor a, Actor b) {
	}

	public void onEndContact(Actor a, Actor b) {
	}
}
