/*
 * Builds and plays a run over the Box2D world of ActScene. loadMaps calls loadElement for the
 * pools held in the map file; createScene makes the remaining pools and calls reset. Each update
 * then builds a run when asked, and run moves the player, the camera and the road, fires, jumps
 * and checks for the end. Contacts with items reach pick or kill through onContact. The robot
 * sequences set the three stop flags and hand over to spawners through the listeners of
 * MoveTweens.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Arrays;

/**
 * The run: the player runs right on the road that RoadManager lays, jumps, fires the equipped
 * weapon, picks items up and loses blood until the run ends; in boss mode a boss flies ahead.
 * flag_create makes the next update build a new run; while flag_pause, flag_stop or isPaused is
 * set (the robot sequences) the run stands still but the sprites and their tweens go on.
 */
public class ImpScene extends ActScene {
	// metres per second
	static final float RUN_SPEED = 8, JUMP_SPEED = 16, LIFT_SPEED = 6;
	// filter bits: items keep 1, ground and platforms have 2, the deadly gap bottoms 4
	static final int PLAYER_BITS = 8, GUN_BITS = 16, BOSS_BITS = 32;

	final MainGame game;
	final GameEventListener listener;
	Animation gunAnimation, robotAnimation;

	public GunPool mGunlightClass;
	public ItemPool mItemClass;
	public PlatformController mPlatformClass;
	public BubbleController mBubbleClass;
	public GroundClass mGroundClass;
	public BossController mBossClass;
	public MarkClass mMarkClass;
	public RoadManager mRoadManager;

	public Actor player, gun, bubble, bubble_rocket, robot, gunPiece;
	public Actor[] robotPieces;
	public Actor boss, mboss_armActor, mboss_platformActor, mboss_lightActor, markBossBlood;

	public int mWeapon = 1000, playerType = 1000, bodyType = 20001, mGameMode = 20010;
	public int mScore, mCoins, enemykilled_cnt, blood, fire_cnt, cover_cnt, robot_cnt;
	public int mbossLife, mbossState;
	public float item_posX;
	public boolean flag_create, flag_end, flag_dead, flag_over, flag_jump, flag_fire;
	public boolean flag_pause, flag_stop, flag_resume, isPaused, isJumping, jump_cache;

	public ImpScene(IContext context, MainGame game, GameEventListener listener) {
		super(context);
		this.game = game;
		this.listener = listener;
		// The saved weapon; reset copies it into playerType, so each run starts with it.
		this.mWeapon = GameProgress.get(game).getWeapon();
	}

	@Override
	protected void loadElement(String tag, AttributeSet attrs) {
		// loadMaps calls this for each tag that is not a layer, and other tags are ignored. These
		// four pools must come from the map file before createScene, because reset reads
		// mItemClass and createRun uses mPlatformClass and mBubbleClass.
		if (tag.equals("GunPool"))
			mGunlightClass = new GunPool(context, attrs, this);
		else if (tag.equals("ItemPool"))
			mItemClass = new ItemPool(context, attrs, this);
		else if (tag.equals("PlatformController"))
			mPlatformClass = new PlatformController(context, attrs, this);
		else if (tag.equals("BubbleController"))
			mBubbleClass = new BubbleController(context, attrs, this);
	}

	// the pools that the map file does not hold; called once after loadMaps
	public void createScene() {
		gunAnimation = Animation.loadResource(context, R.xml.anim_gun);
		robotAnimation = Animation.loadResource(context, R.xml.anim_robot);
		mGroundClass = new GroundClass(context, Animation.loadResource(context, R.xml.anim_ground), this);
		mBossClass = new BossController(context, Animation.loadResource(context, R.xml.anim_boss),
				Animation.loadResource(context, R.xml.anim_boss_hole), this);
		mMarkClass = new MarkClass(context, Animation.loadResource(context, R.xml.anim_boss), this);
		mRoadManager = new RoadManager(this);
		reset();
	}

