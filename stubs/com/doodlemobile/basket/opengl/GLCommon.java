// Stand-in for the engine's GL wrapper: no GL; the viewport is kept readable.
package com.doodlemobile.basket.opengl;

public class GLCommon {

	public int viewportX, viewportY, viewportWidth, viewportHeight;

	public void glViewport(int x, int y, int w, int h) {
		viewportX = x;
		viewportY = y;
		viewportWidth = w;
		viewportHeight = h;
	}

	public void glTexParameterf(int target, int pname, float param) {
	}
}
