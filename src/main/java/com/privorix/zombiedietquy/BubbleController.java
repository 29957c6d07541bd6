/*
 * Pools effect actors on five stacks grouped by bubbleType 50001–50011, each group with its own
 * animation, and reuses a stacked actor before creating a new one. update activates an actor's
 * physics once it is on screen. It recycles active actors without isAlways that leave the screen
 * or whose action drops to 0 or below. It then positions each actor by its action: robot and
 * rocket actors follow the player, bomb actors follow a bound actor, and the cover counts down
 * scene.cover_cnt. Cover actors go on the element layer and all others on the physics layer.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public final class BubbleController extends ActorPool{
	/**
	 * Groups: 50001–50003 small, 50004–50006 medium, 50007–50008 cover, 50009–50010 rocket, 50011
	 * bomb. The same grouping picks the animation a new actor gets.
	 */
	public Stack smallPool = new Stack();
	public Stack mediumPool = new Stack();
	public Stack rocketPool = new Stack();
	public Stack bombPool = new Stack();
	public Stack coverPool = new Stack();
	ImpScene scene;
	public Animation mediumAnim;
	public Animation coverAnim;
	public Animation rocketAnim;
	public Animation bombAnim;
	/**
	 * Also disables updating and resets the red tint set by the cover countdown, so a reused cover
	 * starts untinted.
	 */
	private void recycleActor(Actor actor){
    	synchronized (this) {
    	    if(actor == null){
    	      throw new IllegalArgumentException("Cannot recycle null item!");
    	    }
    	    actor.actor_class = null;
    	    actor.bActive = false;
    		actor.setVisible(false);
    		actor.setUpdateble(false);
    	    actor.mRecycled = true;
    	    
    	    actor.isAlive = false;
    	    actor.red = 1;
    		actor.setOffsetPos(0, 0);
    		actor.setBoundActor(null);
    	    switch(actor.bubbleType){
    	    case 50001:
    	    case 50002:
    	    case 50003:
    	    	smallPool.push(actor);
    	    	break;
    	    case 50004:
    	    case 50005:
    	    case 50006:
    	    	mediumPool.push(actor);
    	    	break;
    	    case 50007:
    	    case 50008:
    	    	coverPool.push(actor);
    	    	break;
    	    case 50009:
    	    case 50010:
    	    	rocketPool.push(actor);
    	    	break;
    	    case 50011:
    	    	bombPool.push(actor);
    	    	break;
    	    }
    	}
    }
    /**
     * animation backs the small types and the base pool; each other animation backs one group.
     */
    public BubbleController(IContext context, Animation animation, Animation mediumAnim, Animation coverAnim, Animation rocketAnim, Animation bombAnim, ImpScene scene) {
		super(context, animation, R.id.bubble_run);
		this.mediumAnim = mediumAnim;
		this.coverAnim = coverAnim;
		this.rocketAnim = rocketAnim;
		this.bombAnim = bombAnim;
		this.scene = scene;
	}
 
	/**
	 * Reads animation2, animation3 and animation4 for the medium, cover and rocket animations; a
	 * missing attribute (-1) leaves that animation unset, and bombAnim is not read from
	 * attributes.
	 */
	public BubbleController(IContext context, AttributeSet attrs,ImpScene scene) {
	   	super(context, attrs);
	   	int mediumAnimID = attrs.getAttributeResourceValue(null,"animation2", -1);
	    if(mediumAnimID != -1){
	    	mediumAnim = Animation.loadResource(context, mediumAnimID);
	    }
	    int coverAnimID = attrs.getAttributeResourceValue(null,"animation3", -1);
	    if(coverAnimID != -1){
	    	coverAnim = Animation.loadResource(context, coverAnimID);
	    }
	    int rocketAnimID = attrs.getAttributeResourceValue(null,"animation4", -1);
	    if(rocketAnimID != -1){
	    	rocketAnim = Animation.loadResource(context, rocketAnimID);
	    }
		this.scene = scene;
	}
    /**
     * The type must be within 50001–50011. Otherwise pool stays null and size() throws.
     */
    public final Actor obtainActor(int type){
	   Actor actor = null;
    	synchronized (this) {
    		Stack pool = null;
	 		   switch (type) {
	 		   case 50001:
	     	    case 50002:
	     	    case 50003:
	 	    	  pool = smallPool;
	 			  break;
	 		   case 50004:
	     	    case 50005:
	     	    case 50006:
	     		  pool = mediumPool;
			  break;
			  case 50007:
			  case 50008:
		     		  pool = coverPool;
				  break;
			  case 50009:
	    	    case 50010:
	    		  pool = rocketPool;
			  break;
			  case 50011:
			  	  pool = bombPool;
			  	 break;
	 		   }
    		if(pool.size() > 0) {
    			actor = (Actor)pool.pop();
    		}
    		else {
	    	    switch(type){
	    	   case 50001:
	    	    	actor = new Actor(context, animation);
	    	    	actor.bubbleType = 50001;
	    	    	break;
	    	   case 50002:
		    	    actor = new Actor(context, animation);
		    	    actor.bubbleType = 50002;
		    	    break;
	    	   case 50003:
		    	    actor = new Actor(context, animation);
		    	    actor.bubbleType = 50003;
		    	    break;
	    	    case 50004:
	    	    	actor = new Actor(context, mediumAnim);
	    	    	actor.bubbleType = 50004;
	    	    	break;
	    	    case 50005:
	    	    	actor = new Actor(context, mediumAnim);
	    	    	actor.bubbleType = 50005;
	    	    	break;
	    	    case 50006:
	    	    	actor = new Actor(context, mediumAnim);
	    	    	actor.bubbleType = 50006;
	    	    	break;
	    	    case 50007:
	    	    	actor = new Actor(context, coverAnim);
	    	    	actor.bubbleType = 50007;
	    	    	break;
	    	    case 50008:
	    	    	actor = new Actor(context, coverAnim);
	    	    	actor.bubbleType = 50008;
	    	    	break;
	    	    case 50009:
	    	    	actor = new Actor(context, rocketAnim);
	    	    	actor.bubbleType = 50009;
	    	    	break;
	    	    case 50010:
	    	    	actor = new Actor(context, rocketAnim);
	    	    	actor.bubbleType = 50010;
	    	    	break;
	    	   case 50011:
	    		   actor = new Actor(context, bombAnim);
   	    	    	actor.bubbleType = 50011;
   	    	    	break;
	    	    }
	    	    // New actors start with bActive false; the shared reset below then sets type,
	    	    // owner and flags for popped and new actors alike.
	    	    actor.actor_class = this;
	    		actor.bActive = false;
	    		actor.isAlive = true;
    	    }
    		actor.bubbleType = type;
    		actor.actor_class = this;
    		actor.mRecycled = false;
    		actor.isAlive = true;
    		actor.setVisible(true);
    		actor.setUpdateble(true);
    		// Cover types 50007 and 50008 join the element layer and all others the physics layer;
    		// only actors not yet on a layer are added.
    		if(actor.getLayer()==null) {
    			if(type == 50007 || type == 50008)
    				scene.getMap().element_layer.addActor(actor);
    			else
        	    	scene.getMap().physics_layer.addActor(actor);
    		}
	    }
    	
    	return actor;
    }
    @Override
    public final void release(Actor actor) {
		// Recycling is skipped when already done, so a double release pushes the actor only once.
		if(!actor.mRecycled)
			this.recycleActor(actor);
		super.release(actor);
	}
    @Override
    public final void update(Actor actor, long timeElapsed) {
    	super.update(actor, timeElapsed);
    	// Activation waits until the actor is on screen.
    	if(!actor.isActived())
    		if(scene.isOnScreen(actor))
    			((PhysicsLayer)actor.getLayer()).active(actor);
    	
    	// Active actors without isAlways are recycled as soon as they leave the screen or their
    	// action is 0 or less.
    	if(actor.isActived() && !scene.isOnScreen(actor))
	    	if(!actor.isAlways)			
	    		if(! actor.mRecycled)
	    			this.recycleActor(actor);

    	if(actor.isActived() && !actor.isAlways)
    		if(actor.getAction() <= 0)
    			if(! actor.mRecycled)
    				this.recycleActor(actor);
    	
    	// The switch still runs on an actor recycled earlier in this same update, so the cover
    	// case recycles it only if it is not recycled yet.
    	switch(actor.getAction()){
    	case R.id.bubble_robot_run:
    		actor.setPosition(scene.player.getX()-23, scene.player.getY()+36);
    		break;
    	case R.id.bubble_bomb:
    		Actor boundActor = actor.getBoundActor();
    		if(boundActor != null)
    			actor.setPosition(boundActor.getX() + actor.offsetX, boundActor.getY() + actor.offsetY);
    		break;
    	case R.id.bubble_rocket:
    		// For playerType 1002 the rocket sits at player y + 48 instead of + 45.
    		if(scene.playerType == 1002)
        		actor.setPosition(scene.player.getX()-15, scene.player.getY()+48);
        	else
        	{
        			actor.setPosition(scene.player.getX()-15, scene.player.getY()+45);
        	}
    		break;
    	case R.id.bubble_cover:
    		// cover_cnt drops by one per cover update. For example, starting at 300 the cover
    		// turns red (1.8) after 201 updates and is recycled after 300.
    		scene.cover_cnt--;
    		if(scene.cover_cnt < 100)
    			actor.red = 1.8f;
    		if(scene.cover_cnt <=0)
    		{
    			if(! actor.mRecycled)
    				recycleActor(actor);
    		}
    		// The position is still updated on the update that recycles the cover.
    		actor.setPosition(scene.getPlayerX()-40, scene.getPlayerY());
    		break;
    	}
    	
    }
 }
