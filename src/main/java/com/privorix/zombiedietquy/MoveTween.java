package com.privorix.zombiedietquy;

/**
 * Moves an actor in a straight line from one point to another. Each update of the actor advances
 * it by stepper.getRate() seconds; once delay ms have passed the listener's onStart runs, the
 * actor reaches the target after the duration, and then onEnd runs.
 */
public class MoveTween {
	public int delay;
	public Stepper stepper;
	public AnimationListener listener;
	final float fromX, fromY, toX, toY;
	int duration;
	float elapsed;
	boolean started;

	public MoveTween(float fromX, float fromY, float toX, float toY) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public void setDuration(int ms) {
		duration = ms;
	}

	// one update: returns true once the actor has arrived
	boolean step(Actor actor) {
		elapsed += stepper.getRate() * 1000;
		if (elapsed < delay)
			return false;
		if (!started) {
			started = true;
			if (listener != null)
				listener.onStart();
		}
		float done = duration > 0 ? Math.min(1, (elapsed - delay) / duration) : 1;
		actor.setPosition(fromX + (toX - fromX) * done, fromY + (toY - fromY) * done);
		if (done < 1)
			return false;
		if (listener != null)
			listener.onEnd();
		return true;
	}
}
