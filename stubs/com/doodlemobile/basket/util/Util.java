// Stand-in for the engine's native render helpers: nothing is drawn.
package com.doodlemobile.basket.util;

public class Util {

	public static void nativeRenderRect(int nativeObj, float l, float t, float r,
			float b, float red, float green, float blue, float alpha) {
	}
}
