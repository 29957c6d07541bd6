package com.privorix.zombiedietquy;

import android.os.Handler;

/**
 * Handler for in-app purchase messages. No purchase can be made here, so no message is handled.
 */
final class InAppHandler extends Handler {
	private final MainGame game;

	InAppHandler(MainGame maingame) {
		game = maingame;
	}
}
