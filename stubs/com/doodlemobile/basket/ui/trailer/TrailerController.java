// Stand-in for the engine's trailer controller: shows its target view when its trailer starts.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

public class TrailerController {

	private final int targetId;
	private UIView target;

	public TrailerController(IContext context, AttributeSet attrs) {
		targetId = attrs.getAttributeResourceValue(null, "target", 0);
	}

	public void prepare(UIView root) {
		target = root.findViewById(targetId);
	}

	void start() {
		if (target != null)
			target.setVisible(true);
	}
}
