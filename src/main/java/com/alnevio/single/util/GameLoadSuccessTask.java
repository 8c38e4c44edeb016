/*
 * A Runnable that carries one loaded GameInfo and passes it to its GameInfoTask's callback
 * onLoaded when it runs.
 */
package com.alnevio.single.util;

import com.alnevio.single.domain.GameInfo;

class GameLoadSuccessTask implements Runnable {

	final GameInfoTask task;
	final GameInfo gameInfo;
	
	GameLoadSuccessTask (GameInfoTask task, GameInfo gameInfo) {
		this.task = task;
		this.gameInfo = gameInfo;
	}

	@Override
	public void run() {
		task.callback.onLoaded (gameInfo);
	}

}
