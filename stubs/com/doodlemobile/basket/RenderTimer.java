// Stand-in for the engine's render timer: frames per second measured over each second of the loop.
package com.doodlemobile.basket;

public class RenderTimer {

	private int frames;
	private long elapsed;
	private float fps;

	void frame(long dt) {
		frames++;
		elapsed += dt;
		if (elapsed >= 1000) {
			fps = frames * 1000f / elapsed;
			frames = 0;
			elapsed = 0;
		}
	}

	public float getFPS() {
		return fps;
	}
}
