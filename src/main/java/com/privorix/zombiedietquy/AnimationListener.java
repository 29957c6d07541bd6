package com.privorix.zombiedietquy;

/**
 * Told when a MoveTween starts moving its actor (after its delay) and when it has arrived.
 */
public interface AnimationListener {
	void onStart();

	void onEnd();
}
