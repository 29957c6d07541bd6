// Stand-in for the engine's sprite: no drawing; a position, a scale and the playback of an animation's actions.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

public class Sprite {

	private final Animation animation;
	private float x, y, scaleX = 1, scaleY = 1;
	private boolean visible = true, updateble = true;
	DynamicLayer layer;
	private int action;
	private Animation.Action current;
	private int frame = -1;
	private long actionTime, lastTime = -1;

	public Sprite(IContext context, Animation animation) {
		this.animation = animation;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setUpdateble(boolean updateble) {
		this.updateble = updateble;
	}

	public boolean isUpdateble() {
		return updateble;
	}

	public DynamicLayer getLayer() {
		return layer;
	}

	// the new action starts at frame 0 and counts its time from the next update
	public void changeAction(int actionId) {
		action = actionId;
		current = animation == null || actionId <= 0 ? null : animation.getAction(actionId);
		frame = current == null ? -1 : 0;
		actionTime = 0;
		lastTime = -1;
	}

	public int getAction() {
		return action;
	}

	public int getFrameId() {
		return frame;
	}

	public boolean isOnScreen(Camera camera) {
		return Math.abs(x - camera.getX()) <= 400 + 100 && Math.abs(y - camera.getY()) <= 240 + 100;
	}

	public void update(long curTime) {
		long dt = lastTime < 0 || curTime < lastTime ? 0 : curTime - lastTime;
		lastTime = curTime;
		if (current == null || frame < 0)
			return;
		actionTime += dt;
		int played = (int) (actionTime / current.frameTime);
		if (current.loop)
			frame = played % current.frames;
		else
			frame = played < current.frames ? played : -1;
	}
}
