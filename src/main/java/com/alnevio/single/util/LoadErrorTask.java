/*
 * Posted to the caller's Handler to report a failed load through onError.
 */
package com.alnevio.single.util;

class LoadErrorTask implements Runnable {
	final GameInfoTask task;
	
	LoadErrorTask (GameInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onError();
	}

}
