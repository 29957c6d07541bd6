/*
 * Pools platform actors on one stack and builds new ones through spawnAt, which tags each with
 * categoryBits 2 and roadType 10000; each actor is added to the map layer once. update activates a
 * platform when it comes on screen and recycles it after it leaves, unlinking its Box2D body.
 * onHit handles gun bullets striking a platform. For ground or platform contacts it zeroes
 * vertical velocity, restores the player's normal gun action and state by playerType on typeB 2,
 * and sets flag_over on typeB 4. onContactLeave sets scene.flag_jump, which the typeB 2 landing
 * code needs.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public final class PlatformController extends ActorPool {
	public Stack freeActors = new Stack();
	ImpScene scene;

	public PlatformController(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}

	public PlatformController(IContext context, Animation animation, ImpScene scene) {
		super(context, animation, 0);
		this.scene = scene;
	}

	/**
	 * Every platform from spawnAt, including those obtainActor creates at (-100, 0), gets
	 * categoryBits 2 and roadType 10000.
	 */
	@Override
	public Actor spawnAt(float posX, float posY) {
		Actor it = super.spawnAt(posX, posY);
			it.categoryBits = 2;
			it.roadType = 10000;
			
		return it;
	}

	
	/**
	 * Besides the usual flags, this clears scale, animation, angle and the Box2D body link in both
	 * directions, so the body no longer refers to a recycled actor.
	 */
	private void recycleActor(Actor actor){
    	synchronized (this) {
    	    if(actor == null){
    	      throw new IllegalArgumentException("Cannot recycle null item!");
    	    }
    	    actor.actor_class = null;
    	    actor.isFloat = false;
    	    actor.bActive = false;
    		actor.setVisible(false);
    		actor.setUpdateble(false);
    		actor.mRecycled = true;
    	    
    	    actor.isAlive = false;
    	    actor.isBullet = false;
    	    actor.setScale(1,1);
    	    actor.clearAnimation();
    	    Body body = actor.getBodyData();
    	    actor.setBodyData(null);
    	    actor.angle = 0;
    	    if(body != null)
    	    	body.setUserData(null);
    	    freeActors.push(actor);
    	}
    }
    
    public final Actor obtainActor(){
    	Actor actor;
    	synchronized (this) {
    		if(freeActors.size() > 0) {
    			actor = (Actor)freeActors.pop();
    		}
    		else {
    			// New platforms are spawned at (-100, 0).
    			actor = spawnAt(-100, 0);
    		}
    		actor.actor_class = this;
    		actor.mRecycled = false;
    		actor.isAlive = true;
    		actor.setVisible(true);
    		actor.setUpdateble(true);
    		if(actor.getLayer()==null)
    	    	scene.getMap().map_layer.addActor(actor);
	    }
    	
    	return actor;

    }
    
    @Override
    public final void release(Actor actor) {
		if(!actor.mRecycled)
			this.recycleActor(actor);
		super.release(actor);
	}
    
    @Override
    public final void update(Actor actor, long now) {
    	
    	super.update(actor, now);
    	if(!actor.isActived())
    		if(scene.isOnScreen(actor))
    			((PhysicsLayer)actor.getLayer()).active(actor);
    	// Recycling needs the platform to be active and off screen, so one spawned off screen
    	// stays until it has first come on screen.
    	if(! actor.mRecycled )
    		if(actor.isActived()) 
    			if(!scene.isOnScreen(actor)) {
    					this.recycleActor(actor);
    			}
     
    }
    
    @Override
    public final void onContactStart(Actor a, Actor b) {
		super.onContactStart(a, b);
	}
    
    @Override
    public final void onHit(Actor actorA, Actor actorB, int gunType, int typeB){
    	super.onHit(actorA, actorB, gunType, typeB);
    	// A flame bullet switches to its firelight action at scale 1.0; gun 2 and gun 3 firelights
    	// and gun 4 bullets are recycled through scene.mGunlightClass unless already recycled.
    	if(actorB.actor_class instanceof GunPool) {
    			switch(actorB.getAction()) {
    				case R.id.gun_flame_bullet:
                		actorB.setScale(1.0f);
        				actorB.changeAction(R.id.gun_flame_firelight);
    					break;
    				case R.id.gun_2_firelight:
    				case R.id.gun_3_firelight:
    				case R.id.gun_4_bullet:
    					if(! actorB.mRecycled)
    						scene.mGunlightClass.recycle(actorB);
    				default:
    					break;
    			}    			
    	}
    	else
		if(actorB.actor_class instanceof GroundClass 
			|| actorB.actor_class instanceof PlatformController) 
		{
			// Vertical velocity is zeroed on every ground or platform contact, before the typeB
			// cases.
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			// ground / platform
			switch(typeB) {
			// Runs only while flag_jump is set and flag_over is not. For example, playerType 1003
			// gets gun_2_normal and state 20003, while 1001 gets state 20007 and the robot run
			// bubble instead of a gun action.
			case 2:
				if(scene.flag_jump && !scene.flag_over) {
					scene.flag_jump = false;
					switch(scene.playerType){
					case 1000:
						scene.gun.changeAction(R.id.gun_1_normal);
						scene.changePlayerState(20003);
						break;
					case 1001:
						scene.changePlayerState(20007);
						scene.bubble.changeAction(R.id.bubble_robot_run);
						break;
					case 1004:
						scene.gun.changeAction(R.id.gun_3_normal);
						scene.changePlayerState(20003);
						break;
					case 1003:
						scene.gun.changeAction(R.id.gun_2_normal);
						scene.changePlayerState(20003);
						break;
					case 1005:
						scene.gun.changeAction(R.id.gun_4_normal);
						scene.changePlayerState(20003);
						break;
					case 1006:
						scene.gun.changeAction(R.id.gun_freezer_normal);
						scene.changePlayerState(20003);
						break;
					case 1007:
						scene.gun.changeAction(R.id.gun_flame_normal);
						scene.changePlayerState(20003);
						break;
					case 1002:
						scene.gun.changeAction(R.id.gun_rocket_normal);
						scene.changePlayerState(20003);
						break;
					case 1008:
						scene.gun.changeAction(R.id.gun_laser_normal);
						scene.changePlayerState(20003);
						break;
					}
				}
				break;
			// Sets flag_over and velocity (0, 1), and calls onItemDestroy if the jet pack is
			// active.
			case 4:
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1);
				if(scene.isJetPack())
					scene.onItemDestroy();
				break;
			}
		}
	}
    
    @Override
    public final void onContactEnd(Actor a, Actor b) {
		super.onContactEnd(a, b);
	}
    
    @Override
    public final void onContactLeave(Actor a, Actor b, int gunType, int typeB) {
		super.onContactLeave(a, b, gunType, typeB);
		// ground / platform
		if(b.actor_class instanceof GroundClass || b.actor_class instanceof PlatformController) {
				// Setting flag_jump here is what lets the next typeB 2 contact in onHit run the
				// landing code.
				scene.flag_jump = true;
				if(scene.flag_resume)
				{
				}
		}
		
	}

	
}
