/*
 * Owns one TCP connection and its workers: an Ice communicator, a sender, a receiver, a heartbeat,
 * a callback manager and a two-thread pool. connect stores host and port and runs a ConnectTask on
 * the pool. disConnect closes the channel and selector, stops the workers and destroys the
 * communicator, leaving it null so that the next connect rebuilds those pieces. The heartbeat
 * calls back into onDisconnect, which reports to the callback manager and tears the connection
 * down if it is still up.
 */
package com.alnevio.correspondence.client;

import Ice.Communicator;
import Ice.Util;

import com.alnevio.correspondence.interfaces.ClientInterface;
import com.alnevio.correspondence.interfaces.OnConnectionListener;
import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于javaICE的简单封装，适应自己需求的一个socket客户端，供SDK进行TCP连接服务器使用
 *
 */
public class SocketClient implements ClientInterface, OnDisConnectionListener {

    /**
     * Saved by connect and reused by reconnect; before the first connect they are null and 0.
     */
    private String host;
    private int port;
    /**
     * Selector事件选择器
     */
    Selector selector;
    /**
     * SocketChannel 通道
     */
    SocketChannel channel;
    /**
     * 执行服务 , 线程池 ， 用于处理连接 handler 与 读取 线程
     */
    ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Created in the constructor; disConnect destroys it and sets it to null, and the next connect
     * creates it again.
     */
    private Communicator communicator;
    /**
     * Created only in the constructor; a connect after disConnect keeps this same instance.
     */
    private MessageCallBackManager callBackManager;
    MessageReceiver messageHandler;
    HeartbeatTask heartbeat;
    AckSender requestSender;

    public SocketClient() {
        communicator = Util.initialize();
        callBackManager = new MessageCallBackManager();
        requestSender = new AckSender(communicator);
        messageHandler = new MessageReceiver(communicator, callBackManager);
        heartbeat = new HeartbeatTask(this);
    }

    public MessageCallBackManager getCallBackManager() {
        return callBackManager;
    }

    public AckSender getRequestSender() {
        return requestSender;
    }

    /**
     * 返回消息接收器的needReLogin标志
     *
     * @return needReLogin标志
     */
    public boolean isAvailable() {
        return messageHandler.needReLogin;
    }

    /**
     * 连接至服务器
     *
     * @param host
     * @param port
     * @param listener
     */
    @Override
    public void connect(String host, int port, OnConnectionListener listener) {
        this.host = host;
        this.port = port;
        if (communicator == null) {
            // disConnect destroyed the communicator and stopped the pool, sender, receiver and
            // heartbeat, so they are built again as in the constructor.
            communicator = Util.initialize();
            requestSender = new AckSender(communicator);
            messageHandler = new MessageReceiver(communicator, callBackManager);
            heartbeat = new HeartbeatTask(this);
            executor = Executors.newFixedThreadPool(2);
        }
        // The ConnectTask takes one of the pool's two threads for the connect attempt.
        executor.execute(new ConnectTask(this, host, port, listener));
    }

    @Override
    public void disConnect() {
        // Each step checks for null, so this can run again after an earlier disConnect; a
        // Throwable skips the remaining steps and is only logged.
        try {
            Logger.log("关闭连接中...");
            // 关闭channel通道
            if (channel != null) {
                if (channel.isOpen()) {
                    channel.close();
                }
                channel = null;
            }
            // 关闭selector选择器
            if (selector != null) {
                if (selector.isOpen()) {
                    selector.close();
                }
                selector = null;
            }

            //关闭心跳线程
            if (heartbeat != null) {
                // The flag alone does not wake a sleeping heartbeat; shutdownNow below interrupts
                // it, so it exits soon and calls onDisconnect.
                heartbeat.stop();
            }
            //关闭发送
            if (requestSender != null) {
                requestSender.stop();
            }
            //关闭回调线程
            if (callBackManager != null) {
                callBackManager.stop();
            }
            //关闭消息接受线程
            if (messageHandler != null) {
                messageHandler.stop();
            }
            //关闭ice连接
            if (communicator != null) {
                if (!communicator.isShutdown()) {
                    communicator.shutdown();
                }
                communicator.destroy();
                communicator = null;
            }

            //关闭线程池
            if (executor != null) {
                if (!executor.isShutdown()) {
                    // Interrupts the receiver and heartbeat threads. connect builds a new pool
                    // on the next connect.
                    executor.shutdownNow();
                }
            }
            Logger.log("关闭连接成功");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("关闭连接出错" + e.getMessage());
        }
    }

    @Override
    public boolean isConnection() {
        // The channel is null after disConnect, so this is false until the next successful
        // connect.
        return (channel != null) && channel.isOpen() && channel.isConnected();
    }

    @Override
    public void onDisconnect(boolean needReLogin) {
        // 通知断开连接
        callBackManager.onDisConnectionCallBack(isAvailable());
        // Skipped once disConnect has nulled the channel, so a heartbeat ending during disConnect
        // starts no second teardown.
        if (isConnection()) {
            disConnect();
        }
    }

    @Override
    public boolean send(ByteBuffer byteBuffer) {
        return false;
    }

    @Override
    public void reconnect(OnConnectionListener listener) {
        // Uses the last stored address; with no earlier connect the port is 0, which ConnectTask
        // rejects as invalid.
        connect(host, port, listener);
    }
}
