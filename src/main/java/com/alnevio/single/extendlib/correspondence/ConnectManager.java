/*
 * Keeps one shared chat connection for the signed-in SDK user. It builds a ChatManager, logs in
 * with the session user's id and password, and receives login, disconnect and friend-relation
 * events through the listener interfaces it implements. Each event becomes a Runnable posted on
 * the main-thread Handler, so listeners and callbacks run on the UI thread. Friend invite, accept
 * and refuse messages live in an in-memory list loaded from MessageSqLiteHelper; an entry moves to
 * the front whenever it is updated. While the connection is not marked disconnected, a
 * ConnectionKeeper thread keeps calling connect(); reset() tears everything down and clears the
 * singleton.
 */
package com.alnevio.single.extendlib.correspondence;

import ZXIN.IDTYPE;
import ZXIN.RelationInfoMsg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.interfaces.OnFriendMessageListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.interfaces.OnGetRankCallBack;
import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.database.MessageSqLiteHelper;
import com.alnevio.single.domain.Message;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.domain.TimestampFlag;
import com.alnevio.single.listener.CloseListener;
import com.alnevio.single.listener.ConnectListener;
import com.alnevio.single.listener.MessageListener;
import com.alnevio.single.listener.NetworkListener;
import com.alnevio.single.listener.RankListener;
import com.alnevio.single.listener.ReconnectListener;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.type.MessageType;
import com.alnevio.single.util.AppUtils;
import com.alnevio.single.util.DebugLog;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConnectManager implements OnLoginListener, OnFriendMessageListener, OnDisConnectionListener {

    /**
     * Session singleton read for the user, product id and SDK version, and holding the two
     * TimestampFlag lists that updateFriendState edits.
     */
    SdkSession sdkContext;
    /**
     * Plain list without a lock, unlike the wrapped lists built in the constructor.
     */
    ArrayList closeListeners;
    /**
     * Synchronized list; add and remove also lock on it, so the contains-then-add check is atomic.
     */
    List connectListeners;
    ArrayList messageListeners;
    /**
     * Replaced in init by a handler on the context's main looper; every notifier Runnable is
     * posted here.
     */
    Handler mainHandler;
    List rankListeners;
    List networkListeners;
    /**
     * Volatile for the double-checked locking in getInstance; reset sets it back to null so the
     * next getInstance builds a new manager.
     */
    private static volatile ConnectManager instance;
    MessageSqLiteHelper messageDb;
    protected ChatManager chatManager;
    private ConnectionKeeper connectionKeeper;
    /**
     * Refreshed from the session user in init, loadLocalData and connect.
     */
    int userId;
    /**
     * Set after the first loadLocalData call, so connect reads stored messages only once per
     * instance.
     */
    private boolean dataLoaded;
    /**
     * Set by setConnecting and cleared by postLoginState and onDisconnect; connect does nothing
     * while it is true.
     */
    boolean connecting;
    /**
     * Set by onDisconnect and onLoginFailed; while true, connect and startKeeper only notify close
     * listeners. resetChatManager clears it.
     */
    private boolean disconnected;
    ArrayList reconnectListeners;
    /**
     * Friend-relation messages; the most recently updated one is at the front.
     */
    private LinkedList messages;
    /**
     * Loaded from the database, raised by one for each incoming friend event, and zeroed by
     * clearUnread.
     */
    private int unreadCount;
    private Context context;
    /**
     * Cleared at every login attempt in connect.
     */
    private Map rankCache;

    /**
     * Collections and flags are built before init runs, because init may call reset, which clears
     * messages and so needs the list to exist.
     */
    private ConnectManager(Context context) {
        this.reconnectListeners = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.connectListeners = Collections
                .synchronizedList(new ArrayList());
        this.rankListeners = Collections
                .synchronizedList(new ArrayList());
        this.dataLoaded = false;
        this.connecting = false;
        this.messageListeners = new ArrayList();
        this.messages = new LinkedList();
        this.networkListeners = Collections
                .synchronizedList(new ArrayList());
        this.disconnected = false;
        this.rankCache = Collections.synchronizedMap(new HashMap());
        this.unreadCount = 0;
        this.closeListeners = new ArrayList();
        this.context = context;
        init(context);
    }

    /**
     * Lazy creation that takes its context from SdkSession, read inside the lock.
     */
    public static ConnectManager getInstance() {
        if (instance == null) {
            synchronized (ConnectManager.class) {
                final Context ctx = SdkSession.getInstance().getContext();
                if (instance == null)
                    instance = new ConnectManager(ctx);
            }
        }
        return instance;
    }

    /**
     * For an existing instance only the context field is replaced; the handler and database helper
     * built in init keep their earlier context.
     */
    public static ConnectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectManager.class) {
                if (instance == null)
                    instance = new ConnectManager(context);
            }
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Finds, in each session list, the first TimestampFlag whose timestamp equals friendId. It
     * removes that entry when remove is true and otherwise sets its enabled flag. For example, an
     * accept event passes remove=true and drops the friend from both lists, while invite and
     * refuse pass false,false and disable the entry.
     */
    void updateFriendState(int friendId, boolean remove,
                                   boolean enabled) {
        Iterator messageIterator = this.sdkContext.getMessageList().iterator();
        TimestampFlag flag;
        while (true) {
            if (!messageIterator.hasNext()) {
                break;
            }
            flag = (TimestampFlag) messageIterator.next();
            if (flag.getTimestamp() != friendId) {
                continue;
            }
            if (remove) {
                messageIterator.remove();
                break;
            }
            flag.setEnabled(enabled);
            break;
        }
        // Handled the same way as the first list; the method returns after the first match or once
        // the list is exhausted.
        Iterator otherIterator = this.sdkContext.getOtherList().iterator();
        while (true) {
            if (!otherIterator.hasNext()) {
                return;
            }
            flag = (TimestampFlag) otherIterator.next();
            if (flag.getTimestamp() != friendId) {
                continue;
            }
            if (remove) {
                otherIterator.remove();
                break;
            }
            flag.setEnabled(enabled);
            break;
        }
    }

    /**
     * Matches on sender, the FRIEND_INVITE message type and the invite subtype code stored in
     * reservedInt, so an invite, an accept and a refuse from one user are three separate entries.
     * The result always ends up at the front with its read flag, reserved text and time
     * overwritten.
     */
    final Message findOrCreateFriendInvite(boolean isRead, long msgId, long time,
                                            int fromId, String reserved, FriendInviteType inviteType) {
        Message message = null;
        Iterator iterator = this.messages.iterator();
        while (iterator.hasNext()) {
            Message candidate = (Message) iterator.next();
            if ((fromId == candidate.getFromUserId()) && (candidate.getMessageType() == MessageType.FRIEND_INVITE) && (inviteType.getCode() == candidate.getReservedInt())) {
                message = candidate;
                break;
            }
        }
        if (message == null) {
            // Built with the current clock, but its time is replaced below by the event time.
            message = new Message(MessageType.FRIEND_INVITE, "", isRead, fromId, true, System.currentTimeMillis(), true);
            message.setMsgId(msgId);
            message.setStatus(1);
            message.setReservedInt(inviteType.getCode());
            this.messages.addFirst(message);
        } else {
            // Removing and re-adding moves the entry to the front instead of duplicating it.
            this.messages.remove(message);
            this.messages.addFirst(message);
        }
        message.setRead(isRead);
        message.setReserved(reserved);
        message.setTime(time);
        return message;
    }

    /**
     * Without a context, or without a session user whose id is positive, the manager is torn down
     * through reset and resetApp; a ChatManager is created only for a valid user.
     */
    private void init(Context context) {
        this.sdkContext = SdkSession.getInstance();
        this.context = context;
        if (this.context == null) {
            reset();
            AppUtils.resetApp(this.context, true);
        } else {
            this.mainHandler = new Handler(this.context.getMainLooper());
            this.messageDb = new MessageSqLiteHelper(this.context);
            if ((sdkContext.getUser() == null)
                    || (sdkContext.getUser().getSdkUserId() <= 0)) {
                reset();
                AppUtils.resetApp(this.context, true);
                Toast.makeText(this.context,
                        LocalizedStrings.getString("init_socia_data_err"),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (sdkContext.getUser() != null)
                    this.userId = SdkSession.getInstance()
                            .getUser().getSdkUserId();
                resetChatManager();
            }
        }
    }

    /**
     * Delivers the message to message listeners on the main thread.
     */
    void notifyMessage(Message message) {
        this.mainHandler.post(new MessageListenersNotifier(this,
                message));
    }

    /**
     * The flag is cleared before posting, so a listener reacting to the result already sees
     * connecting as false.
     */
    void postLoginState(boolean success) {
        this.connecting = false;
        mainHandler.post(new StatusChangeNotifier(this,
                success));
    }

    /**
     * Replaces the list with the stored invite messages. With no database helper the list stays
     * empty and unreadCount keeps its value, but dataLoaded still becomes true.
     */
    private void loadLocalData() {
        if (SdkSession.getInstance().getUser() != null)
            this.userId = SdkSession.getInstance().getUser()
                    .getSdkUserId();
        this.messages.clear();
        if (this.messageDb != null) {
            this.messages.addAll(this.messageDb.getInviteMessages());
            this.unreadCount = this.messageDb.countUnreadInvites();
        }
        this.dataLoaded = true;
    }

    private void notifyClosed() {
        this.mainHandler.post(new CloseListenersNotifier(
                this));
    }

    /**
     * The flag is set before posting, so status listeners observe the connecting state.
     */
    private void setConnecting() {
        this.connecting = true;
        this.mainHandler.post(new StatusListenersNotifier(this));
    }

    /**
     * Submission runs on a background SoloScoreSubmitThread only when a ChatManager and a valid
     * user exist. Otherwise the callback receives the localized init error synchronously on the
     * caller's thread; with a null callback the failure goes unreported.
     */
    private void submitScoreInternal(String sdkVersion, long score,
                                     boolean manual, CallBack callBack) {
        DebugLog.logDebug("调用了提交分数");
        SdkUser user = SdkSession.getInstance().getUser();
        if ((this.chatManager != null) && (user != null) && (user.getSdkUserId() > 0)) {
            new SoloScoreSubmitThread(this, manual, sdkVersion, score, callBack).start();
            return;
        }
        String error = LocalizedStrings.getString("init_socia_data_err");
        if (callBack != null) {
            callBack.onFailed(error);
            return;
        }
    }

    private void submitScore(long score, boolean manual,
                             CallBack callBack) {
        submitScoreInternal(this.sdkContext.getSdkVersion(),
                score, manual, callBack);
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public ChatManager getChatManager() {
        return this.chatManager;
    }

    /**
     * Returns the live list, so later changes made here are visible to the caller.
     */
    public LinkedList getMessages() {
        return this.messages;
    }

    /**
     * Zeroes the in-memory count and marks the stored invites as read.
     */
    public void clearUnread() {
        this.unreadCount = 0;
        if (this.messageDb != null)
            this.messageDb.markInvitesRead();
    }

    /**
     * Sends through the current ChatManager with this user and product id; FriendInviteCallBack
     * receives the groupId along with the caller's callback.
     */
    public void inviteFriend(int groupId, int status, CallBack callBack) {
        this.chatManager.inViteFriend(this.userId, groupId, this.sdkContext
                .getProductId(), status, new FriendInviteCallBack(this, groupId, callBack));
    }

    public void notifyRankListeners(long userId) {
        this.mainHandler.post(new RankListenersNotifier(
                this, userId));
    }

    /**
     * Public submissions are manual; the submission made after login passes manual=false and a
     * score of 0.
     */
    public void submitScore(long score, CallBack callBack) {
        submitScore(score, true, callBack);
    }

    /**
     * Does nothing for a null callback. An exception thrown while issuing the request reaches the
     * callback on the main thread through ExceptionNotifier instead of propagating.
     */
    public void getFriendRank(OnGetRankCallBack callBack) {
        if (callBack != null)
            try {
                this.chatManager.getFriendRankList(this.userId,
                        this.sdkContext.getProductId(), this.sdkContext
                                .getSdkVersion(), new FriendRankCallbackAdapter(
                                this, callBack));
                return;
            } catch (Exception exception) {
                this.mainHandler.post(new ExceptionNotifier(
                        this, callBack, exception));
                return;
            }
    }

    /**
     * Duplicates are ignored; the lock makes the check and the add a single step.
     */
    public void addConnectListener(ConnectListener listener) {
        synchronized (this.connectListeners) {
            if (!connectListeners.contains(listener))
                connectListeners.add(listener);
            return;
        }
    }

    /**
     * Duplicates are ignored; this list is not synchronized.
     */
    public void addReconnectListener(ReconnectListener listener) {
        if (!this.reconnectListeners
                .contains(listener))
            this.reconnectListeners.add(listener);
    }

    public void addNetworkListener(NetworkListener listener) {
        synchronized (this.networkListeners) {
            if (!networkListeners.contains(listener))
                networkListeners.add(listener);
            return;
        }
    }

    public void addRankListener(RankListener listener) {
        synchronized (this.rankListeners) {
            if (!rankListeners.contains(listener))
                rankListeners.add(listener);
            return;
        }
    }

    public void addMessageListener(MessageListener listener) {
        if (!this.messageListeners.contains(listener))
            this.messageListeners.add(listener);
    }

    public void addCloseListener(CloseListener listener) {
        if (!this.closeListeners
                .contains(listener))
            this.closeListeners.add(listener);
    }

    public void notifyConnectionState(boolean state) {
        this.mainHandler.post(new ConnectionStateNotifier(
                this, state));
    }

    /**
     * A null relationMsg is ignored. The sender id passes through its decimal text into parseInt,
     * so it must fit in an int or parseInt throws. The game id becomes the reserved text, the
     * flags become the title, and the friend's session entry is disabled. Both user-info callbacks
     * share one StringBuilder.
     */
    public void addFriendInviteMsg(long msgId, long time,
                                   RelationInfoMsg relationMsg) {
        if (relationMsg != null) {
            this.unreadCount += 1;
            int fromId = Integer
                    .parseInt(String.valueOf(relationMsg.fromId));
            String strGameId = relationMsg.strGameId;
            int flags = relationMsg.flags;
            Message msg = findOrCreateFriendInvite(false,
                    msgId, time, fromId, strGameId, FriendInviteType.FRIEND_INVITE);
            msg.setTitle(String.valueOf(flags));
            updateFriendState(fromId, false, false);
            StringBuilder builder = new StringBuilder();
            UserInfoLoader.loadUserInfo(this.mainHandler, fromId,
                    new InviteMessageCallBack(this, builder,
                            strGameId,
                            new InviteContentCallBack(this, builder, msg),
                            fromId));
        }
    }

    /**
     * Same bookkeeping as an invite, but with empty reserved text, and the friend's entry is
     * removed from both session lists.
     */
    public void addFriendMsgAccepted(long msgId, long time, RelationInfoMsg relationMsg) {
        if (relationMsg != null) {
            this.unreadCount = (1 + this.unreadCount);
            int fromId = Integer.parseInt(String.valueOf(relationMsg.fromId));
            Message msg = findOrCreateFriendInvite(false, msgId,
                    time, fromId, "", FriendInviteType.FRIEND_INVITE_AGREE);
            updateFriendState(fromId, true, true);
            UserInfoLoader.loadUserInfo(this.mainHandler, fromId,
                    new InviteAgreeCallBack(this, msg, fromId));
        }
    }

    /**
     * Same as an accept except that the friend's entry is disabled, not removed.
     */
    public void addFriendMsgRefused(long msgId, long time, RelationInfoMsg relationMsg) {
        if (relationMsg != null) {
            this.unreadCount = (1 + this.unreadCount);
            int fromId = Integer.parseInt(String.valueOf(relationMsg.fromId));
            Message msg = findOrCreateFriendInvite(false, msgId,
                    time, fromId, "", FriendInviteType.FRIEND_INVITE_REFUSE);
            updateFriendState(fromId, false, false);
            UserInfoLoader.loadUserInfo(this.mainHandler, fromId,
                    new InviteRefuseCallBack(this, msg, fromId));
        }
    }

    /**
     * Clears messages, stops the keeper, resets the old ChatManager on its own thread, closes the
     * database and clears the singleton. Listener lists stay with this discarded object.
     */
    public void reset() {
        this.messages.clear();
        stopKeeper();
        ChatManager oldChatManager = this.chatManager;
        new ResetChatThread(this, oldChatManager).start();
        this.chatManager = null;
        if (this.messageDb != null) {
            this.messageDb.close();
            this.messageDb = null;
        }
        instance = null;
        System.gc();
    }

    /**
     * Same shape as getFriendRank; a thrown exception reaches the callback through
     * RankFailureNotifier.
     */
    public void getGameRank(OnGetRankCallBack callBack) {
        if (callBack != null)
            try {
                this.chatManager.getGameRankList(this.userId,
                        this.sdkContext.getProductId(), this.sdkContext
                                .getSdkVersion(), new GameRankCallbackAdapter(
                                this, callBack));
                return;
            } catch (Exception exception) {
                this.mainHandler.post(new RankFailureNotifier(
                        this, callBack, exception));
                return;
            }
    }

    public void removeConnectListener(ConnectListener listener) {
        synchronized (this.connectListeners) {
            this.connectListeners.remove(listener);
            return;
        }
    }

    public void removeReconnectListener(ReconnectListener listener) {
        this.reconnectListeners.remove(listener);
    }

    public void removeNetworkListener(NetworkListener listener) {
        synchronized (this.networkListeners) {
            this.networkListeners.remove(listener);
            return;
        }
    }

    public void removeRankListener(RankListener listener) {
        synchronized (this.rankListeners) {
            this.rankListeners.remove(listener);
            return;
        }
    }

    public void removeMessageListener(MessageListener listener) {
        this.messageListeners.remove(listener);
    }

    public void removeCloseListener(CloseListener listener) {
        this.closeListeners.remove(listener);
    }

    public boolean isConnecting() {
        return this.connecting;
    }

    public boolean isDisconnected() {
        return this.disconnected;
    }

    /**
     * Synchronized together with resetChatManager, so chatManager is not swapped during the
     * checks. A missing ChatManager is created here.
     */
    public synchronized void connect() {
        if (this.chatManager == null)
            resetChatManager();
        // Skipped while an attempt is pending or the client is connected; in the disconnected
        // state close listeners are only notified.
        if ((connecting) || (this.chatManager.checkClientConnect())
                || (disconnected)) {
            if (this.disconnected)
                notifyClosed();
        } else {
            this.connecting = false;
            if (!this.dataLoaded)
                loadLocalData();
            SdkSession session = SdkSession.getInstance();
            SdkUser user = session.getUser();
            // With no user, or a user id of zero or less, nothing happens and no listener is told.
            if (user == null)
                ;
            else {
                this.userId = user.getSdkUserId();
                if (this.userId > 0) {
                    setConnecting();
                    String password = user.getPassword();
                    // Reopens the database if reset closed it, and calls resetUnsentStatus before
                    // each login.
                    this.rankCache.clear();
                    if (messageDb == null)
                        messageDb = new MessageSqLiteHelper(
                                this.context);
                    messageDb.resetUnsentStatus();
                    // Passing this as the listener routes the result to onLoginSuccessed or
                    // onLoginFailed.
                    this.chatManager.login(
                            AppUtils.getDeviceId(this.context), AppUtils
                                    .getDeviceModel(), AppUtils
                                    .getDeviceManufacturer(), this.userId, password,
                            session.getProductId(), session
                                    .getProjectId(), null, this);
                }
            }
        }
    }

    /**
     * Clearing running and interrupting together wakes a sleeping keeper and ends its loop.
     */
    public void stopKeeper() {
        if ((this.connectionKeeper != null)
                && (this.connectionKeeper.isAlive())) {
            this.connectionKeeper.setRunning(false);
            this.connectionKeeper.interrupt();
        }
    }

    /**
     * When marked disconnected this only notifies close listeners. A new keeper starts only if
     * none is alive and running, so repeated calls don't run keepers in parallel.
     */
    public void startKeeper() {
        System.gc();
        if (this.disconnected) {
            notifyClosed();
            return;
        }
        if ((this.connectionKeeper == null)
                || (!this.connectionKeeper.isAlive())
                || (!this.connectionKeeper.isRunning())) {
            this.connectionKeeper = new ConnectionKeeper(this);
            this.connectionKeeper.start();
        }
    }

    /**
     * Clears the disconnected mark and resets the old manager off this thread. The new one is set
     * up with the SDK cache directory, debug off and the IDSOLO id type; its event listeners are
     * registered later, in onLoginSuccessed.
     */
    public synchronized void resetChatManager() {
        this.disconnected = false;
        ChatManager oldChatManager = this.chatManager;
        new ChatManagerResetThread(this, oldChatManager)
                .start();
        this.chatManager = new ChatManager();
        this.chatManager.setCachePath(SdkConfig.sdkRootDir);
        this.chatManager.setDebug(false);
        this.chatManager.setIDTYPE(IDTYPE.IDSOLO);
    }

    public void notifyStateChanged() {
        this.mainHandler.post(new ReconnectListenersNotifier(this));
    }

    /**
     * A true flag is final: close listeners are notified. A false flag hands recovery to the
     * keeper.
     */
    public void onDisconnect(boolean disconnected) {
        this.connecting = false;
        this.disconnected = disconnected;
        if (disconnected)
            notifyClosed();
        else
            startKeeper();
    }

    /**
     * Same split as onDisconnect, then the failed login state is posted.
     */
    public void onLoginFailed(String reason, boolean disconnected) {
        this.disconnected = disconnected;
        if (disconnected)
            notifyClosed();
        else
            startKeeper();
        postLoginState(false);
    }

    /**
     * Submits a score of 0 with manual=false and a ReconnectCallBack, then registers this for
     * friend messages and disconnects on the current ChatManager.
     */
    public void onLoginSuccessed() {
        submitScore(0L, false, new ReconnectCallBack(this));
        this.chatManager.registerOnFriendMessageListener(this);
        this.chatManager.registerOnDisConnectionListener(this);
    }
}
