/*
 * Posted to the caller's Handler; passes the cached game info for the task's product id to
 * onLoaded.
 */
package com.alnevio.single.util;

import com.alnevio.single.domain.GameInfo;

class CachedResultTask implements Runnable {

	final GameInfoTask task;
	
	CachedResultTask (GameInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
        GameInfo gameInfo = (GameInfo) GameInfoLoader.gameInfoCache.get(task.productId);
		task.callback.onLoaded(gameInfo);
	}

}
