/*
 * Runs one connect attempt for a SocketClient on its executor. After checking host and port, it
 * creates a selector and channel when none is open and wires them into the sender, receiver and
 * heartbeat. It then connects, registers for reads and starts the receiver and heartbeat on the
 * client's pool. The listener hears success or failure once; an error first tears the client down
 * through disConnect.
 */
package com.alnevio.correspondence.client;

import com.alnevio.correspondence.interfaces.OnConnectionListener;
import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.StringChecks;

import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.concurrent.Executors;

/**
 * 建立连接线程封装
 *
 */
class ConnectTask implements Runnable {

    ConnectTask(SocketClient client, String host, int port, OnConnectionListener listener) {

        this.client = client;
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    @Override
    public void run() {

        // 传参校验
        if (!StringChecks.isEmpty(host) && (port > 0) && (port <= 65535)) {
            // Connect runs while the channel is still blocking, so it returns connected or throws.
            // Non-blocking mode comes afterwards because register requires it. An already
            // connected channel skips all this and is reported as a success.
            try {
                Logger.log("开始连接服务器....host:" + host + "|port:" + port);
                // 若通道未打开则新建
                if ((client.channel == null) || !client.channel.isOpen()) {
                    //Selector事件选择器
                    client.selector = Selector.open();
                    // SocketChannel通道
                    client.channel = SocketChannel.open();
                    // 通道传参，连接发送管理
                    client.requestSender.setChannel(client.channel);
                    // MessageReceiver参数设置
                    client.messageHandler.setSocketChannel(client.channel);
                    client.messageHandler.setSelector(client.selector);
                    client.messageHandler.setAckHandler(client.requestSender);
                    client.heartbeat.setChannel(client.channel);
                }

                // 通道连接
                if (!client.channel.isConnected()) {
                    // 连接参数设置
                    client.channel.connect(new InetSocketAddress(host, port));
                    // 設置非阻塞模式
                    client.channel.configureBlocking(false);
                    // 将通道注册到selector，监听可读事件
                    client.channel.register(client.selector, SelectionKey.OP_READ);

                    // ExecutorService 线程池
                    if (client.executor.isShutdown() || client.executor.isTerminated()) {
                        // Rebuilt when disConnect has shut the pool down, so the receiver and
                        // heartbeat get threads again.
                        client.executor = Executors.newFixedThreadPool(2);
                    }

                    client.executor.submit(client.messageHandler);
                    // When this task runs on the same two-thread pool, the heartbeat waits in the
                    // queue until this task returns.
                    client.executor.submit(client.heartbeat);
                }

                Logger.log("连接服务器成功!!");
                if (listener != null) {
                    listener.onConnectSuccessed();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Destroys the communicator and shuts the pool, so the next connect rebuilds them.
                client.disConnect();
                Logger.log("连接服务器[" + host + "]失败![" + e.getMessage() + "]");
                if (listener != null) {
                    listener.onConnectFailed(e.getMessage());
                }
            }
        } else {
            // For example, port 0 or 70000 lands here without touching the channel.
            String s = "服务器地址host:" + host + "或者端口port:" + port + "不正确";
            if (listener != null) {
                listener.onConnectFailed(s);
            }
            Logger.log(s);
        }
    }
    final SocketClient client;
    final String host;
    final int port;
    final OnConnectionListener listener;
}
