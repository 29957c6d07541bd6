/*
 * Pools item actors for the scene. obtain reuses a pooled actor or creates one, marks it live and
 * visible at scale 1.3, and adds it to the map's animation layer if it has none; obtainItem then
 * places it and picks its obstacle animation. Actors go back through resetActor, which clears
 * their flags, body link and animation and pushes them on the stack. updateActor does this by
 * itself once an active actor leaves the screen, and activates an inactive one that comes on
 * screen. Both obtain and resetActor lock on the pool.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public final class ItemPool extends ActorPool
{

	public ItemPool(IContext context, AttributeSet attrs, ImpScene scene)
	{
		super(context, attrs);
		this.scene = scene;
	}

	public ItemPool(IContext context, Animation animation, ImpScene scene)
	{
		super(context, animation, 0);
		this.scene = scene;
	}

	public final Actor obtain()
	{
		Actor res;
		synchronized(this)
		{
			// Pooled actors are reused before new ones are made; a new one starts at (-100, 0).
			if (pool.size() > 0)
			{
				res = (Actor) pool.pop();
			}
			else
			{
				res = super.createAt(-100, 0);
			}
			res.actor_class = this;
			res.mRecycled = false;
			res.isAlive = true;
			res.setVisible(true);
			res.setScale(1.3f);
			// resetActor does not clear the layer, so a reused actor is added to the animation
			// layer only the first time.
			if (res.getLayer() == null)
				scene.getMap().animation_layer.addActor(res);
		}
		return res;
	}

	/**
	 * Obtains an obstacle of type 20001-20005 at a point.
	 */
	public final Actor obtainItem(float x, float y, int type)
	{
		Actor res = obtain();
		res.setPosition(x, y);
		// Any type outside 20001–20005 leaves the action as obtain left it.
		switch(type)
		{
		case 20001:
			res.changeAction(R.id.item_obstacle_1);
			break;
		case 20002:
			res.changeAction(R.id.item_obstacle_2);
			break;
		case 20003:
			res.changeAction(R.id.item_obstacle_3);
			break;
		case 20004:
			res.changeAction(R.id.item_obstacle_4);
			break;
		case 20005:
			res.changeAction(R.id.item_obstacle_5);
			break;
		}
		return res;
	}

	/**
	 * Gives the item its Box2D body, from its bound: static while it floats, falling otherwise.
	 */
	public final void placeItem(Actor actor)
	{
		scene.createBody(actor, actor.isFloat ? BodyType.StaticBody : BodyType.DynamicBody, 1);
	}

	@Override
	public final Actor createAt(float x, float y)
	{
		return super.createAt(x, y);
	}

	@Override
	public final void recycle(Actor actor)
	{
		// An actor that updateActor already reset has mRecycled set, so it is not pushed onto the
		// pool a second time; super.recycle still runs either way.
		if (!actor.mRecycled)
			resetActor(actor);
		super.recycle(actor);
	}

	/**
	 * Resets the actor to its recycled state and returns it to the pool.
	 * @param actor the actor to reset
	 */
	private void resetActor(Actor actor)
	{
		synchronized(this)
		{
			if (actor == null)
			{
				throw new IllegalArgumentException("Cannot recycle null item!");
			}

			actor.changeAction(-1);
			actor.actor_class = null;
			actor.isAlways = false;
			actor.isFloat = false;
			actor.bActive = false;
			actor.setScale(1f);
			actor.setVisible(false);
			// Parks the actor far off screen at (-1000, 0) and restores category 0x0001 with a
			// mask of -1, every bit set, so it collides with all categories until a later user
			// changes them.
			actor.setPosition(-1000f, 0f);
			actor.categoryBits = 0x0001;
			actor.maskBits = -1;
			actor.mRecycled = true;
			actor.isAlive = false;
			actor.isBullet = false;
			actor.clearAnimation();
			// The body keeps existing; only the links are cut, in both directions, so the body no
			// longer points back at a pooled actor.
			Body body = actor.getBodyData();
			actor.setBodyData(null);
			actor.stateTime = 0;
			if(body != null)
				body.setUserData(null);
			pool.push(actor);
		}
	}

	@Override
    public final void updateActor(Actor sprite, long curTime){
		super.updateActor(sprite, curTime);
		

		// An inactive actor that comes on screen is activated through its own layer; the cast
		// assumes a PhysicsLayer, and active throws if the actor is not on that layer.
		if (!sprite.isActived() && scene.isOnScreen(sprite)) {
			((PhysicsLayer)(sprite.getLayer())).active(sprite);
		}
		
		// An active actor that has left the screen is reset and pooled here; bActive is cleared by
		// resetActor itself, so inactive is not needed first.
		if(sprite.isActived() && !scene.isOnScreen(sprite) && !sprite.mRecycled){
			resetActor(sprite);
		}

		Body body = sprite.getBodyData();
		switch(sprite.getAction())
		{
		// Action 0 unlinks the body from the actor; other actions leave the link alone.
		case 0:
			if(body != null)
				body.setUserData(null);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onContact(Actor p1, Actor p2)
	{
		super.onContact(p1, p2);
	}

	@Override
	public final void onEndContact(Actor p1, Actor p2)
	{
		super.onEndContact(p1, p2);
	}


	ImpScene scene;
	public Stack pool = new Stack();
	public int[] robotItemIds = {R.id.item_robot_1, R.id.item_robot_2, R.id.item_robot_3, R.id.item_robot_4};
	public int[] robotCounts = {0, 0, 0, 0};

}
