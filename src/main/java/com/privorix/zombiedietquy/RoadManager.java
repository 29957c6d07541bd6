package com.privorix.zombiedietquy;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.util.ArrayList;

/**
 * Lays the road ahead of the player: ground stretches (GroundClass) with a gap of GAP pixels
 * between them, a deadly piece at the bottom of each gap and a platform (PlatformController)
 * above it. Items come in groups, one every ITEM_SPACE pixels the player runs, ITEM_AHEAD pixels
 * ahead of it, in a cycle of twelve (coins, obstacle, blood, robot piece, coins, cover, obstacle,
 * robot piece, coins, obstacle, coins, robot piece); a group not lying on one stretch is left out.
 */
public final class RoadManager {
	// top of the ground; the camera's centre stays at y 0
	static final float GROUND_Y = 160;
	static final float GAP = 240, ITEM_SPACE = 320, ITEM_AHEAD = 900;

	final ImpScene scene;
	final ItemPool itemPool;
	// the stretches from the one under the player on, left to right
	final ArrayList<Actor> roads = new ArrayList<Actor>();
	public Actor currentRoad;
	float roadEndX;
	int roadCount, itemCount, pieceCount;

	RoadManager(ImpScene scene) {
		this.scene = scene;
		itemPool = scene.mItemClass;
	}

	// the first stretch runs from x -600 to 2000
	void reset() {
		roads.clear();
		roadCount = 0;
		itemCount = 0;
		pieceCount = 0;
		roadEndX = -600;
		layGround(2600);
		currentRoad = roads.get(0);
	}

	void update() {
		float x = scene.getPlayerX();
		while (roadEndX < x + 1600) {
			layGap();
			layGround(1200 + 400 * (roadCount % 3));
		}
		while (scene.item_posX <= x) {
			layItems(scene.item_posX + ITEM_AHEAD);
			scene.item_posX += ITEM_SPACE;
		}
		for (Actor road : roads)
			if (road.getX() + road.left <= x)
				currentRoad = road;
		while (roads.get(0) != currentRoad)
			roads.remove(0);
	}

	void layGround(float length) {
		Actor ground = piece(scene.mGroundClass.obtain(R.id.road_ground), roadEndX + length / 2, GROUND_Y + 40,
				length / 2, 40, 2);
		ground.roadType = 10000 + roadCount % 5;
		roads.add(ground);
		roadEndX += length;
		roadCount++;
	}

	void layGap() {
		piece(scene.mGroundClass.obtain(0), roadEndX + GAP / 2, 240, GAP / 2, 8, 4);
		Actor platform = scene.mPlatformClass.obtainActor();
		platform.changeAction(R.id.road_platform);
		piece(platform, roadEndX + GAP / 2, GROUND_Y - 92, 60, 8, 2);
		roadEndX += GAP;
	}

	// a road piece with its extent, its category and a static body
	Actor piece(Actor actor, float x, float y, float halfWidth, float halfHeight, int categoryBits) {
		actor.setPosition(x, y);
		actor.setBound(-halfWidth, halfWidth, -halfHeight, halfHeight);
		actor.categoryBits = categoryBits;
		actor.maskBits = -1;
		scene.createBody(actor, BodyType.StaticBody, 1);
		return actor;
	}

	Actor roadAt(float x) {
		for (Actor road : roads)
			if (x >= road.getX() + road.left && x <= road.getX() + road.right)
				return road;
		return null;
	}

	void layItems(float x) {
		Actor road = roadAt(x);
		int n = itemCount++;
		if (road == null || road != roadAt(x + 80))
			return;
		switch (n % 12) {
		case 1:
		case 6:
		case 9:
			Actor obstacle = itemPool.obtainItem(x, GROUND_Y - 30, obstacleType(road.roadType));
			obstacle.setBound(-10, 10, -30, 30);
			obstacle.isFloat = false;
			itemPool.placeItem(obstacle);
			break;
		case 2:
			item(x, R.id.item_blood);
			break;
		case 3:
		case 7:
		case 11:
			item(x, itemPool.robotItemIds[pieceCount++ % 4]);
			break;
		case 5:
			item(x, R.id.item_cover);
			break;
		default:
			for (int i = 0; i < 3; i++)
				item(x + 40 * i, R.id.item_coin);
			break;
		}
	}

	// an item floating at the player's height
	void item(float x, int action) {
		Actor item = itemPool.obtain();
		item.setPosition(x, GROUND_Y - 30);
		item.changeAction(action);
		item.setBound(-12, 12, -12, 12);
		item.isFloat = true;
		itemPool.placeItem(item);
	}

	// the obstacle of each road type, as BossController drops them
	static int obstacleType(int roadType) {
		switch (roadType) {
		case 10000:
			return 20004;
		case 10001:
			return 20002;
		case 10002:
			return 20001;
		case 10003:
			return 20003;
		default:
			return 20005;
		}
	}
}
