/*
 * Drives the login that follows a socket connect. On a failed connect it tells the caller's
 * listener, with needRetry false. On success it builds the login header and takes the request
 * sender and callback manager from the client. It then sends one login request through the manager
 * with a 12000 ms timeout, wrapping the caller's listener in a LoginStateListener. The constructor
 * only stores the login values, which are passed unchanged as arguments of the login call.
 */
package com.alnevio.correspondence;

import com.alnevio.correspondence.call.MethodCall;
import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.OnConnectionListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.Utils;

import java.nio.ByteBuffer;

/**
 * socket连接状态监听
 *
 */
class LoginConnectionListener implements OnConnectionListener {

    /**
     * Values are kept for onConnectSuccessed; a null listener means no register, failure or
     * unregister step is built and nothing is reported.
     */
    LoginConnectionListener(ChatManager manager, long userId, OnLoginListener listener, String imei,
            String model, String brand, String nickName, String userPhoto, String userPass, byte[] loginCookie) {
        this.manager = manager;
        this.userId = userId;
        this.listener = listener;
        this.imei = imei;
        this.model = model;
        this.brand = brand;
        this.nickName = nickName;
        this.userPhoto = userPhoto;
        this.userPass = userPass;
        this.loginCookie = loginCookie;
    }

    /**
     * 连接失败
     *
     * @param error 连接失败原因
     */
    @Override
    public void onConnectFailed(String error) {
        if (listener != null) {
            listener.onLoginFailed(error, false);
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnectSuccessed() {
        // Sized for the marker's characters plus 8 bytes for userId, 16 bytes in all for this
        // one-byte-per-character ASCII marker.
        ByteBuffer header = ByteBuffer.allocate("ZzXxKkJj".length() + 8);
        header.put("ZzXxKkJj".getBytes());
        header.put(Utils.longToByte(userId));
        // array() returns the whole backing array whatever the position, so all 16 bytes are
        // stored in the shared constant.
        header.flip();
        //连接成功后将请求头信息写入常量
        AppConstants.loginHeader = header.array();
        //获取数据发送管理
        manager.clientSendManager = manager.client.getRequestSender();
        //获取回调管理
        manager.messageCallBackManager = manager.client.getCallBackManager();
        //返回登陆结果
        LoginStateListener loginListener = new LoginStateListener(this);

        //添加消息通知
        MethodCall addCall = null;
        //登录失败通知
        MethodCall errCall = null;

        //删除消息通知
        MethodCall removeCall = null;
        try {
            // The three calls stay null without a listener, so only the login call itself is
            // handed to sendInternal.
            if (listener != null) {
                //注册监听回调
                addCall = manager.createCall(manager.messageCallBackManager, "registerOnLoginListener",
                        loginListener);
                //如果登陆失败,默认为不进行重连
                errCall = manager.createCall(loginListener, "onLoginFailed", "", false);
                //删除监听回调
                removeCall = manager.createCall(manager.messageCallBackManager, "unRegisterOnLoginListener",
                        loginListener);
            }

            //登陆请求
            manager.sendInternal(false, addCall,
                    manager.createCall(manager.clientSendManager, "login", imei, model,
                    brand, userId, nickName, userPhoto, userPass, loginCookie,
                    -1), errCall, removeCall, true, 12000);
        } catch (Exception e) {
            // Any exception from building or sending the calls ends here and is reported once to
            // the caller without retry.
            Logger.log("登录失败!!:" + e.getMessage());
            if (listener != null) {
                listener.onLoginFailed(e.getMessage(), false);
            }
        }
    }
    /**
     * LoginStateListener reads the manager and listener through these fields.
     */
    final ChatManager manager;
    final long userId;
    final OnLoginListener listener;
    final String imei;
    final String model;
    final String brand;
    final String nickName;
    final String userPhoto;
    final String userPass;
    final byte[] loginCookie;
}
