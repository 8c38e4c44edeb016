/*
 * Submits one solo score for gameKey on its own thread. When isWaiting is set, it first starts a
 * connection if the chat client is not connected, then polls manager.connecting until it clears.
 * It then puts the score into a one-entry map inside a UserGameDetailData stamped with the current
 * time and sends it through chatManager.updateUserGameData. SoloScoreCallBack returns the outcome
 * to callback on mainHandler.
 */
package com.alnevio.single.extendlib.correspondence;

import ZXIN.GameType;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.util.DebugLog;

import java.util.HashMap;

class SoloScoreSubmitThread extends Thread {
    final ConnectManager manager;
    final CallBack callback;
    final String gameKey;
    final boolean isWaiting;
    final long score;

    SoloScoreSubmitThread(ConnectManager manager, boolean waiting, String key, long value, CallBack callback) {
        this.manager = manager;
        isWaiting = waiting;
        gameKey = key;
        score = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When isWaiting is false, there is no connection check and the update is sent at once.
        if (true == isWaiting) {
            if (false == manager.chatManager.checkClientConnect()) {
                DebugLog.logDebug("调用了提交分数 未连接服务器");
                manager.connect();
            }
            // Wait until the pending connection attempt has finished
            try {
                // Checks every 5 ms and stops only when manager.connecting becomes false; an
                // interrupt ends the wait early, and the submission still goes ahead.
                while (manager.connecting) {
                    Thread.sleep(5L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        String key = gameKey;
        HashMap scores = new HashMap();
        // The map holds a single entry, for example key "g1" with score 1500 gives {g1=1500}, with
        // the score boxed to Long.
        scores.put(key, score);
        UserGameDetailData ugdd = new UserGameDetailData(
                new IdInfo(manager.userId, IDTYPE.IDSOLO, "0"),
                manager.sdkContext.getGameId(),
                GameType.SOLO,
                System.currentTimeMillis(),
                scores,
                null,
                null
        );
        // Reached whether or not the connect attempt succeeded; the result comes back through
        // SoloScoreCallBack.
        manager.chatManager.updateUserGameData(ugdd, new SoloScoreCallBack(this));
    }
}
