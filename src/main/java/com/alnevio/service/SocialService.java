/*
 * Runs the SDK's background service, which can't be bound. On creation it stores the application
 * context in SdkSession and registers a NetworkChangeReceiver for connectivity changes. Each start
 * checks the session user: it either creates the connection manager once, or stops itself and
 * resets the app. Destruction unregisters the receiver and resets any manager.
 */
package com.alnevio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.util.AppUtils;

/**
 * sdk 服务
 */
public class SocialService extends Service {

    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    /**
     * Package-private so NetworkChangeReceiver can reach it; it stays null until onStart sees a
     * user with a positive id, so network events before then are ignored.
     */
    ConnectManager connectManager;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkSession.getInstance().setContext(getApplicationContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(networkReceiver);

        if (connectManager != null) {
            connectManager.reset();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        SdkUser user = SdkSession.getInstance().getUser();
        if (user != null && user.getSdkUserId() > 0) {
            // 启动通信层
            if (connectManager == null) {
                connectManager = ConnectManager.getInstance(this);
            }
        } else {
            stopSelf();
            AppUtils.resetApp(this, true);
        }
    }

}
