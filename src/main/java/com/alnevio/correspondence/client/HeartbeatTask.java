/*
 * Watches a channel from its own thread, checking every five seconds that it is still connected
 * and open. When it is not, or stop was called, the loop ends and the listener is told once with
 * needReLogin true.
 */
package com.alnevio.correspondence.client;

import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.utils.Logger;

import java.nio.channels.SocketChannel;

/**
 * 心跳线程，每5秒检查一次连接状态，连接断开时通知监听
 *
 */
public class HeartbeatTask implements Runnable {

    /**
     * SocketChannel 通道 接口
     */
    private SocketChannel channel;
    /**
     * 标记心跳是否继续；
     */
    private volatile boolean go = true;

    private OnDisConnectionListener disConnectionListener;

    public HeartbeatTask(OnDisConnectionListener disConnectionListener) {
        this.disConnectionListener = disConnectionListener;
    }

    /**
     * 设置标志位，停止检查；
     */
    public void stop() {
        go = false;
    }

    /**
     * 参数设置
     */
    public void setChannel(SocketChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // go is volatile, so a stop from another thread is seen at the next check; an interrupt
        // only cuts the sleep short.
        while (go) {
            try {
                //检查连接的时间间隔，5秒
                Thread.sleep(1000 * 5);
            } catch (InterruptedException e) {
            }

            // setChannel must have run before run starts.
            boolean b = channel.isConnected() && channel.isOpen();
            if (!b) {
                // 退出循环,心跳线程就退出了；
                break;
            }
        }

        Logger.log("心跳线程结束");
        if (disConnectionListener != null) {
            disConnectionListener.onDisconnect(true);
        }

    }
}
