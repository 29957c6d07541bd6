// Stand-in for the engine's UI view: a rectangle in the design space that can be shown and touched.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class UIView {

	protected boolean mVisible;
	protected IContext mContext;
	private final int id;
	private boolean enabled;
	final float x, y, width, height;

	public UIView(IContext context, AttributeSet attrs) {
		mContext = context;
		id = attrs.getAttributeResourceValue(null, "id", 0);
		x = floatAttribute(attrs, "x");
		y = floatAttribute(attrs, "y");
		width = floatAttribute(attrs, "width");
		height = floatAttribute(attrs, "height");
		mVisible = attrs.getAttributeBooleanValue(null, "visible", true);
		enabled = attrs.getAttributeBooleanValue(null, "enabled", true);
	}

	// aapt stores "-400" as an integer and "-400.5" as a float: the text reads as either
	private static float floatAttribute(AttributeSet attrs, String name) {
		String value = attrs.getAttributeValue(null, name);
		return value == null ? 0 : Float.parseFloat(value);
	}

	public int getId() {
		return id;
	}

	public UIView findViewById(int id) {
		return this.id == id ? this : null;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void commit(RenderQueue queue) {
	}

	public void handleRenderMessage(int what, int arg, Object obj) {
	}

	protected void onLayout(boolean changed, float l, float t, float r, float b) {
	}

	public boolean onTouchEvent(MotionHelper motion) {
		return false;
	}

	public boolean dispatchTouch(MotionHelper motion) {
		return mVisible && onTouchEvent(motion);
	}

	public boolean contains(float px, float py) {
		return x <= px && px <= x + width && y <= py && py <= y + height;
	}
}