	// clears the state of a run; the next update with flag_create builds the new one
	public void reset() {
		resume();
		mScore = 0;
		mCoins = 0;
		enemykilled_cnt = 0;
		fire_cnt = 0;
		cover_cnt = 0;
		robot_cnt = 0;
		flag_end = false;
		flag_dead = false;
		flag_over = false;
		flag_jump = false;
		flag_fire = false;
		flag_pause = false;
		flag_stop = false;
		flag_resume = false;
		isPaused = false;
		isJumping = false;
		jump_cache = false;
		// The blood a run starts with: 4 when exactly 3 lives are saved, else 3. With the default
		// of 2 lives this gives 3. pick uses the same limit when it adds blood.
		blood = GameProgress.get(game).lives == 3 ? 4 : 3;
		playerType = mWeapon;
		// No robot pieces are held at the start of a run.
		Arrays.fill(mItemClass.robotCounts, 0);
		robot = null;
		gunPiece = null;
		robotPieces = null;
		getMap().background_layer3.switchBackground(0);
		getMap().background_layer3.startAnimation(false);
		getMap().background_layer2.switchBackground(0);
	}

	void createRun() {
		player = mPlatformClass.obtainActor();
		// The bound runs from -32 to 32, so the bottom of the box sits on GROUND_Y. With BOX_RATIO
		// 32 the box is 0.625 by 1 metre in half size.
		player.setPosition(0, RoadManager.GROUND_Y - 32);
		player.setBound(-20, 20, -32, 32);
		player.categoryBits = PLAYER_BITS;
		// Collides with items, ground and gap bottoms, but not with gun lights or the boss.
		// ActScene lets only categories 2 and 4 push it.
		player.maskBits = 1 | 2 | 4;
		createBody(player, BodyType.DynamicBody, 1);
		gun = new Actor(context, gunAnimation);
		getMap().physics_layer.addActor(gun);
		bubble_rocket = mBubbleClass.obtainActor(50009);
		bubble_rocket.isAlways = true;
		bubble_rocket.changeAction(0);
		bubble = null;
		transformPlayer(playerType);
		// run keeps the camera 200 px ahead of the player, with y at 0.
		getCamera().setPosition(200, 0);
		item_posX = 0;
		mRoadManager.reset();
		// The boss exists only in game mode 20011.
		if (mGameMode == 20011)
			createBoss();
		listener.updateUI(blood);
		listener.updateScore(0, 0);
	}

	void createBoss() {
		mBossClass.driftX = 0;
		mBossClass.driftY = 0;
		mBossClass.driftSpeedX = 1;
		mBossClass.driftSpeedY = 0.3f;
		boss = bossPart(R.id.boss_body);
		// 1200 px ahead of the player and 120 px above the camera, since y grows downward.
		boss.setPosition(getPlayerX() + 1200, getCamera().getY() - 120);
		boss.setBound(-110, 110, -70, 110);
		boss.categoryBits = BOSS_BITS;
		// Only gun lights are reported touching the boss. A kinematic body with gravity scale 0
		// keeps still unless it is moved.
		boss.maskBits = GUN_BITS;
		createBody(boss, BodyType.KinematicBody, 0);
		mboss_platformActor = bossPart(R.id.boss_platform);
		mboss_armActor = bossPart(R.id.boss_arm);
		mboss_lightActor = bossPart(R.id.boss_light);
		markBossBlood = mMarkClass.obtain();
		mbossLife = 100;
		mbossState = 70003;
	}

	Actor bossPart(int action) {
		Actor part = mBossClass.obtainActor(61001);
		// Drops any body reference the pool gave the part.
		part.setBodyData(null);
		part.changeAction(action);
		return part;
	}

	boolean isStopped() {
		return flag_pause || flag_stop || isPaused;
	}

	@Override
	public void update(long dt) {
		// Runs before the paused check, so a run is also built while paused.
		if (flag_create) {
			flag_create = false;
			createRun();
		}
		if (paused)
			return;
		// After the end, or while stopped, only the gun, the sprites and their tweens keep
		// updating.
		if (!flag_end && !isStopped())
			run(dt);
		gun.setPosition(getPlayerX() + 20, getPlayerY() + 5);
		super.update(dt);
	}

