// Stand-in for the engine's button: no drawing; keeps its action and word readable and takes taps.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class Button extends UIView {

	public interface IButtonClickHandler {
		void onButtonClick(Button button);
	}

	public interface IButtonTouchEventHandler {
		void onButtonTouchDown(Button b);

		void onButtonTouchMove(Button b);

		void onButtonTouchUp(Button b);
	}

	private int action;
	private final String text;
	private boolean pressed;
	private IButtonClickHandler handler;
	private IButtonTouchEventHandler touchHandler;

	public Button(IContext context, AttributeSet attrs) {
		super(context, attrs);
		action = attrs.getAttributeResourceValue(null, "action", 0);
		text = attrs.getAttributeValue(null, "text");
	}

	public void changeAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	public String getText() {
		return text;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setHandler(IButtonClickHandler handler) {
		this.handler = handler;
	}

	public void setTouchHandler(IButtonTouchEventHandler handler) {
		touchHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionHelper motion) {
		if (!isEnabled() || !contains(motion.getX(), motion.getY()))
			return false;
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchHandler != null)
				touchHandler.onButtonTouchDown(this);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchHandler != null)
				touchHandler.onButtonTouchMove(this);
			break;
		case MotionEvent.ACTION_UP:
			if (touchHandler != null)
				touchHandler.onButtonTouchUp(this);
			if (handler != null)
				handler.onButtonClick(this);
			break;
		}
		return true;
	}
}
