// Stand-in for the engine's panel: a view holding child views.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

public class Panel extends UIView {

	private final ArrayList<UIView> children = new ArrayList<UIView>();

	public Panel(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addView(UIView view) {
		children.add(view);
	}

	@Override
	public UIView findViewById(int id) {
		UIView found = super.findViewById(id);
		for (int i = 0; found == null && i < children.size(); i++)
			found = children.get(i).findViewById(id);
		return found;
	}

	@Override
	public void commit(RenderQueue queue) {
		for (UIView child : children)
			if (child.isVisible())
				child.commit(queue);
	}

	// the last child is drawn on top, so it is asked first
	@Override
	public boolean dispatchTouch(MotionHelper motion) {
		if (!mVisible)
			return false;
		for (int i = children.size() - 1; i >= 0; i--)
			if (children.get(i).isVisible() && children.get(i).dispatchTouch(motion))
				return true;
		return onTouchEvent(motion);
	}
}
