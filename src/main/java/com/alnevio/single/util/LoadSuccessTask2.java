package com.alnevio.single.util;

import com.alnevio.single.domain.GameInfo;

class LoadSuccessTask2 implements Runnable {

	final GameInfoTask task;
	final GameInfo gameInfo;
	
	LoadSuccessTask2 (GameInfoTask task, GameInfo gameInfo) {
		this.task = task;
		this.gameInfo = gameInfo;
	}

	@Override
	public void run() {
		task.callback.onLoaded (gameInfo);
	}

}
