// Stand-in for the engine's 2D camera: the world point at the centre of the 800x480 view.
package com.doodlemobile.basket.game2d;

public class Camera {

	private float x, y;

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
}
