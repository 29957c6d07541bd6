// Stand-in for the engine's render snapshot: something a frame renders.
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

public interface Snapshot {

	void render(GLCommon gl, MatrixStack current);
}
