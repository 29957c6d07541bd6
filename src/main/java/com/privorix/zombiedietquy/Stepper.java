package com.privorix.zombiedietquy;

/**
 * How many seconds a MoveTween advances on each update.
 */
public interface Stepper {
	float getRate();
}
