// Stand-in for the engine's input manager: holds the handler that key events go to.
package com.doodlemobile.basket;

import android.view.KeyEvent;

public class InputManager {

	public interface IKeydownHandler {
		void onKeyEvent(KeyEvent event);
	}

	private IKeydownHandler keyHandler;

	public void setKeyHandler(IKeydownHandler handler) {
		keyHandler = handler;
	}

	public IKeydownHandler getKeyHandler() {
		return keyHandler;
	}
}
