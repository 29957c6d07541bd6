// Stand-in for the engine's matrix stack: there is no native matrix, so its handle is 0.
package com.doodlemobile.basket.math;

public class MatrixStack {

	public int getNativeObj() {
		return 0;
	}
}