	void run(long dt) {
		// Each step forces the speed to the right and keeps the vertical speed from physics. The
		// rocket lifts at 6 m/s until the player is 180 px above the camera. With the camera at y
		// 0, a player at -100 still rises, and one at -190 stops.
		if (!flag_over) {
			float vy = getPlayerLinearY();
			if (player.isFloat)
				vy = getPlayerY() > getCamera().getY() - 180 ? -LIFT_SPEED : 0;
			setPlayerVelocity(RUN_SPEED, vy);
		}
		step(dt);
		getCamera().setPosition(getPlayerX() + 200, 0);
		mRoadManager.update();
		// The score is the distance in metres. For example, x 640 px gives 20.
		mScore = Math.max(0, (int) (getPlayerX() / BOX_RATIO));
		listener.updateScore(mScore, mCoins);
		// While fire is held, one shot goes every 25 updates. reset leaves fire_cnt at 0, so the
		// first shot goes at once.
		if (flag_fire && --fire_cnt <= 0) {
			performFire();
			fire_cnt = 25;
		}
		// A jump asked for while flag_jump was set is made on the first update after it clears.
		if (jump_cache && !flag_jump) {
			jump_cache = false;
			performJump();
		}
		// The robot form lasts 500 run updates from transformPlayer. It ends on the update that
		// brings robot_cnt to exactly 0.
		if (playerType == 1001 && mWeapon != 1001 && --robot_cnt == 0)
			endRobot();
		// Falling 300 px below the camera, at y 300 since the camera's y is 0, also ends the run.
		// flag_end keeps run from being called again, so onGameOver is sent once.
		if (blood <= 0 || flag_over || getPlayerY() > getCamera().getY() + 300) {
			flag_dead = true;
			flag_end = true;
			flag_fire = false;
			listener.onGameOver();
		}
	}

	public float getPlayerX() {
		return player.getX();
	}

	public float getPlayerY() {
		return player.getY();
	}

	public float getPlayerLinearX() {
		Body body = player.getBodyData();
		return body == null ? 0 : body.getLinearVelocity().x;
	}

	public float getPlayerLinearY() {
		Body body = player.getBodyData();
		return body == null ? 0 : body.getLinearVelocity().y;
	}

	public void setPlayerVelocity(float x, float y) {
		Body body = player.getBodyData();
		if (body != null)
			body.setLinearVelocity(x, y);
	}

	public boolean isJetPack() {
		return playerType == 1002;
	}

	// 20003 runs, 20007 runs as the robot (drawn by the bubble)
	public void changePlayerState(int state) {
		switch (state) {
		case 20003:
			player.changeAction(bodyType == 20002 ? R.id.girl_run : R.id.player_run);
			break;
		case 20007:
			player.changeAction(0);
			break;
		}
	}

	/**
	 * Any other type, 1001 among them, gives action 0.
	 */
	static int gunAction(int type) {
		switch (type) {
		case 1000:
			return R.id.gun_1_normal;
		case 1003:
			return R.id.gun_2_normal;
		case 1004:
			return R.id.gun_3_normal;
		case 1005:
			return R.id.gun_4_normal;
		case 1006:
			return R.id.gun_freezer_normal;
		case 1007:
			return R.id.gun_flame_normal;
		case 1008:
			return R.id.gun_laser_normal;
		case 1002:
			return R.id.gun_rocket_normal;
		default:
			return 0;
		}
	}

	public void transformPlayer(int type) {
		playerType = type;
		gun.changeAction(gunAction(type));
		if (type == 1001) {
			// The robot bubble is reused unless there is none or it was recycled.
			if (bubble == null || bubble.mRecycled)
				bubble = mBubbleClass.obtainActor(50001);
			bubble.isAlways = true;
			bubble.changeAction(R.id.bubble_robot_run);
			robot_cnt = 500;
			changePlayerState(20007);
		} else
			changePlayerState(20003);
	}

