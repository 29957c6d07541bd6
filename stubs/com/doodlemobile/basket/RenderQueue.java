// Stand-in for the engine's render queue: the snapshots a frame renders, in order.
package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.Snapshot;

import java.util.ArrayList;

public class RenderQueue {

	final ArrayList<Snapshot> items = new ArrayList<Snapshot>();

	public void add(Snapshot snapshot) {
		items.add(snapshot);
	}
}
