// Stand-in for the engine's touch event: window pixels mapped into the 800x480 design space, y down.
package com.doodlemobile.basket.util;

import android.view.MotionEvent;

public class MotionHelper {

	public static float globalMotionAdjustX = 0, globalMotionAdjustY = 0,
			globalMotionFactoryX = 1, globalMotionFactoryY = 1;

	private final int action, actionPointer;
	private final float[] x, y;

	public MotionHelper(MotionEvent event) {
		action = event.getActionMasked();
		actionPointer = event.getActionIndex();
		x = new float[event.getPointerCount()];
		y = new float[x.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = event.getX(i) * globalMotionFactoryX + globalMotionAdjustX - 400;
			y[i] = event.getY(i) * globalMotionFactoryY + globalMotionAdjustY - 240;
		}
	}

	public int getAction() {
		return action;
	}

	public int getActionPointer() {
		return actionPointer;
	}

	public float getX() {
		return x[0];
	}

	public float getY() {
		return y[0];
	}

	public float getX(int pointerIndex) {
		return x[pointerIndex];
	}

	public float getY(int pointerIndex) {
		return y[pointerIndex];
	}
}
