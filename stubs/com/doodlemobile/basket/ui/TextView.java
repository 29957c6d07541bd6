// Stand-in for the engine's text view: no drawing; keeps its text readable.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class TextView extends UIView {

	private CharSequence text;

	public TextView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue(null, "text");
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}
}