	// a jump from the ground; the rocket pack lifts instead while the jump is held
	public void performJump() {
		// A normal jump is refused while flag_jump is set, but the rocket pack may start again.
		if (flag_end || isStopped() || (flag_jump && !isJetPack()))
			return;
		if (isJetPack()) {
			player.isFloat = true;
			bubble_rocket.changeAction(R.id.bubble_rocket);
			MainGame.soundmanager.playSound(R.raw.rocket_jump);
		} else {
			// Keeps the speed to the right and sets 16 m/s upward, because y grows downward.
			setPlayerVelocity(getPlayerLinearX(), -JUMP_SPEED);
			MainGame.soundmanager.playSound(R.raw.body_jump);
		}
		if (playerType != 1001)
			player.changeAction(bodyType == 20002 ? R.id.girl_jump : R.id.player_jump);
		isJumping = true;
	}

	public void performFire() {
		if (flag_end || isStopped())
			return;
		switch (playerType) {
		case 1000:
			// The arguments are action, offset from the player, half size, velocity in m/s and
			// gravity scale. This light is 87 px right and 3 px below the player, with a box 80 by
			// 20 px and no speed, so it stays where it was made.
			fire(R.id.gun_1_firelight, 87, 3, 40, 10, 0, 0, 0);
			MainGame.soundmanager.playSound(R.raw.gun_1_fire);
			break;
		case 1003:
			fire(R.id.gun_2_firelight, 52, 7, 15, 6, 25, 0, 0);
			MainGame.soundmanager.playSound(R.raw.gun_2_fire);
			break;
		case 1004:
			fire(R.id.gun_3_firelight, 60, 7, 20, 10, 20, 0, 0);
			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			break;
		case 1005:
			fire(R.id.gun_4_firelight, 90, 11, 30, 10, 0, 0, 0);
			MainGame.soundmanager.playSound(R.raw.blueray);
			break;
		case 1006:
			fire(R.id.gun_freezer_firelight, 40, 11, 30, 10, 0, 0, 0);
			MainGame.soundmanager.playSound(R.raw.bf);
			break;
		case 1007:
			// The flame and the bomb alone have gravity scale 1 and arc down.
			fire(R.id.gun_flame_bullet, 40, 0, 10, 10, 12, -4, 1).setScale(0.5f);
			MainGame.soundmanager.playSound(R.raw.bomb_fire);
			break;
		case 1008:
			fire(R.id.gun_laser_firelight, 160, 13, 150, 8, 0, 0, 0);
			MainGame.soundmanager.playSound(R.raw.light);
			break;
		case 1001:
			fire(R.id.gun_lighting_firelight, 150, 13, 60, 20, 0, 0, 0);
			MainGame.soundmanager.playSound(R.raw.light);
			break;
		case 1002:
			fire(R.id.gun_bomb, 30, -10, 10, 10, 10, -8, 1);
			MainGame.soundmanager.playSound(R.raw.bf);
			break;
		}
	}

	// a gun light at (dx, dy) from the player, with a body of that half size and velocity
	Actor fire(int action, float dx, float dy, float halfWidth, float halfHeight, float vx, float vy,
			float gravityScale) {
		Actor light = mGunlightClass.obtain(62001);
		light.changeAction(action);
		light.setPosition(getPlayerX() + dx, getPlayerY() + dy);
		light.setBound(-halfWidth, halfWidth, -halfHeight, halfHeight);
		light.categoryBits = GUN_BITS;
		// It reaches items, ground and the boss, but not gap bottoms or the player.
		light.maskBits = 1 | 2 | BOSS_BITS;
		// active: GunPool recycles it once it leaves the screen
		light.bActive = true;
		Body body = createBody(light, BodyType.DynamicBody, gravityScale);
		// Continuous collision for a fast body.
		body.setBullet(true);
		body.setLinearVelocity(vx, vy);
		return light;
	}

	@Override
	protected void onContact(Actor a, Actor b) {
		// Puts the item in a, whichever order the contact gave.
		if (b.actor_class instanceof ItemPool) {
			Actor other = a;
			a = b;
			b = other;
		}
		// A recycled item is no longer alive, so a second contact in the same step does nothing.
		if (!(a.actor_class instanceof ItemPool) || !a.isAlive)
			return;
		if (b == player)
			pick(a);
		else if (b.actor_class instanceof GunPool && isObstacle(a.getAction()))
			kill(a, b);
	}

