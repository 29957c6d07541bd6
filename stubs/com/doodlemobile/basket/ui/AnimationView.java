// Stand-in for the engine's animation view: no drawing; keeps the action it plays readable.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class AnimationView extends UIView {

	private int action;

	public AnimationView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		action = attrs.getAttributeResourceValue(null, "action", 0);
	}

	public void changeAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
