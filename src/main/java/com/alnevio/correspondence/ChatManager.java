/*
 * Client-side entry point for a chat and social service. Each request method packs four reflective
 * MethodCall objects (register listener, report failure, send, unregister) and hands them to
 * sendInternal. sendInternal registers the listener on the callback manager, starts a Timer, puts
 * a TimeoutSendListener into the send call's last slot and invokes that call on the send manager.
 * Requests made here only go out when checkClientConnect sees a connected socket and loggedIn set;
 * otherwise the failure callback gets a fixed text. login creates or reuses the SocketClient and
 * connects with a LoginConnectionListener, reset tears down the client and both managers, and the
 * static setters change AppConstants values that the next login reads.
 */
package com.alnevio.correspondence;

import ZXIN.IDTYPE;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.call.MethodCall;
import com.alnevio.correspondence.client.AckSender;
import com.alnevio.correspondence.client.MessageCallBackManager;
import com.alnevio.correspondence.client.SocketClient;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendMessageListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfoListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfosListener;
import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.correspondence.interfaces.OnGetUserAllFriendsListener;
import com.alnevio.correspondence.interfaces.OnGroupCreateListener;
import com.alnevio.correspondence.interfaces.OnGroupMoveMessageListener;
import com.alnevio.correspondence.interfaces.OnGroupUpdateMessageListener;
import com.alnevio.correspondence.interfaces.OnInviteMessageListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.interfaces.OnNewDynamicStateMessageListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.interfaces.OnSystemMessageListener;
import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;

/**
 * This class never assigns either manager field; it only clears them in reset. Other code in the
 * package must set them before requests or listener registrations have any effect.
 */
public class ChatManager {

    /**
     * Target of every register and unregister MethodCall and of registerTimeOut. While it is null,
     * the register and unregister methods do nothing and sendInternal throws.
     */
    MessageCallBackManager messageCallBackManager;
    /**
     * Created in login and dropped in reset. A null client makes checkClientConnect return false.
     */
    SocketClient client;
    /**
     * Nothing in this class sets it to true. login and reset clear it, and checkClientConnect
     * needs it as well as a live connection.
     */
    boolean loggedIn = false;// 是否登录状态
    /**
     * Target of every send MethodCall. The call is resolved by the method-name string given to
     * createCall, so each string must match a method on this object exactly.
     */
    AckSender clientSendManager;

    /**
     * Set by login before the connection outcome is known. reset does not clear it, so it keeps
     * the value from the last login.
     */
    private byte[] loginCookie;
    /**
     * Holds the userId passed to the last login call. It stays 0 until the first login.
     */
    private long loginName;

    /**
     * Static, so setIDTYPE on any instance changes it for every ChatManager. It starts as IDNA.
     */
    public static IDTYPE idType = IDTYPE.IDNA;

    /**
     * 账号在当前设备是否已经登录 发送任何消息都需要验证这个参数
     *
     * @return
     */
    public boolean checkClientConnect() {
        // With no client there can be no connection, so the answer is false.
        if (client != null) {
            // Both conditions must hold. A socket that is connected but has not finished login
            // still counts as not connected, so request methods report failure instead of sending.
            return client.isConnection() && loggedIn;
        }
        return false;
    }

    /**
     * 封装一次反射调用
     */
    MethodCall createCall(Object sender, String methodName, Object... args) {
        // The varargs become an Object array that sendInternal later edits in place: the first
        // slot of errCall and the last slot of send.
        return new MethodCall(sender, methodName, args);
    }

