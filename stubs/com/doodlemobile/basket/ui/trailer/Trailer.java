// Stand-in for the engine's UI trailer: a timed step that brings its target views in and then ends.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

import java.util.ArrayList;

public class Trailer {

	final ArrayList<TrailerController> controllers = new ArrayList<TrailerController>();
	private final int id;
	private final long duration;
	private long elapsed;
	private boolean running;

	public Trailer(IContext context, AttributeSet attrs) {
		id = attrs.getAttributeResourceValue(null, "id", 0);
		duration = attrs.getAttributeIntValue(null, "duration", 0);
	}

	public int getId() {
		return id;
	}

	public void reset() {
		running = false;
		elapsed = 0;
	}

	public void start() {
		running = true;
		for (TrailerController controller : controllers)
			controller.start();
	}

	public boolean isRunning() {
		return running;
	}

	// true once, on the update that reaches the duration
	public boolean update(long dt) {
		if (!running)
			return false;
		elapsed += dt;
		if (elapsed < duration)
			return false;
		running = false;
		return true;
	}

	public void addController(TrailerController controller) {
		controllers.add(controller);
	}
}
