// Stand-in for the engine's trailer set: the trailers of one trailer file, found by id.
package com.doodlemobile.basket.ui.trailer;

import com.doodlemobile.basket.ui.UIView;

import java.util.ArrayList;

public class TrailerSet {

	private final ArrayList<Trailer> trailers = new ArrayList<Trailer>();

	public Trailer getTrailer(int id) {
		for (Trailer trailer : trailers)
			if (trailer.getId() == id)
				return trailer;
		return null;
	}

	public void prepare(UIView root) {
		for (Trailer trailer : trailers)
			for (TrailerController controller : trailer.controllers)
				controller.prepare(root);
	}

	public void addTrailer(Trailer trailer) {
		trailers.add(trailer);
	}
}