    private void send(MethodCall addCall, MethodCall send, MethodCall errCall, MethodCall removeCall) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Default timeout handed to TimeoutSendListener. File sends and the friend rank list
        // use sendWithTimeout with 24000, twice this value.
        int timeoutMillis = 12000;
        // Both flags are fixed here, so no request made through send can skip the connection
        // check.
        sendInternal(true, addCall, send, errCall, removeCall, false, timeoutMillis);
    }

    /**
     * Same as send but the caller picks the timeout, for requests that need a longer wait than
     * 12000.
     */
    private void sendWithTimeout(MethodCall addCall, MethodCall send, MethodCall errCall, MethodCall removeCall, int timeoutMillis) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Differs from send only in the timeout value that is passed on.
        sendInternal(true, addCall, send, errCall, removeCall, false, timeoutMillis);
    }

    /**
     * Shared send path. The rules every caller keeps: send's last argument is a placeholder that
     * gets replaced, and errCall, when given, has at least one argument that can be overwritten. Both
     * wrappers pass checkClientConnect=true and disconnectOnTimeout=false. removeCall is never invoked here; it
     * is only handed on to the listener.
     */
    void sendInternal(boolean checkClientConnect, MethodCall addCall, MethodCall send, MethodCall errCall, MethodCall removeCall, boolean disconnectOnTimeout, int timeoutMillis) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // These checks run before the connection test. After reset() nulls the managers, a request
        // throws NullPointerException instead of taking the not-connected path, and each request
        // method's catch turns that into onFailed with this text.
        if (messageCallBackManager == null) {
            throw new NullPointerException("messageCallBackManager is null!!");
        }
        if (clientSendManager == null) {
            throw new NullPointerException("clientSendManager is null!!");
        }
        // When not connected, nothing is registered and nothing is sent. If errCall is null as well,
        // the request is dropped with no callback at all.
        if (checkClientConnect && !checkClientConnect()) {
            if (errCall != null) {
                // Overwrites the "" placeholder that every caller puts into errCall, so the listener
                // receives this text as its failure message.
                errCall.getArgs()[0] = "未成功连接服务器";
                // The failure is reported during this call, on the caller's thread, before
                // sendInternal returns.
                Utils.invokeMethod(errCall);
            }
        } else {
            // Registration comes before the send, so the listener is already held by the callback
            // manager when the request goes out.
            if (addCall != null) {
                Utils.invokeMethod(addCall);
            }
            // 发送超时处理
            Timer timer = new Timer();
            // new Timer() starts its own background thread. The callback manager (when errCall exists)
            // and the TimeoutSendListener are the only places that receive it.
            if (errCall != null) {
                // The key is the listener's hashCode. Two pending requests that share one listener
                // object therefore register their timers under the same key.
                int key = errCall.getTarget().hashCode();
                messageCallBackManager.registerTimeOut(key, timer);// 注册超时完成接口
            }
            Object[] args = send.getArgs();
            // Built even when errCall is null, so a request with no listener still gets a timer
            // and a timeout of timeoutMillis.
            TimeoutSendListener lis = new TimeoutSendListener(this, errCall, timer, disconnectOnTimeout, send, removeCall, timeoutMillis);
            // Swaps the trailing placeholder for the timeout listener, which also carries errCall, removeCall
            // and the timeout.
            args[args.length - 1] = lis;
            // Example for sendMsg: args are userId, toUserId, content, 0, -1. Slot 4 held -1 and
            // now holds the TimeoutSendListener when the send manager's sendMsg runs.
            Utils.invokeMethod(send);
        }
    }

    /**
     * 发送消息
     *
     * @param userId
     * @param toUserId
     * @param content
     * @param messageListener
     */
    public void sendMsg(long userId, long toUserId, String content, final OnSendMsgResultListener messageListener) {
        // Every request method below follows this pattern. With a null listener, addCall, errCall and removeCall
        // stay null, and the request is still sent but nobody hears the result.
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (messageListener != null) {
                // Keyed by the sender's userId. The matching unregister in removeCall uses the same id.
                addCall = createCall(messageCallBackManager, "registerOnSendMsgResultListener", userId, messageListener);
                errCall = createCall(messageListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnSendMsgResultListener", userId);
            }

            // The trailing -1 is the slot sendInternal overwrites. The 0 goes through unchanged
            // and fills the same position that sendGroupMsg uses for type.
            MethodCall send = createCall(clientSendManager, "sendMsg", userId, toUserId, content, 0, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            // Reached for reflective failures and for sendInternal's missing-manager exception.
            // The listener receives the exception message, which can be null.
            Logger.log("发送消息失败!!:" + e.getMessage());
            if (messageListener != null) {
                messageListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 发送组消息
     *
     * @param userId
     * @param toUserId
     * @param content
     * @param type
     * @param messageListener
     */
    public void sendGroupMsg(long userId, long toUserId, String content, int type, final OnSendMsgResultListener messageListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (messageListener != null) {
                // Registered under userId, the same key sendMsg and sendFileMsg use. A group send
                // and a personal send from one user that are in flight together share a
                // registration key.
                addCall = createCall(messageCallBackManager, "registerOnSendMsgResultListener", userId, messageListener);
                errCall = createCall(messageListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnSendMsgResultListener", userId);
            }
            // type is passed in the position where sendMsg always passes 0.
            MethodCall send = createCall(clientSendManager, "sendGroupMsg", userId, toUserId, content, type, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("发送组消息失败!!:" + e.getMessage());
            if (messageListener != null) {
                messageListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 创建组
     *
     * @param groupType
     * @param groupIcon
     * @param onGroupCreateListener
     */
    public void createGroup(int groupType, String groupIcon, final OnGroupCreateListener onGroupCreateListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (onGroupCreateListener != null) {
                // No group id exists before creation, so registration and unregistration are keyed
                // by the listener object itself.
                addCall = createCall(messageCallBackManager, "registerOnGroupCreateListener", onGroupCreateListener);
                errCall = createCall(onGroupCreateListener, "onCreateFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGroupCreateListener", onGroupCreateListener);
            }

            MethodCall send = createCall(clientSendManager, "createGroup", groupType, groupIcon, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("创建一个组失败!!:" + e.getMessage());
            if (onGroupCreateListener != null) {
                onGroupCreateListener.onCreateFailed(e.getMessage());
            }
        }
    }

    /**
     * 邀请用户加入讨论组
     *
     * @param groupid
     * @param userIds
     * @param groupInviteListener
     */
    public void groupInvite(long groupid, long[] userIds, final CallBack groupInviteListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (groupInviteListener != null) {
                // Keyed by groupid, so concurrent invites into one group share a registration key.
                addCall = createCall(messageCallBackManager, "registerOnGroupInviteListener", groupid, groupInviteListener);
                errCall = createCall(groupInviteListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGroupInviteListener", groupid);
            }

            // userIds keeps its position at index 1. Only index 2, the placeholder, is replaced by
            // sendInternal.
            MethodCall send = createCall(clientSendManager, "groupInvite", groupid, userIds, -1);
            send(addCall, send, errCall, removeCall);


        } catch (Exception e) {
            Logger.log("邀请用户加入讨论组失败!!:" + e.getMessage());
            if (groupInviteListener != null) {
                groupInviteListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 查询一个组的信息
     *
     * @param groupid
     * @param groupExistListener
     * @param httpMathodName
     */
    public void selectGroupInfoById(long groupid, String httpMathodName, final OnGetGroupInfoListener groupExistListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (groupExistListener != null) {
                addCall = createCall(messageCallBackManager, "registerOnGetGroupInfoListener", groupid, groupExistListener);
                errCall = createCall(groupExistListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGetGroupInfoListener", groupid);
            }

            // httpMathodName is forwarded unchanged as the second argument of the send manager's
            // sendGetGroupInfo.
            MethodCall send = createCall(clientSendManager, "sendGetGroupInfo", groupid, httpMathodName, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("查询一个组的信息失败!!:" + e.getMessage());
            if (groupExistListener != null) {
                groupExistListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 更改组头像
     *
     * @param groupId
     * @param userHead
     * @param updateHeadListener
     */
    public void groupUpdateHead(long groupId, byte[] userHead, final CallBack updateHeadListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (updateHeadListener != null) {
                // Keyed by groupId, like the other group requests except createGroup.
                addCall = createCall(messageCallBackManager, "registerOnGroupUpdateHeadListener", groupId, updateHeadListener);
                errCall = createCall(updateHeadListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGroupUpdateHeadListener", groupId);
            }

            // The image bytes are sent with the default 12000 timeout, not the 24000 used for file
            // sends.
            MethodCall send = createCall(clientSendManager, "groupUpdateHead", groupId, userHead, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("更改组头像失败!!:" + e.getMessage());
            if (updateHeadListener != null) {
                updateHeadListener.onFailed(e.getMessage());
            }
        }

    }

    /**
     * 发送组文件消息
     *
     * @param groupId
     * @param userId
     * @param filePath
     * @param type
     * @param messageListener
     */
    public void sendGroupFileMsg(long groupId, long userId, String filePath, int type, final OnSendMsgResultListener messageListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (messageListener != null) {
                // Registered under groupId, while sendFileMsg uses the same register method with
                // the sender's userId. A groupId equal to a userId would land on the same key.
                addCall = createCall(messageCallBackManager, "registerOnSendMsgResultListener", groupId, messageListener);
                errCall = createCall(messageListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnSendMsgResultListener", groupId);
            }

            MethodCall send = createCall(clientSendManager, "sendGroupFileMsg", groupId, userId, filePath, type, -1);
            // Uses the longer 24000 timeout, as sendFileMsg does.
            sendWithTimeout(addCall, send, errCall, removeCall, 24000);

        } catch (Exception e) {
            Logger.log("发送组文件消息失败!!:" + e.getMessage());
            if (messageListener != null) {
                messageListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取用户自己的组信息
     *
     * @param userId
     * @param groupInfosListener
     */
    public void selectGroupInfos(String userId, final OnGetGroupInfosListener groupInfosListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (groupInfosListener != null) {
                addCall = createCall(messageCallBackManager, "registerOnGetGroupInfosListener", groupInfosListener);
                errCall = createCall(groupInfosListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGetGroupInfosListener", groupInfosListener);
            }

            // userId is a String here, unlike the long ids in the other requests. It sits at index
            // 0 and the placeholder at index 1.
            MethodCall send = createCall(clientSendManager, "sendGetGroupInfos", userId, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("查询用户所有组的信息失败!!:" + e.getMessage());
            if (groupInfosListener != null) {
                groupInfosListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取登录用户名
     *
     * @return
     */
    public long getLoginName() {
        // Returns 0 before any login, since the field keeps its default until login sets it.
        return this.loginName;
    }

    /**
     * 来自任意用户的个人消息
     *
     * @param onMessageListener
     */
    public boolean registerOnMessageListener(OnMessageListener onMessageListener) {
        // Unlike most register methods here, this one also requires a logged-in connection.
        // Example: called before login, checkClientConnect is false, so the listener is not
        // registered and false is returned.
        if (checkClientConnect()) {
            if (messageCallBackManager != null)
                messageCallBackManager.registerOnMessageListener(onMessageListener);
            else {
                return false;
            }
        } else {
            return false;
        }
        // Reached only when the manager was present and the registration call was made.
        return true;
    }

    /**
     * 来自好友的个人消息
     *
     * @param onFriendMessageListener
     */
    public void registerOnFriendMessageListener(OnFriendMessageListener onFriendMessageListener) {
        // No connection check, so this can run before login. With a null manager the listener is
        // dropped without any signal to the caller.
        if (messageCallBackManager != null)
            messageCallBackManager.registerOnFriendMessageListener(onFriendMessageListener);
    }

    /**
     * 来自组的消息
     *
     * @param onGroupUpdateMessageListener
     */
    public void registerOnGroupUpdateMessageListener(OnGroupUpdateMessageListener onGroupUpdateMessageListener) {
        if (messageCallBackManager != null)
            messageCallBackManager.registerOnGroupUpdateMessageListener(onGroupUpdateMessageListener);
    }

    /**
     * 来自任意文件消息
     *
     * @param onFileMessageListener
     * @return
     */
    public boolean registerOnFileMessageListener(OnFileMessageListener onFileMessageListener) {
        // Same gate and return rule as registerOnMessageListener. Before login or after reset it
        // returns false and registers nothing.
        if (checkClientConnect()) {
            if (messageCallBackManager != null)
                messageCallBackManager.registerOnFileMessageListener(onFileMessageListener);
            else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 系统消息
     *
     * @param systemMessageListener
     */
    public void registerOnSystemMessageListener(OnSystemMessageListener systemMessageListener) {
        // Like registerOnFriendMessageListener, this works without a connection and does nothing
        // when the manager is null.
        if (messageCallBackManager != null)
            messageCallBackManager.registerOnSystemMessageListener(systemMessageListener);
    }

    /**
     * 用户状态改变消息
     *
     * @param onNewDynamicStateMessageListener
     */
    public void registerOnNewDynamicStateMessageListener(OnNewDynamicStateMessageListener onNewDynamicStateMessageListener) {
        // Has no return value, so callers cannot tell whether the listener was stored.
        if (messageCallBackManager != null)
            messageCallBackManager.registerOnNewDynamicStateMessageListener(onNewDynamicStateMessageListener);
    }

    /**
     * 邀请好友
     *
     * @param userId
     * @param toUserId
     * @param content
     * @param type
     * @param callBack
     */
    public void inViteFriend(long userId, long toUserId, String content, int type, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Keyed by toUserId, the invitee, not by the sender's userId.
                addCall = createCall(messageCallBackManager, "registerOnInviteFriendListener", toUserId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnInviteFriendListener", toUserId);
            }

            // Arguments in order: userId, toUserId, content, type, placeholder. The placeholder is
            // at index 4.
            MethodCall send = createCall(clientSendManager, "inviteFriend", userId, toUserId, content, type, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("邀请好友失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }


    }

    /**
     * 拒绝添加好友
     *
     * @param userId
     * @param toUserId
     * @param type
     * @param callBack
     */
    public void reFuseFriend(long userId, long toUserId, int type, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Keyed by toUserId like the invite, so a refusal and an invite aimed at the same
                // user share a key value, though they use different register methods.
                addCall = createCall(messageCallBackManager, "registerOnRefuseFriendListener", toUserId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnRefuseFriendListener", toUserId);
            }

            // Four arguments, with the placeholder at index 3.
            MethodCall send = createCall(clientSendManager, "reFuseFriend", userId, toUserId, type, -1);
            send(addCall, send, errCall, removeCall);


        } catch (Exception e) {
            Logger.log("添加好友失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }

    }


    /**
     * 查询用户的关系链结构
     *
     * @param userId
     * @param type
     * @param selectUserAllFriendsListener
     */
    public void selectUserAllFriends(long userId, int type, final OnGetUserAllFriendsListener selectUserAllFriendsListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (selectUserAllFriendsListener != null) {
                // Keyed by the listener object, so reusing one listener for several lookups maps
                // them to one registration.
                addCall = createCall(messageCallBackManager, "registerOnSelectAllFriendsListener", selectUserAllFriendsListener);
                errCall = createCall(selectUserAllFriendsListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnSelectAllFriendsListener", selectUserAllFriendsListener);
            }

            MethodCall send = createCall(clientSendManager, "selectUserAllFriends", userId, type, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("查询用户的关系链结构 好友 黑名单 好友分组信息失败!!:" + e.getMessage());
            if (selectUserAllFriendsListener != null) {
                selectUserAllFriendsListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 发送个人文件消息
     *
     * @param userId
     * @param toUserId
     * @param filePath
     * @param messageListener
     */
    public void sendFileMsg(long userId, long toUserId, String filePath, final OnSendMsgResultListener messageListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (messageListener != null) {
                // Keyed by the sender's userId, the same key sendMsg registers under.
                addCall = createCall(messageCallBackManager, "registerOnSendMsgResultListener", userId, messageListener);
                errCall = createCall(messageListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnSendMsgResultListener", userId);
            }

            MethodCall send = createCall(clientSendManager, "sendFileMsg", userId, toUserId, filePath, 0, -1);
            // 24000 ms, twice the default, is passed straight to the timeout listener.
            sendWithTimeout(addCall, send, errCall, removeCall, 24000);

        } catch (Exception e) {
            Logger.log("发送组消息失败!!:" + e.getMessage());
            if (messageListener != null) {
                messageListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 删除好友
     *
     * @param userId
     * @param toUserId
     * @param type
     * @param callBack
     */
    public void deleteFriend(long userId, long toUserId, int type, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Keyed by toUserId, the friend being removed.
                addCall = createCall(messageCallBackManager, "registerOnDeleteFriendListeners", toUserId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnDeleteFriendListeners", toUserId);
            }

            MethodCall send = createCall(clientSendManager, "deleteFriend", userId, toUserId, type, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("删除好友失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 删除黑名单中好友
     *
     * @param userId
     * @param toUserId
     * @param type
     * @param callBack
     */
    public void deleteFriendFromBlackList(long userId, long toUserId, int type, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Keyed by the listener object, unlike deleteFriend, which keys by toUserId.
                addCall = createCall(messageCallBackManager, "registerOnDeleteFriendFromBlackListListeners", callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnDeleteFriendFromBlackListListeners", callBack);
            }

            MethodCall send = createCall(clientSendManager, "deleteFriendFromBlackList", userId, toUserId, type, -1);
            send(addCall, send, errCall, removeCall);


        } catch (Exception e) {
            Logger.log("删除黑名单中好友失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 添加好友到黑名单
     *
     * @param userId
     * @param toUserId
     * @param type
     * @param callBack
     */
    public void addFriendToBlackList(long userId, long toUserId, int type, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Also keyed by the listener object rather than by toUserId.
                addCall = createCall(messageCallBackManager, "registerOnAddFriendToBlackListListeners", callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnAddFriendToBlackListListeners", callBack);
            }

            MethodCall send = createCall(clientSendManager, "addFriendToBlackList", userId, toUserId, type, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("添加好友到黑名单失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 添加好友
     *
     * @param userId
     * @param toUserId
     * @param type
     * @param callBack
     */
    public void addFriend(long userId, long toUserId, int type, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Keyed by toUserId, like deleteFriend and inViteFriend.
                addCall = createCall(messageCallBackManager, "registerOnAddFriendListeners", toUserId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnAddFriendListeners", toUserId);
            }

            MethodCall send = createCall(clientSendManager, "addFriend", userId, toUserId, type, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {

            Logger.log("添加好友失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 更改组名称
     *
     * @param groupId
     * @param groupName
     * @param callBack
     */
    public void groupRename(long groupId, String groupName, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                // Keyed by groupId. Concurrent renames of one group share a key.
                addCall = createCall(messageCallBackManager, "registerOnGroupReNameListener", groupId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGroupReNameListener", groupId);
            }

            MethodCall send = createCall(clientSendManager, "groupRename", groupId, groupName, -1);
            send(addCall, send, errCall, removeCall);


        } catch (Exception e) {
            Logger.log("组重命名失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 组踢人
     *
     * @param groupId
     * @param userIds
     * @param callBack
     */
    public void groupkickUser(long groupId, long[] userIds, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                addCall = createCall(messageCallBackManager, "registerOnGroupKickUserListener", groupId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGroupKickUserListener", groupId);
            }

            // The send method name groupKickUser differs in case from this method's name. The
            // string must match the send manager's method exactly, because it is looked up by
            // name.
            MethodCall send = createCall(clientSendManager, "groupKickUser", groupId, userIds, -1);
            send(addCall, send, errCall, removeCall);


        } catch (Exception e) {
            Logger.log("组踢人失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 加入指定的组
     *
     * @param groupId
     * @param callBack
     */
    public void joinGroup(long groupId, final CallBack callBack) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (callBack != null) {
                addCall = createCall(messageCallBackManager, "registerOnJoinListener", groupId, callBack);
                errCall = createCall(callBack, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnJoinListener", groupId);
            }

            // Only groupId and the placeholder, so args has length 2 and index 1 is the one
            // replaced.
            MethodCall send = createCall(clientSendManager, "joinGroup", groupId, -1);
            send(addCall, send, errCall, removeCall);


        } catch (Exception e) {
            Logger.log("加入指定的组失败!!:" + e.getMessage());
            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 退出组
     *
     * @param groupId
     * @param exitGroupListener
     */
    public void exitGroup(long groupId, final CallBack exitGroupListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (exitGroupListener != null) {
                // Keyed by groupId, the same key value joinGroup uses, though under a different
                // register method.
                addCall = createCall(messageCallBackManager, "registerOnExitGroupListener", groupId, exitGroupListener);
                errCall = createCall(exitGroupListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnExitGroupListener", groupId);
            }

            MethodCall send = createCall(clientSendManager, "exitGroup", groupId, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("退出组失败!!:" + e.getMessage());
            if (exitGroupListener != null) {
                exitGroupListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取全平台用户
     *
     * @param getAllFriendListListener
     */
    public void getAllFriendList(long userId,
                                 final OnGetRankAndFriendListListener getAllFriendListListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (getAllFriendListListener != null) {
                // Keyed by the listener object. The unregister name differs from the register
                // name, and both must exist on the callback manager.
                addCall = createCall(messageCallBackManager, "registerOnGetAllFriendListListeners", getAllFriendListListener);
                errCall = createCall(getAllFriendListListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGetAllAndFriendListListeners", getAllFriendListListener);
            }

            // The middle argument is fixed here, while getOneGameFriendList passes gameCode in
            // that position of a different send method.
            MethodCall send = createCall(clientSendManager, "getAllFriendList", userId, "", -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("获取全平台玩家!!:" + e.getMessage());
            if (getAllFriendListListener != null) {
                getAllFriendListListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取同游戏用户
     *
     * @param gameCode
     * @param getOneGameFriendListListener
     */
    public void getOneGameFriendList(long userId, String gameCode,
                                     final OnGetRankAndFriendListListener getOneGameFriendListListener) {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (getOneGameFriendListListener != null) {
                addCall = createCall(messageCallBackManager, "registerOnGetOneGameFrdListListeners", getOneGameFriendListListener);
                errCall = createCall(getOneGameFriendListListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGetOneGameFrdListListeners", getOneGameFriendListListener);
            }

            // gameCode is forwarded unchanged; the placeholder is at index 2.
            MethodCall send = createCall(clientSendManager, "getOneGameFriendList", userId, gameCode, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("获取同游戏玩家!!:" + e.getMessage());
            if (getOneGameFriendListListener != null) {
                getOneGameFriendListListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取全服排行
     *
     * @param gameCode
     * @param getGameRankListListener
     */
    public void getGameRankList(long userId, String gameCode,
                                String userData,
                                final OnGetRankAndFriendListListener getGameRankListListener)

    {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (getGameRankListListener != null) {
                addCall = createCall(messageCallBackManager, "registerOnGetGameRankListListeners", getGameRankListListener);
                errCall = createCall(getGameRankListListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGetGameRankListListeners", getGameRankListListener);
            }

            // Four slots: userId, gameCode, userData and the placeholder at index 3. This uses the
            // default 12000 timeout.
            MethodCall send = createCall(clientSendManager, "getGameRankList", userId, gameCode, userData, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("获取全服排行!!:" + e.getMessage());
            if (getGameRankListListener != null) {
                getGameRankListListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取好友排行
     *
     * @param gameCode
     * @param getFriendRankListListener
     */
    public void getFriendRankList(long userId, String gameCode,
                                  String userData,
                                  final OnGetRankAndFriendListListener getFriendRankListListener)
    {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (getFriendRankListListener != null) {
                // Keyed by the listener object, like the other list and rank requests.
                addCall = createCall(messageCallBackManager, "registerOnGetFriendRankListListeners", getFriendRankListListener);
                errCall = createCall(getFriendRankListListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnGetFriendRankListListeners", getFriendRankListListener);
            }

            MethodCall send = createCall(clientSendManager, "getFriendRankList", userId, gameCode, userData, -1);
            // Uses the longer 24000 timeout, unlike getGameRankList.
            sendWithTimeout(addCall, send, errCall, removeCall, 24000);

        } catch (Exception e) {
            Logger.log("获取好友排行失败!!:" + e.getMessage());
            if (getFriendRankListListener != null) {
                getFriendRankListListener.onFailed(e.getMessage());
            }
        }

    }

    /**
     * 更新用户游戏数据
     *
     * @param userGameDetailData
     * @param updateUserGameDataListListener
     */
    public void updateUserGameData(final UserGameDetailData userGameDetailData,
                                   final CallBack updateUserGameDataListListener)
    {
        MethodCall addCall = null;
        MethodCall removeCall = null;
        MethodCall errCall = null;
        try {
            if (updateUserGameDataListListener != null) {
                addCall = createCall(messageCallBackManager, "registerOnUpdateUserGameDataListListeners", updateUserGameDataListListener);
                errCall = createCall(updateUserGameDataListListener, "onFailed", "");
                removeCall = createCall(messageCallBackManager, "unRegisterOnUpdateUserGameDataListListeners", updateUserGameDataListListener);
            }

            // Only the data object and the placeholder, so index 1 is replaced. The data object is
            // passed as given.
            MethodCall send = createCall(clientSendManager, "updateUserGameData", userGameDetailData, -1);
            send(addCall, send, errCall, removeCall);

        } catch (Exception e) {
            Logger.log("更新用户游戏数据失败!!:" + e.getMessage());
            if (updateUserGameDataListListener != null) {
                updateUserGameDataListListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 动态变更通知
     *
     * @param onNewDynamicStateMessageListener
     */
    public void unRegisterOnNewDynamicStateMessageListener(OnNewDynamicStateMessageListener onNewDynamicStateMessageListener) {
        // Does nothing once reset has nulled the manager.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnNewDynamicStateMessageListener(onNewDynamicStateMessageListener);
    }

    /**
     * 来自任意用户的个人消息监听
     *
     * @param onMessageListener
     */
    public void unRegisterOnMessageListener(OnMessageListener onMessageListener) {
        // Pairs with registerOnMessageListener but has no connection check, so it works after a
        // disconnect as long as the manager is present.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnMessageListener(onMessageListener);
    }

    /**
     * 来自任意文件消息监听
     *
     * @param onFileMessageListener
     */
    public void unRegisterOnFileMessageListener(OnFileMessageListener onFileMessageListener) {
        // Pairs with registerOnFileMessageListener and, like it, depends on the manager being
        // present.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnFileMessageListener(onFileMessageListener);
    }

    /**
     * 来自好友消息监听
     *
     * @param onFriendMessageListener
     */
    public void unRegisterOnFriendMessageListener(OnFriendMessageListener onFriendMessageListener) {
        // Does nothing once reset has nulled the manager.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnFriendMessageListener(onFriendMessageListener);
    }

    /**
     * 个人邀请消息监听
     *
     * @param onInviteMessageListener
     */
    public void unRegisterOnInviteMessageListener(OnInviteMessageListener onInviteMessageListener) {
        // Removes a listener added by registerOnInviteMessageListener. It does nothing once the
        // manager is null.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnInviteMessageListener(onInviteMessageListener);
    }

    /**
     * 系统消息监听去除
     *
     * @param systemMessageListener
     */
    public void unRegisterOnSystemMessageListener(OnSystemMessageListener systemMessageListener) {
        // Does nothing once reset has nulled the manager.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnSystemMessageListener(systemMessageListener);
    }

    /**
     * 注销断开连接监听
     *
     * @param disConnectionListener
     */
    public void unRegisterOnDisConnectionListener(OnDisConnectionListener disConnectionListener) {
        // Does nothing once reset has nulled the manager.
        if (messageCallBackManager != null) {
            messageCallBackManager.unRegisterOnDisConnectionListener(disConnectionListener);
        }
    }

    public void unRegisterOnGroupUpdateMessageListener(OnGroupUpdateMessageListener onGroupUpdateMessageListener) {
        // Pairs with registerOnGroupUpdateMessageListener and does nothing once the manager is
        // null.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnGroupUpdateMessageListener(onGroupUpdateMessageListener);
    }

    /**
     * 注册断开连接监听
     *
     * @param disConnectionListener
     */
    public void registerOnDisConnectionListener(OnDisConnectionListener disConnectionListener) {
        // Works before login. After reset nulls the manager, this does nothing until a new manager
        // is set.
        if (messageCallBackManager != null) {
            messageCallBackManager.registerOnDisConnectionListener(disConnectionListener);
        }
    }

    /**
     * 设置日志开关
     *
     * @param debug
     */
    public static void setDebugLog(boolean debug) {
        // Static and global, so it switches logging for every instance at once.
        AppConstants.debugLog = debug;
    }

    /**
     * 设置缓存路径
     *
     * @param cachePath
     */
    public void setCachePath(String cachePath) {
        // An instance method writing a static value, so it changes the cache path for all
        // instances.
        AppConstants.cachePath = cachePath;
    }

    /**
     * 被移动到某组
     *
     * @param onGroupMoveMessageListener
     */
    public void registerOnGroupMoveMessageListener(OnGroupMoveMessageListener onGroupMoveMessageListener) {
        // Works without a connection and does nothing when the manager is null.
        if (messageCallBackManager != null)
            messageCallBackManager.registerOnGroupMoveMessageListener(onGroupMoveMessageListener);
    }

    /**
     * 被移动到某组
     *
     * @param onGroupMoveMessageListener
     */
    public void unRegisterOnGroupMoveMessageListener(OnGroupMoveMessageListener onGroupMoveMessageListener) {
        // Pairs with registerOnGroupMoveMessageListener and does nothing once the manager is null.
        if (messageCallBackManager != null)
            messageCallBackManager.unRegisterOnGroupMoveMessageListener(onGroupMoveMessageListener);
    }

    /**
     * 组邀请消息监听
     *
     * @param onInviteMessageListener
     */
    public void registerOnInviteMessageListener(OnInviteMessageListener onInviteMessageListener) {
        // Works without a connection, and returns nothing to show whether the listener was stored.
        if (messageCallBackManager != null)
            messageCallBackManager.registerOnInviteMessageListener(onInviteMessageListener);
    }

    /**
     * 设置是否为调试
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        // Writes the host and port that login reads at connect time, so it only affects logins
        // started after it runs. A later setServerHostPort overrides both values.
        AppConstants.debug = debug;
        if (debug) {
            AppConstants.host = "10.0.1.10";
            // The debug branch uses a fixed host together with AppConstants.debugPort.
            AppConstants.port = AppConstants.debugPort;
        } else {
            AppConstants.host = AppConstants.releaseHost;
            AppConstants.port = AppConstants.releasePort;
        }
    }

    /**
     * 构造
     */
    public ChatManager() {
    }

    /**
     * 服务器地址设置host port
     */
    public void setServerHostPort(String host, int port) {
        // Whichever of this and setDebug runs last decides where the next login connects. A client
        // that is already connected is not affected.
        AppConstants.host = host;
        AppConstants.port = port;
    }

    /**
     * 第一步链接服务器
     *
     * @param imei
     * @param model
     * @param brand
     * @param userId
     * @param nickName
     * @param userPhoto
     * @param userPass
     * @param loginCookie
     * @param onLoginListener
     */
    public void login(String imei, String model, String brand,
                      long userId, String nickName, String userPhoto, String userPass, byte[] loginCookie,
                      final OnLoginListener onLoginListener) {

        // 0.是否当前设备已经登录过 不能重复登录
        if (client != null && client.isAvailable()) {
            // The current isAvailable result is passed along with the message. onLoginListener is
            // called here without a null check.
            onLoginListener.onLoginFailed("帐号已在别处登录!!", client.isAvailable());
        } else {
            // 1.判断当前的是否已经连接服务器
            if (!checkClientConnect()) {
                // A new client is made whenever the manager is not both connected and logged in.
                // The existing client is kept only when it is connected with loggedIn true but
                // isAvailable returned false.
                client = new SocketClient();
            }
            Logger.log("ime:[" + imei + "] 机型:[" + model + "] 品牌:[" + brand + "]");
            // Cleared before connecting, so checkClientConnect stays false and requests report
            // failure until something sets the flag again.
            loggedIn = false;
            // Stored before connect, so getLoginName and getLoginCookie return this attempt's
            // values even if the connection fails.
            this.loginName = userId;
            this.loginCookie = loginCookie;
            // 2.链接服务器
            client.connect(AppConstants.host, AppConstants.port, new LoginConnectionListener(this, userId, onLoginListener, imei, model, brand, nickName, userPhoto, userPass, loginCookie));
        }

    }

    /**
     * 获取登录的密钥
     *
     * @return
     */
    public byte[] getLoginCookie() {
        // Returns the array stored by the last login, or null if login has never run.
        return loginCookie;
    }

    /**
     * 当前类型的设置
     */
    public void setIDTYPE(IDTYPE type) {
        // Writes the static field, so the value is shared by every ChatManager.
        ChatManager.idType = type;
    }

    /**
     * 释放资源
     */
    public void reset() {
        if (client != null) {
            // Disconnects before dropping the reference, so the next login finds a null client and
            // builds a new SocketClient.
            client.disConnect();
            client = null;
        }
        loggedIn = false;
        clientSendManager = null;
        // After this, request methods fail at sendInternal's manager check and register or
        // unregister calls do nothing. loginName and loginCookie keep their values.
        messageCallBackManager = null;
    }

}
