// Stand-in for the engine's scene: what the frame loop updates while its UI shows.
package com.doodlemobile.basket.game2d;

public interface Scene {

	void update(long dt);
}
