package com.privorix.zombiedietquy;

import android.os.Handler;
import android.os.Message;

/**
 * Only SHOW_ADVERTISEMENT (108) is handled. Every other code is ignored.
 */
final class MainGameHandler extends Handler {
	private final MainGame game;

	MainGameHandler(MainGame maingame) {
		game = maingame;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MainGame.SHOW_ADVERTISEMENT:
			if (!GameProgress.get(game).isAdFree()) {
			}
		}
	}
}
