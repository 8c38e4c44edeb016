/*
 * A Runnable that tells its GameInfoTask's callback a load has started when it runs.
 */
package com.alnevio.single.util;

class GameLoadStartTask implements Runnable {
	
	final GameInfoTask task;
	
	GameLoadStartTask (GameInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onLoadStart();
	}

}
