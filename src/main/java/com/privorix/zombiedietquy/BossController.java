/*
 * Manages the boss's part actors. Recycled actors go onto one of two stacks by bossType (61001 or
 * 61002), and obtainActor reuses a stacked actor before building a new one with the matching
 * animation. Each update call advances one counter shared by every managed actor; that counter
 * drives arm attacks and obstacle drops. Each part is then moved by its current action: the body
 * drifts relative to the player while scene.mbossState is 70001 or 70002, and the other parts
 * follow scene.boss at fixed offsets. onHit starts a red flash and reports damage to
 * scene.onBossInjury according to the gun action that hit.
 */
package com.privorix.zombiedietquy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public final class BossController extends ActorPool {
	/**
	 * Gap from the player to the boss, recorded when state 70003 turns into 70001; body positions
	 * add driftX to it.
	 */
	public float bossOffsetX;
	/**
	 * Incremented on each update call of any managed actor, not once per frame, so with three
	 * parts updated per frame it reaches 500 after about 167 frames.
	 */
	int tickCount = 0;
	/**
	 * Set to 30 by onHit and decremented on each update call, so with several parts it runs out in
	 * fewer frames.
	 */
	int flashTimer = 0;
	/**
	 * Missiles still owed for the current arm attack; each attack trigger sets it to 1, and the
	 * boss_arm_attack case spends it.
	 */
	int pendingMissiles = 0;
	/**
	 * This class only adds to driftX; the body's x is player x + bossOffsetX + driftX.
	 */
	public float driftX = 0; 
	/**
	 * In state 70001 the step flips to +1.1 when the body is less than 200 ahead of the player and
	 * to -1.1 beyond 400, so the body sways between those gaps.
	 */
	public float driftSpeedX = 1;
	/**
	 * Bounces between -50 and 100 in steps of driftSpeedY (0.3) while in state 70001.
	 */
	public float driftY = 0; 
	public float driftSpeedY = 0.3f;
	/**
	 * Scratch vector reused for every transform; coordinates are divided by ActScene.BOX_RATIO
	 * before going to the Box2D body.
	 */
	public Vector2 tempPos = new Vector2();
	/**
	 * Holds recycled 61001 actors; typeTwoPool holds 61002 actors.
	 */
	public Stack typeOnePool = new Stack();
	public Stack typeTwoPool = new Stack();
	ImpScene scene;
    public Animation altAnimation;
    /**
     * Hides, deactivates and unbinds the actor, then pushes it onto the stack for its bossType; a
     * bossType other than 61001 or 61002 is reset but kept on neither stack. It locks this
     * controller, as obtainActor does, so pushes and pops never interleave.
     */
    private void recycleActor(Actor actor){
    	synchronized (this) {
    	    if(actor == null){
    	      throw new IllegalArgumentException("Cannot recycle null item!");
    	    }
    	    actor.actor_class = null;
    	    actor.bActive = false;
    		actor.setVisible(false);
    	    actor.mRecycled = true;
    	    
    	    actor.isAlive = false;
    		actor.setOffsetPos(0, 0);
    		actor.setBoundActor(null);
    	    switch(actor.bossType){
    	    case 61001:
    	    	typeOnePool.push(actor);
    	    	break;
    	    case 61002:
    	    	typeTwoPool.push(actor);
    	    	break;
    	    }
    	}
    }
    
    /**
     * animation goes to the base pool and backs 61001 actors; altAnimation backs 61002 actors.
     */
    public BossController(IContext context, Animation animation, Animation altAnimation, ImpScene scene) {
    	super(context, animation, 0);
    	this.scene = scene;
    	this.altAnimation = altAnimation;
	}
    
    /**
     * Reuses an actor from the stack for this type, or builds a new one with animation (61001) or
     * altAnimation (61002). Any other type leaves pool null, so size() throws.
     */
    public final Actor obtainActor(int type){
	   Actor actor = null;
	   synchronized (this) {
		   Stack pool = null;
		   switch (type) {
    		case 61001:
    			pool = typeOnePool;
    			break;
    		case 61002:
    			pool = typeTwoPool;
    			break;
		   }
		   if(pool.size() > 0) {
		   		actor = (Actor)pool.pop();
		   }
		   else {
    		switch(type){
    		case 61001:
    			actor = new Actor(context, animation);
    			break;
    		case 61002:
    			actor = new Actor(context, altAnimation);
    			break;
    		}
		   }
		   // Both popped and new actors get these flags, the type and the owner reset here, so a
		   // reused actor starts like a fresh one.
		   actor.mRecycled = false;
		   actor.isAlive = true;
		   actor.setVisible(true);
    	    actor.bossType = type;
    	   actor.actor_class = this;
    	   // Only actors not yet on a layer are added, so a reused actor is not added to the
    	   // physics layer twice.
    	   if(actor.getLayer()==null) {
    	    	scene.getMap().physics_layer.addActor(actor);
    	   }
	   }

	   return actor;
    }
    
    @Override
    public final void release(Actor actor) {
		// Recycling is skipped when already done, so an actor released twice is not pushed onto a
		// stack twice.
		if(!actor.mRecycled)
			this.recycleActor(actor);
		super.release(actor);
	}
    
    @Override
    public final void update(Actor actor, long now) {
    	
    	// The base update still runs after scene.flag_dead is set; only the logic below, including
    	// the tick count, is skipped.
    	super.update(actor, now);
    	if(scene.flag_dead)
    		return;
    	tickCount++;
    	
    	// On every 500th tick, a boss with more than 10 life in state 70001 switches its arm to
    	// the attack action and queues one missile for the boss_arm_attack case below.
    	if(tickCount % 500 == 0)
    	if(scene.mbossLife > 10 && scene.mbossState == 70001) {
			scene.mboss_armActor.changeAction(R.id.boss_arm_attack);
			pendingMissiles = 1;
		}

    	// State 70003 waits for the boss to appear on screen, then switches to 70001 and keeps the
    	// current gap as bossOffsetX.
    	if(scene.mbossState == 70003) {
    		if(scene.isOnScreen(scene.boss)) {
    			scene.mbossState = 70001;
    			bossOffsetX = scene.boss.getX()-scene.getPlayerX();
    		}
    	}
    	
    	// In state 70002, once the boss is more than 1300 ahead of the player or more than 200
    	// above, the blood mark and the actor being updated are recycled. For example, boss x 3500
    	// and player x 2100 give 1400 and trigger it.
    	if((scene.boss.getX() - scene.getPlayerX()>1300 || scene.boss.getY()-scene.getPlayerY()>200.f) && scene.mbossState == 70002) {
            if(! scene.markBossBlood.mRecycled)
            	scene.mMarkClass.recycle(scene.markBossBlood);
            if(!actor.mRecycled) {
            	this.recycleActor(actor);
            	Body body = actor.getBodyData();
            	if(body != null)
            		body.setUserData(null);
            }
        }
    	
    	// add a random obstacle near the boss
    	if(tickCount % 500 == 0 && scene.mbossLife > 50){
    		RoadManager roadManager = scene.mRoadManager;
    		// The item goes 60 left of the boss and 30 below it. It is dropped when that x falls
    		// outside 1000 to 19000; for example, boss x 1050 gives 990 and nothing spawns.
    		float it_x = scene.boss.getX() - 60;
    		float it_y = scene.boss.getY() - 30;
    		if(!(it_x > 19000 || it_x < 1000)) {
    		Actor it = null;
    		// roadType must be one of these five values. Otherwise it stays null and is
    		// dereferenced below.
    		switch(roadManager.currentRoad.roadType) {
			case 10000:
				it = roadManager.itemPool.obtainItem(it_x,  it_y, 20004);
				break;
			case 10001:
				it = roadManager.itemPool.obtainItem(it_x,  it_y, 20002);
				break;
			case 10002:
				it = roadManager.itemPool.obtainItem(it_x,  it_y, 20001);
				break;
			case 10003:
				it = roadManager.itemPool.obtainItem(it_x,  it_y, 20003);
				break;
			case 10004:
				it = roadManager.itemPool.obtainItem(it_x,  it_y, 20005);
				break;
			}
			
			int rdir = 0;
			float r = (float)Math.random();
 
			it.setBound(-10, 10, -30, 30);
			 it.isAlive = true;
			 it.direction = r>0.8 ? 0 : rdir;
			 it.isFloat = false;
			 roadManager.itemPool.placeItem(it);
    		}
    	}
    	
    	// Tints whichever actor is being updated, so each part is red only while the shared timer
    	// stays positive.
    	if(flashTimer >0) {
    		actor.red = 1.5f;
    		flashTimer--;
    	}
    	else {
    		actor.red = 1;
    		actor.alpha = 1;
    	}
    	
    	// The body cases move the sprite and then set scene.boss's Box2D transform to the same
    	// spot, so the physics body follows the drawn body.
    	Body body = actor.getBodyData();
    	switch(actor.getAction()){
    	case R.id.boss_body:
    		if(body != null) {
    		   	switch(scene.mbossState) {
    	    	case 70003:
    	    		break;
    	    	case 70001:
    	    		// Example: player x 1000 and body x 1150 give 150, below 200, so driftSpeedX
    	    		// becomes 1.1 and the gap grows each update until it passes 400.
    	    		if(actor.getX()-scene.getPlayerX() < 200.f)
    	    			driftSpeedX = 1.1f;
    	    		if(actor.getX()-scene.getPlayerX() > 400.f)
    	    			driftSpeedX = -1.1f;
    	    		driftX += driftSpeedX;
    	    		if(driftY < -50f)
    	    			driftSpeedY = 0.3f;
    	    		if(driftY > 100f)
    	   	    		driftSpeedY = -0.3f;
    	    		driftY += driftSpeedY;
    	    		// The y position tracks the camera's y minus 120 plus driftY rather than a
    	    		// fixed world height.
    	    		actor.setPosition(scene.getPlayerX()+bossOffsetX +driftX, scene.getCamera().getY()-120 +driftY);
    	    		this.tempPos.set(actor.getX()/ActScene.BOX_RATIO, actor.getY()/ActScene.BOX_RATIO);
    	    		scene.boss.getBodyData().setTransform(this.tempPos, 0);
    	    		break;
    	    	case 70002:
    	    		// State 70002 pushes the body away at a fixed 2.8 per update and keeps its y,
    	    		// until the distance check above recycles it.
    	    		driftSpeedX = 2.8f;
    	    		driftX += driftSpeedX;
    	    		actor.setPosition(scene.getPlayerX()+bossOffsetX+driftX, actor.getY());
    	    		this.tempPos.set(actor.getX()/ActScene.BOX_RATIO, actor.getY()/ActScene.BOX_RATIO);
    	    		scene.boss.getBodyData().setTransform(this.tempPos, 0);
    	    		break;
    	    	}
    		}
    		break;
    	case R.id.boss_body_broken:
    		
    		if(body != null) {
    	    	// The broken body moves 13 per update in y, still measured from the camera's y
    	    	// minus 120.
    	    	driftSpeedY = 13;
    	    	driftY += driftSpeedY;
    	    	actor.setPosition(actor.getX(), scene.getCamera().getY()-120 +driftY);
    	    	this.tempPos.set(actor.getX()/ActScene.BOX_RATIO, actor.getY()/ActScene.BOX_RATIO);
    	    	scene.boss.getBodyData().setTransform(this.tempPos, 0);
    		}
    		break;
    	case R.id.boss_platform:
    	case R.id.boss_platform_broken:
    		if(scene.boss != null)
    			actor.setPosition(scene.boss.getX()-64, scene.boss.getY()-15);    		
    		break;
    	case R.id.boss_arm:
    	case R.id.boss_arm_broken:
    		if(scene.boss != null)
    			actor.setPosition(scene.boss.getX()-0, scene.boss.getY()+60);
    		break;    	
    	case R.id.boss_arm_attack:
    		// A missile fires only while frame 3 is showing and one is still owed, so a frame that
    		// lasts several updates still fires once per attack.
    		if(actor.getFrameId() == 3 && pendingMissiles > 0) {
    			scene.createMissile(actor.getX()-10, actor.getY()+20);
    			pendingMissiles--;
    		}
    		// the attacking arm keeps following the boss as well
    		if(scene.boss != null)
    			actor.setPosition(scene.boss.getX()-0, scene.boss.getY()+60);
    		break;
    	case R.id.boss_light:
    		if(scene.boss != null)
    			actor.setPosition(scene.boss.getX()-130, scene.boss.getY()+47);
    		break;
    	case R.id.boss_fire_hole:
    	case R.id.boss_hole:
    		// Holes stay at their own offset from the bound actor; after recycling clears the
    		// binding they stop moving.
    		Actor boundActor = actor.getBoundActor();
    		if(boundActor != null)
    			actor.setPosition(boundActor.getX() + actor.offsetX, boundActor.getY() + actor.offsetY);
    		break;
    	}
    	
    	
    }
    
    @Override
    public final void onContactStart(Actor a, Actor b) {
		super.onContactStart(a, b);
	}
    
    /**
     * Returns early for a bullet already spent. For a GunPool actor it starts a flash of 30
     * updates, marks the bullet spent, then applies damage according to the bullet's action.
     */
    @Override
    public final void onHit(Actor actorA, Actor actorB, int gunType, int typeB){
    	super.onHit(actorA, actorB, gunType, typeB);
		if(!actorB.isAlive)
			return;
		if(actorB.actor_class instanceof GunPool)
		{
				flashTimer = 30;

				// Marking the bullet spent makes the early return skip later contacts from it; the
				// flame case sets isAlive back to true, so flame keeps dealing 6 per contact.
				actorB.isAlive = false;
    			switch(actorB.getAction())
    			{
    			case R.id.gun_1_firelight:
    				scene.onBossInjury(1);
    				break;
    			case R.id.gun_flame_bullet:
    			case R.id.gun_flame_firelight:
    				MainGame.soundmanager.playSound(R.raw.bomb, 70001);
            		// Explosive hits obtain a 50004 bubble actor and play the bubble_bomb action
            		// 100 to the right of the bullet.
            		Actor ac = scene.mBubbleClass.obtainActor(50004);
    				ac.setPosition(actorB.getX()+100, actorB.getY());
    				ac.changeAction(R.id.bubble_bomb);
					ac.bActive = true;
					
					actorB.isAlive = true;
    				scene.onBossInjury(6);
    				break;
    			case R.id.gun_laser_firelight:
    				MainGame.soundmanager.playSound(R.raw.bomb, 70001);
    				ac = scene.mBubbleClass.obtainActor(50004);
    				ac.setPosition(actorB.getX()+100, actorB.getY());
    				ac.changeAction(R.id.bubble_bomb);
					ac.bActive = true;
    				scene.onBossInjury(7);
    				break;
    			case R.id.gun_lighting_firelight:
    				MainGame.soundmanager.playSound(R.raw.bomb, 70001);
    				ac = scene.mBubbleClass.obtainActor(50004);
    				ac.setPosition(actorB.getX()+100, actorB.getY());
    				ac.changeAction(R.id.bubble_bomb);
					ac.bActive = true;
    				scene.onBossInjury(5);
    				break;
    			case R.id.gun_freezer_bullet:
    				MainGame.soundmanager.playSound(R.raw.bomb, 70001);
    				ac = scene.mBubbleClass.obtainActor(50004);
    				ac.setPosition(actorB.getX()+100, actorB.getY());
    				ac.changeAction(R.id.bubble_bomb);
					ac.bActive = true;
    				// changeAction(0) is applied to the bullet only for freezer, gun 2, gun 3 and
    				// gun 4 hits.
    				actorB.changeAction(0);
    				scene.onBossInjury(5);
    				break;
    			case R.id.gun_2_firelight:
    				actorB.changeAction(0);
    				scene.onBossInjury(1);
    				break;
    			case R.id.gun_3_firelight:
    				MainGame.soundmanager.playSound(R.raw.bomb, 70001);
    				ac = scene.mBubbleClass.obtainActor(50004);
    				ac.setPosition(actorB.getX()+100, actorB.getY());
    				ac.changeAction(R.id.bubble_bomb);
					ac.bActive = true;
					actorB.changeAction(0);
    				scene.onBossInjury(3);
    				break;
    			case R.id.gun_4_bullet:
	    			actorB.changeAction(0);
    				scene.onBossInjury(3);
    				break;	    					
    			case R.id.gun_bomb:
    				MainGame.soundmanager.playSound(R.raw.bomb, 70001);
    				ac = scene.mBubbleClass.obtainActor(50004);
    				ac.setPosition(actorB.getX()+100, actorB.getY());
    				ac.changeAction(R.id.bubble_bomb);
					ac.bActive = true;
    				scene.onBossInjury(5);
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
	}
 }
