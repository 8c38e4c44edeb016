/*
 * Handles connectivity broadcasts for SocialService. Once the service has a connection manager, a
 * connected active network makes it connect and a missing active network stops its keeper.
 */
package com.alnevio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkChangeReceiver extends BroadcastReceiver {
    final SocialService service;

    NetworkChangeReceiver(SocialService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        boolean connected;
        // getActiveNetworkInfo gives null when there is no active network.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // 如果连接通道正常启动，通知重新连接
        if (null != service.connectManager) {
            if (null != networkInfo) {
                Log.d("SocialSdk-Single", "Network Type  = " + networkInfo.getTypeName());
                Log.d("SocialSdk-Single", "Network State = " + networkInfo.getState());
                connected = networkInfo.isConnected();
                // An active network that isn't yet connected falls through and changes nothing.
                if (connected) {
                    Log.i("SocialSdk-Single", "Network connected");
                    // 连接通道
                    service.connectManager.connect();
                    return;
                }
            } else {
                Log.e("SocialSdk-Single", "Network unavailable");
                service.connectManager.stopKeeper();
            }
        }
    }
}
