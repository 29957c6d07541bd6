package com.privorix.zombiedietquy;

import android.os.Handler;
import android.os.Message;

/**
 * Only message code 108 is handled. Every other code is ignored.
 */
final class MainGameHandler extends Handler {
	private final MainGame game;

	MainGameHandler(MainGame maingame) {
		game = maingame;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 108:
			if (!GameProgress.get(game).isAdFree()) {
				MainGame current = this.game;
			}
		}
	}
}