	static boolean isObstacle(int action) {
		return action == R.id.item_obstacle_1 || action == R.id.item_obstacle_2 || action == R.id.item_obstacle_3
				|| action == R.id.item_obstacle_4 || action == R.id.item_obstacle_5;
	}

	// the player touches an item
	void pick(Actor item) {
		int action = item.getAction();
		// Bullets and obstacles hurt the player. A bullet is spent, while an obstacle stays.
		if (item.isBullet || isObstacle(action)) {
			injure();
			if (item.isBullet)
				mItemClass.recycle(item);
			return;
		}
		mItemClass.recycle(item);
		if (action == R.id.item_coin) {
			onMoneyAdd(1);
			mCoins++;
			MainGame.soundmanager.playSound(R.raw.coin);
		} else if (action == R.id.item_blood) {
			// At full blood the item is still taken up, but it gives nothing.
			if (blood < (GameProgress.get(game).lives == 3 ? 4 : 3)) {
				blood++;
				listener.updateUI(blood);
				listener.onBloodPlus(blood);
			}
		} else if (action == R.id.item_cover) {
			// A new cover bubble is made only when no cover is left; a second cover just restarts
			// the count of 250. injure does nothing while cover_cnt is above 0.
			if (cover_cnt <= 0)
				mBubbleClass.obtainActor(50007).changeAction(R.id.bubble_cover);
			cover_cnt = 250;
		} else {
			// Any other item counts as a robot piece. For example, counts of [1,1,0,1] become
			// [1,1,1,1] on the third piece, and the robot starts.
			boolean all = true;
			for (int i = 0; i < mItemClass.robotItemIds.length; i++) {
				if (mItemClass.robotItemIds[i] == action)
					mItemClass.robotCounts[i]++;
				all &= mItemClass.robotCounts[i] > 0;
			}
			if (all)
				startRobot();
		}
	}

	void injure() {
		// Blood never goes below 0.
		if (cover_cnt > 0 || blood <= 0)
			return;
		blood--;
		listener.updateUI(blood);
		MainGame.soundmanager.playSound(bodyType == 20002 ? R.raw.girl_injury : R.raw.injury);
	}

	// a gun light destroys an obstacle; bullets are spent on it
	void kill(Actor obstacle, Actor light) {
		Actor bomb = mBubbleClass.obtainActor(50004);
		bomb.setPosition(obstacle.getX(), obstacle.getY());
		bomb.changeAction(R.id.bubble_bomb);
		bomb.bActive = true;
		mItemClass.recycle(obstacle);
		enemykilled_cnt++;
		MainGame.soundmanager.playSound(R.raw.bomb);
		// These four lights are set to action 0. Other lights go on through further items.
		switch (light.getAction()) {
		case R.id.gun_2_firelight:
		case R.id.gun_3_firelight:
		case R.id.gun_4_bullet:
		case R.id.gun_freezer_bullet:
			light.changeAction(0);
			break;
		}
	}

	public void onMoneyAdd(int coins) {
		GameProgress progress = GameProgress.get(game);
		// Coins are added to the saved total and saved at once, apart from mCoins, which counts
		// only this run.
		progress.coins += coins;
		progress.save();
	}

	// all four robot pieces: the run stops, the robot comes in and RobotPiecesSpawner goes on
	void startRobot() {
		// One of each piece is used up. Extra pieces stay, so [2,1,1,1] becomes [1,0,0,0].
		for (int i = 0; i < mItemClass.robotCounts.length; i++)
			mItemClass.robotCounts[i]--;
		flag_pause = true;
		flag_stop = true;
		isPaused = true;
		getMap().background_layer3.startAnimation(true);
		MainGame.soundmanager.playSound(R.raw.scene_switch);
		// The robot starts 500 px behind the player and slows as it reaches the player over 1000
		// ms. Then RobotPiecesSpawner takes over with type 1001.
		robot = createAnimationActor(R.id.robot_run, getPlayerX() - 500, getPlayerY());
		MoveTween in = new MoveTween(robot.getX(), robot.getY(), getPlayerX(), getPlayerY());
		in.stepper = new SlowStepper();
		in.setDuration(1000);
		in.listener = new RobotPiecesSpawner(this, mItemClass.robotItemIds, 1001);
		robot.setAnimation(in);
	}

