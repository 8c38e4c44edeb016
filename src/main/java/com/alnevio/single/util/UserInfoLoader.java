/*
 * Queues user-info loads on one background thread and keeps a static cache of users keyed by id,
 * which UserInfoLoadTask both reads and fills.
 */
package com.alnevio.single.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserInfoLoader {

    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    static Map userCache = new HashMap();

    public static Map getUserCache() {
        return userCache;
    }

    public static  synchronized void loadUserInfo(Handler handler,int userId,UserInfoCallback callback) {
        // A shut-down executor is replaced with a new single-thread one before submitting, so
        // loads still run after a shutdown.
        if (executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        executor.submit(new UserInfoLoadTask(userId,handler,callback));

    }

}
