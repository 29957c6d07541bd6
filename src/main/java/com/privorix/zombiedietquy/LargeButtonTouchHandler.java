package com.privorix.zombiedietquy;

import com.doodlemobile.basket.ui.Button;

/**
 * Press feedback for the large buttons: a button shows pressed from touch-down to touch-up.
 */
final class LargeButtonTouchHandler implements Button.IButtonTouchEventHandler {
	private final MainGame game;

	LargeButtonTouchHandler(MainGame maingame) {
		game = maingame;
	}

	@Override
	public void onButtonTouchDown(Button button) {
		button.setPressed(true);
	}

	@Override
	public void onButtonTouchMove(Button button) {
	}

	@Override
	public void onButtonTouchUp(Button button) {
		button.setPressed(false);
	}
}
