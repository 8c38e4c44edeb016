/*
 * Queues game-info loads on a single background thread, so requests run one at a time in
 * submission order. gameInfoCache holds loaded results by product id, shared by GameInfoTask and
 * CachedResultTask.
 */
package com.alnevio.single.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameInfoLoader {

	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	static Map gameInfoCache = new HashMap();
	
	public static synchronized void loadGameInfo(
			Handler handler,
			String gameId,
			LoadCallback callback
			) {
		if (executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.submit(new GameInfoTask(gameId, handler, callback));
	}

}