	// the robot form is over: the player has the weapon back, the robot steps out and leaves
	void endRobot() {
		flag_pause = true;
		flag_stop = true;
		isPaused = true;
		bubble.isAlways = false;
		robot = createAnimationActor(R.id.robot_run, getPlayerX(), getPlayerY());
		// Called first, so playerType is no longer 1001 and the robot countdown in run stops.
		transformPlayer(mWeapon);
		// The robot rises 60 px over 400 ms, and then GunPieceSpawner runs with the action of the
		// saved weapon.
		MoveTween out = new MoveTween(robot.getX(), robot.getY(), robot.getX(), robot.getY() - 60);
		out.stepper = new SlowStepper();
		out.setDuration(400);
		out.listener = new GunPieceSpawner(this, gunAction(mWeapon), bubble);
		robot.setAnimation(out);
	}

	// a bodiless actor on the animation layer, for the robot sequences
	public Actor createAnimationActor(int action, float x, float y) {
		Actor actor = new Actor(context, robotAnimation);
		actor.setPosition(x, y);
		actor.changeAction(action);
		getMap().animation_layer.addActor(actor);
		return actor;
	}

	// the rocket pack's flame goes out in an explosion
	public void onItemDestroy() {
		player.isFloat = false;
		bubble_rocket.changeAction(0);
		Actor bomb = mBubbleClass.obtainActor(50004);
		bomb.setPosition(getPlayerX(), getPlayerY());
		bomb.changeAction(R.id.bubble_bomb);
		bomb.bActive = true;
		MainGame.soundmanager.playSound(R.raw.explosion);
	}

	// a hit of n on the boss; every 10 points of life lost leave a hole, at 0 it breaks and leaves
	public void onBossInjury(int n) {
		if (mbossLife <= 0)
			return;
		int before = mbossLife;
		mbossLife = Math.max(0, mbossLife - n);
		// A hole appears when the tens digit of life changes. For example, 100 to 93 makes one,
		// but 93 to 91 does not. The hole lies within 80 px across and 40 px up or down of the
		// boss centre.
		if (before / 10 != mbossLife / 10) {
			Actor hole = mBossClass.obtainActor(61002);
			hole.setBodyData(null);
			hole.changeAction(n >= 5 ? R.id.boss_fire_hole : R.id.boss_hole);
			hole.setBoundActor(boss);
			hole.setOffsetPos((float) Math.random() * 160 - 80, (float) Math.random() * 80 - 40);
			hole.setPosition(boss.getX() + hole.offsetX, boss.getY() + hole.offsetY);
		}
		// Once life reaches 0 the boss is broken; later hits return early.
		if (mbossLife > 0)
			return;
		mbossState = 70002;
		enemykilled_cnt++;
		boss.changeAction(R.id.boss_body_broken);
		mboss_armActor.changeAction(R.id.boss_arm_broken);
		mboss_platformActor.changeAction(R.id.boss_platform_broken);
		mboss_lightActor.changeAction(0);
		MainGame.soundmanager.playSound(R.raw.explosion);
	}

	// a shot from the boss's arm toward the player
	public void createMissile(float x, float y) {
		Actor missile = mItemClass.obtain();
		missile.setPosition(x, y);
		missile.changeAction(R.id.boss_missile);
		missile.setBound(-8, 8, -8, 8);
		missile.isBullet = true;
		missile.isFloat = false;
		// Only the player is touched by the missile.
		missile.maskBits = PLAYER_BITS;
		mItemClass.placeItem(missile);
		float dx = getPlayerX() - x, dy = getPlayerY() - y;
		float length = (float) Math.hypot(dx, dy);
		Body body = missile.getBodyData();
		body.setGravityScale(0);
		// A speed of 12 m/s toward the player. For example, dx 300 and dy -400 give a length of
		// 500 and a velocity of (7.2, -9.6).
		body.setLinearVelocity(12 * dx / length, 12 * dy / length);
	}
}
