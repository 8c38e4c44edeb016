/*
 * A Runnable that calls onError on its GameInfoTask's callback when it runs.
 */
package com.alnevio.single.util;

class GameInvalidIdTask implements Runnable {
	final GameInfoTask task;
	
	GameInvalidIdTask (GameInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onError();
	}

}
