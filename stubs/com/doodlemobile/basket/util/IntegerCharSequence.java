// Stand-in for the engine's digit text buffer: holds its initial text.
package com.doodlemobile.basket.util;

public class IntegerCharSequence {

	private final StringBuilder text;

	public IntegerCharSequence(String initial, int capacity, boolean zeroPadded) {
		text = new StringBuilder(capacity).append(initial);
	}
}
