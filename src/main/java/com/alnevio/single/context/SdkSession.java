/*
 * Keeps process-wide SDK state in one lazily created instance: the current user and activity, the
 * context, ids read from manifest meta-data, cached friend, group and message lists, and a
 * first-run flag from stored preferences. Calling setContext, directly or through setActivity,
 * loads the project and product ids once and then the first-run flag. clear drops per-user data
 * but keeps the context, ids, game info and callbacks.
 */
package com.alnevio.single.context;

import android.app.Activity;
import android.content.Context;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.AppUtils;
import com.alnevio.single.util.GlobalDataManager;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SdkSession {

    private ArrayList friendList;
    private ArrayList groupList;
    private ArrayList messageList;
    private ArrayList otherList;
    private GlobalDataManager prefs;
    private String productId;
    private String projectId;
    private long startTime;
    private long lastUpdate;
    private long friendRank;
    private long serverRank;

    private CallBack callBack;
    private CallBack exitCallBack;
    private SdkUser user;

    private String sdkKey;
    private String sdkVersion;

    private Activity activity;
    private Context context;

    private GameInfo gameInfo;
    /**
     * Set by the first getInstance call and never reset by clear.
     */
    private static SdkSession instance;
    private UserInfo userInfo;

    private LinkedList pendingMessages;

    /**
     * Stays true until loadFirstRunFlag reads the stored value, which also defaults to true when
     * absent.
     */
    private boolean isFirstRun = true;
    /**
     * Set once loadFirstRunFlag has run, so setContext reads preferences only on its first call.
     */
    private boolean sessionLoaded = false;
    private boolean checkNetwork = true;

    private int productIdValue;
    private ArrayList unusedList;

    private SdkSession() {
        super();
        friendList = new ArrayList();
        groupList = new ArrayList();
        messageList = new ArrayList(); // 消息列表
        otherList = new ArrayList();

        pendingMessages = new LinkedList();
        productId = null;
        projectId = null;
        productIdValue = 0;
        unusedList = new ArrayList(); // 未使用
    }

    public static SdkSession getInstance() {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFriendRank() {
        return friendRank;
    }

    public void setFriendRank(long friendRank) {
        this.friendRank = friendRank;
    }

    public long getServerRank() {
        return serverRank;
    }

    public void setServerRank(long serverRank) {
        this.serverRank = serverRank;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Fills the context only when none is set yet, using the activity's application context; a
     * null activity just clears the field.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null && context == null) {
            setContext(activity.getApplicationContext());
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        // Each id is read from meta-data only while it is still null, so a value given earlier
        // through setProjectId wins over PROJECT_ID.
        if (projectId == null) {
            projectId = AppUtils.readMetaData(context, "PROJECT_ID");
        }
        if (productId == null) {
            productId = AppUtils.readMetaData(context, "SOCIAL_PRODUCT_ID");
            // SOCIAL_PRODUCT_ID must be a decimal integer string, otherwise parseInt throws
            // NumberFormatException and the first-run flag is not loaded.
            productIdValue = Integer.parseInt(productId);
        }
        if (!sessionLoaded) {
            loadFirstRunFlag();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public SdkUser getUser() {
        return user;
    }

    public void setUser(SdkUser user) {
        this.user = user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getProductId() {
        // Same lazy read as setContext, using whatever context is stored at the time of the call.
        if (productId == null) {
            productId = AppUtils.readMetaData(context, "SOCIAL_PRODUCT_ID");
            productIdValue = Integer.parseInt(productId);
        }
        return productId;
    }

    /**
     * The game id is the product id: rank, invite and score calls all pass it as the game code.
     */
    public String getGameId() {
        return getProductId();
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers are seen through the session.
     */
    public ArrayList getFriendList() {
        return friendList;
    }

    public ArrayList getGroupList() {
        return groupList;
    }

    public LinkedList getPendingMessages() {
        return pendingMessages;
    }

    /**
     * clear
     */
    public void clear() {
        friendList.clear();
        groupList.clear();
        messageList.clear();
        otherList.clear();
        unusedList.clear();
        pendingMessages.clear();

        activity = null;
        prefs = null;
        userInfo = null;
        user = null;
    }

    public void loadFirstRunFlag() {
        // Locks the session so two concurrent loads don't both create prefs; the preferences
        // object is built from the stored context.
        synchronized (this) {
            if (prefs == null) {
                prefs = GlobalDataManager.getInstance(getContext());
            }
            isFirstRun = prefs.getBoolean("isFirstRun", true);
            sessionLoaded = true;
        }
    }

    public void setExitCallBack(CallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public ArrayList getMessageList() {
        return messageList;
    }

    public ArrayList getOtherList() {
        return otherList;
    }
}
