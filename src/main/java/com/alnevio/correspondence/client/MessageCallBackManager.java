package com.alnevio.correspondence.client;

import ZXIN.FGroupInfo;
import ZXIN.FriendInfo;
import ZXIN.GroupInfo;
import ZXIN.GroupMsg;
import ZXIN.RelationInfoMsg;
import ZXIN.SCLogin;
import ZXIN.UserGameDetailData;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 消息回调管理类,所有由于时间关系，不能同步返回的接收的信息回调都有这里进行管理
 * 
 */
public class MessageCallBackManager {

	/**
	 * Each timer is keyed by the hashCode of the listener or callback it guards, so every notify
	 * path cancels a timeout by passing listener.hashCode(). Two listeners with equal hash codes
	 * share one slot.
	 */
	private Map timeOutTimers = Collections.synchronizedMap(new HashMap());
	private List loginListeners = Collections.synchronizedList(new ArrayList());
	private Map sendMsgResultListeners = Collections.synchronizedMap(new HashMap());
	private List inviteMessageListeners = Collections.synchronizedList(new ArrayList());
	private List messageListeners = Collections.synchronizedList(new ArrayList());
	private List systemMessageListeners = Collections.synchronizedList(new ArrayList());
	private List newDynamicStateListeners = Collections.synchronizedList(new ArrayList());
	private List groupUpdateMessageListeners = Collections.synchronizedList(new ArrayList());
	private List groupMoveListeners = Collections.synchronizedList(new ArrayList());
	protected List fileMessageListeners = Collections.synchronizedList(new ArrayList());
	protected List disConnectionListeners = Collections.synchronizedList(new ArrayList());
	protected List groupCreateListeners = Collections.synchronizedList(new ArrayList());
	private Map getGroupInfoListeners = Collections.synchronizedMap(new HashMap());
	private Map joinCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupInviteCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupKickUserCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupUpdateHeadCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupReNameCallBacks = Collections.synchronizedMap(new HashMap());
	private Map exitGroupCallBacks = Collections.synchronizedMap(new HashMap());
	protected List getGroupInfosListeners = Collections.synchronizedList(new ArrayList());
	private Map inviteFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map refuseFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map addFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map deleteFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map addFriendToBlackListCallBacks = Collections.synchronizedMap(new HashMap());
	private Map deleteFriendFromBlackListCallBacks = Collections.synchronizedMap(new HashMap());
	protected List selectAllFriendsListeners = Collections.synchronizedList(new ArrayList());
	private List updateUserGameDataCallBacks = Collections.synchronizedList(new ArrayList());
	protected List getFriendRankListListeners  =Collections.synchronizedList(new ArrayList());
	protected List getGameRankListListeners  =Collections.synchronizedList(new ArrayList());
	protected List getOneGameFrdListListeners =Collections.synchronizedList(new ArrayList());
	protected List getAllFriendListListeners =Collections.synchronizedList(new ArrayList());
	private List friendMessageListeners = Collections.synchronizedList(new ArrayList()); //加好友回调
	
	protected void onGroupChanged(long time) {
		Logger.log("组["+time+"]组信息发生变化");
		// Listeners must not register or unregister on groupUpdateMessageListeners from inside a
		// callback. The iterator would then throw ConcurrentModificationException.
		Iterator iterator = this.groupUpdateMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupUpdateMessageListener listener = (OnGroupUpdateMessageListener) iterator.next();
			listener.onGroupUpdate(time);
			// Group update listeners stay registered after being notified. Only the timeout tied
			// to each listener is cancelled.
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onTextMessage(long arg0, long arg1, long arg2, String arg3, long time) {
		Logger.log("用户[" + arg2 + "]发来消息" + "\t消息:" + arg3);
		Iterator iterator = this.messageListeners.iterator();
		while (iterator.hasNext()) {
			OnMessageListener listener = (OnMessageListener) iterator.next();
			// Message listeners are neither removed after notification nor tied to a timeout.
			listener.processMessage(arg0, arg1, arg2, arg3, time);
		}
	}

	protected void onGroupMemberExit(long arg0, long arg1, GroupMsg arg2) {
		// A fromId of 0 is logged as the user leaving. Any other sender is logged as a kick.
		String tag = String.valueOf(arg2.fromId).equals("0") ? "退出" : "被踢出";
		Logger.log("用户[" + Arrays.toString(arg2.toIds) + "]" + tag + "[" + arg2.grpName + "]");
		Iterator iterator = this.groupUpdateMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupUpdateMessageListener listener = (OnGroupUpdateMessageListener) iterator.next();
			listener.onUserExitGroupUpdate(arg0, arg1, arg2);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onFriendInvite(long arg0, long arg1, RelationInfoMsg arg2) {
		Logger.log("收到邀请添加好友的消息");
		Iterator iterator = this.friendMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnFriendMessageListener listener = (OnFriendMessageListener) iterator.next();
			listener.addFriendInviteMsg(arg0, arg1, arg2);
			// Friend message listeners stay registered. Only their timeouts are cancelled.
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onGroupMembersAdded(long arg0, long arg1, long[] arg2, GroupMsg arg3) {
		Logger.log("创建房间后邀请或者房间邀请用户[" + Arrays.toString(arg3.toIds) + "]加入组[" + arg3.grpName + "]");
		Iterator iterator = this.groupUpdateMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupUpdateMessageListener listener = (OnGroupUpdateMessageListener) iterator.next();
			listener.onUserAddGroupUpdate(arg0, arg1, arg2, arg3);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onSendMessageCallBack(long arg0, String arg1, long arg2) {
		// Looked up by the message id the result belongs to. The long is autoboxed to the same
		// Long key that registerOnSendMsgResultListener stored.
		OnSendMsgResultListener listener = (OnSendMsgResultListener) this.sendMsgResultListeners.get(arg0);
		if (listener != null) {
			Logger.log("消息ID:[" + arg0 + "]发送成功!!!");
			// A non-null error text means failure. Otherwise arg2 is handed to onSuccessed.
			if (arg1 != null) {
				listener.onFailed(arg1);
			} else {
				listener.onSuccessed(arg2);
			}

			// Removed after the call so each send result is reported once.
			this.sendMsgResultListeners.remove(arg0);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onQueryGroupCallBack(GroupInfo arg0, String arg1, long arg2, String arg3) {
		// Looked up by the group id in arg2. The listener is not removed here. It stays until
		// unRegisterOnGetGroupInfoListener or stop.
		OnGetGroupInfoListener listener = (OnGetGroupInfoListener) this.getGroupInfoListeners.get(arg2);
		if (listener != null) {
			if (arg3 != null) {
				Logger.log("获取组[" + arg2 + "]信息失败" + "\t" + arg3);
				listener.onFailed(arg3);
			} else {
				Logger.log("获取组[" + arg2 + "]信息成功");
				listener.onSuccessed(arg0, arg1);
			}
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onLoginCallBack(SCLogin arg0, String arg1) {
		Iterator iterator;
		// A null SCLogin means the login failed, and arg1 carries the reason.
		if (arg0 == null) {
			iterator = this.loginListeners.iterator();
			while (iterator.hasNext()) {
				OnLoginListener listener = (OnLoginListener) iterator.next();
				listener.onLoginFailed(arg1, false);
				unRegisterTimeOut(listener.hashCode());
			}
		} else {
			iterator = this.loginListeners.iterator();
			while (iterator.hasNext()) {
				OnLoginListener listener = (OnLoginListener) iterator.next();
				listener.onLoginSuccessed();
				unRegisterTimeOut(listener.hashCode());
			}
		}

		// Login listeners are one-shot. The list is emptied after every outcome, so callers
		// register again before each login.
		this.loginListeners.clear();
	}

	protected void onExitGroupCallBack(String arg0) {
		// Every pending callback in this map gets the same result, whatever key it was registered
		// under. A null message means success and any other value is passed to onFailed. Each
		// entry is then removed, so a callback fires at most once.
		Iterator iterator = this.exitGroupCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			// Removing through the iterator lets the map shrink during the walk. Calling
			// exitGroupCallBacks.remove here would throw ConcurrentModificationException.
			iterator.remove();
		}
	}

	protected void onRelationListCallBack(long[] arg0, FriendInfo[] arg1, FGroupInfo[] arg2, String arg3) {
		Iterator iterator =this.selectAllFriendsListeners.iterator();
		while(iterator.hasNext()){
			// All-friends listeners are not removed here. They keep receiving later results until
			// unregistered or stop is called.
			OnGetUserAllFriendsListener listener = (OnGetUserAllFriendsListener)iterator.next();
			if (arg3 == null)
				listener.onSuccessed(arg0, arg1, arg2);
			else {
				listener.onFailed(arg3);
			}

			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onQueryGroupListCallBack(GroupInfo[] arg0, String arg1, String arg2, boolean arg3) {
		Iterator iterator = this.getGroupInfosListeners.iterator();
		while (iterator.hasNext()) {
			OnGetGroupInfosListener listener = (OnGetGroupInfosListener) iterator.next();
			if (arg2 == null)
				listener.onSuccessed(arg0, arg1);
			else {
				listener.onFailed(arg2);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		// The list is kept until arg3 is true. Several partial results can reach the same
		// listeners before the last one clears them.
		if (arg3)
			this.getGroupInfosListeners.clear();
	}
	
	protected void onFriendRankListCallBack(UserGameDetailData[] arg0, long arg1, String arg2) {
		Iterator iterator = this.getFriendRankListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			// The last argument tells the shared listener type which request answered: 1 is the
			// friend rank list, 2 the game rank list, 3 the one-game friend list and 4 the
			// all-friend list.
			if (arg2 == null)
				listener.onSuccessed(arg0, arg1, 1);
			else {
				listener.onFailed(arg2);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		// Friend rank listeners are one-shot. The list is emptied after each answer, success or
		// failure.
		this.getFriendRankListListeners.clear();
	}
	protected void onGamePlayersCallBack(UserGameDetailData[] arg0, String arg1) {
		Iterator iterator =this.getOneGameFrdListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			// Type 3, with 0 passed as the long argument.
			if (arg1 == null)
				listener.onSuccessed(arg0, 0L, 3);
			else {
				listener.onFailed(arg1);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		this.getOneGameFrdListListeners.clear();
	}
	
	protected void onGroupRemoved(long arg0) {
		Logger.log("组[" + arg0 + "]已删除");
		Iterator iterator = this.groupMoveListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupMoveMessageListener listener = (OnGroupMoveMessageListener) iterator.next();
			// Group move listeners stay registered and have no timeout to cancel.
			listener.onGroupMove(arg0);
		}
	}

	protected void onFriendAccepted(long arg0, long arg1, RelationInfoMsg arg2) {
		Logger.log("收到同意添加好友的消息");
		Iterator iterator = this.friendMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnFriendMessageListener listener = (OnFriendMessageListener) iterator.next();
			listener.addFriendMsgAccepted(arg0, arg1, arg2);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onInviteGroupCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupInviteCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}
	
	protected void onGameRankListCallBack(UserGameDetailData[] arg0, long arg1, String arg2) {
		Iterator iterator = this.getGameRankListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			if (arg2 == null)
				listener.onSuccessed(arg0, arg1, 2);
			else {
				listener.onFailed(arg2);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		this.getGameRankListListeners.clear();
	}
	
	protected void onPlatformPlayersCallBack(UserGameDetailData[] arg0, String arg1) {
		Iterator iterator =this.getAllFriendListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			// Type 4, with 0 passed as the long argument.
			if (arg1 == null)
				listener.onSuccessed(arg0, 0L, 4);
			else {
				listener.onFailed(arg1);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		
		this.getAllFriendListListeners.clear();
	}

	protected void onSystemNotify(long type) {
		Logger.log("[[收到系统消息]]" + type);
		Iterator iterator = this.systemMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnSystemMessageListener listener = (OnSystemMessageListener) iterator.next();
			// System message listeners stay registered and have no timeout to cancel.
			listener.noticeSysMessage(type);
		}
	}

	protected void onFriendRefused(long arg0, long arg1, RelationInfoMsg arg2) {
		Logger.log("收到拒绝添加好友的消息");
		Iterator iterator = this.friendMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnFriendMessageListener listener = (OnFriendMessageListener) iterator.next();
			listener.addFriendMsgRefused(arg0, arg1, arg2);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onKickCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupKickUserCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onDynamicNotify(long time) {
		Logger.log("[[收到最新动态]]" + time);
		Iterator iterator = this.newDynamicStateListeners.iterator();
		while (iterator.hasNext()) {
			OnNewDynamicStateMessageListener listener = (OnNewDynamicStateMessageListener) iterator.next();
			listener.noticeNewDynamicStateMessage(time);
		}
	}

	protected void onChangeGroupImageCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupUpdateHeadCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onRenameGroupCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupReNameCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}

	}

	protected void onJoinGroupCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.joinCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}

	}

	protected void onInviteFriendCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.inviteFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onRefuseFriendCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.refuseFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}

	}

	protected void onAddFriendCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.addFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onDeleteFriendCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.deleteFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onAddToBlackListCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.addFriendToBlackListCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onRemoveFromBlackListCallBack(String arg0) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.deleteFriendFromBlackListCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (arg0 == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(arg0);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onUpdateGameDataCallBack(String arg0) {
		Iterator iterator = this.updateUserGameDataCallBacks.iterator();
		while (iterator.hasNext()) {
			CallBack call = (CallBack) iterator.next();
			if (arg0 == null)
				call.onSuccessed();
			else {
				call.onFailed(arg0);
			}

			unRegisterTimeOut(call.hashCode());
			// Each game-data callback fires once. It is removed through the iterator so the list
			// can shrink during the walk.
			iterator.remove();
		}
	}

	public void onCreateGroupCallBack(long arg0, String arg1) {
		Iterator iterator = this.groupCreateListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupCreateListener listener = (OnGroupCreateListener) iterator.next();
			if (arg1 == null)
				listener.onCreateSuccessed(arg0);
			else {
				listener.onCreateFailed(arg1);
			}
			unRegisterTimeOut(listener.hashCode());
			// Create listeners are one-shot and are removed after their first result, success or
			// failure.
			iterator.remove();
		}
	}

	public void onDisConnectionCallBack(boolean arg0) {
		Iterator iterator = this.disConnectionListeners.iterator();
		while (iterator.hasNext()) {
			OnDisConnectionListener listener = (OnDisConnectionListener) iterator.next();
			// Disconnection listeners stay registered and have no timeout to cancel.
			listener.onDisconnect(arg0);
		}
	}

	/**
	 * One callback per key. Registering the same key again replaces the earlier callback. All
	 * keyed maps below behave this way.
	 */
	public void registerOnAddFriendListeners(long arg0, CallBack arg1) {
		this.addFriendCallBacks.put(arg0, arg1);
	}

	public void registerOnAddFriendToBlackListListeners(CallBack arg0) {
		this.addFriendToBlackListCallBacks.put(arg0, arg0);
	}

	public void registerOnDeleteFriendFromBlackListListeners(CallBack arg0) {
		this.deleteFriendFromBlackListCallBacks.put(arg0, arg0);
	}

	public void registerOnDeleteFriendListeners(long arg0, CallBack arg1) {
		this.deleteFriendCallBacks.put(arg0, arg1);
	}

	public void registerOnDisConnectionListener(OnDisConnectionListener arg0) {
		// Duplicates are found with equals, so a listener registered twice is still notified once.
		if (!this.disConnectionListeners.contains(arg0))
			this.disConnectionListeners.add(arg0);
	}

	public void registerOnExitGroupListener(long arg0, CallBack arg1) {
		this.exitGroupCallBacks.put(arg0, arg1);
	}

	public void registerOnFileMessageListener(OnFileMessageListener arg0) {
		if (!this.fileMessageListeners.contains(arg0))
			this.fileMessageListeners.add(arg0);
	}

	public void registerOnFriendMessageListener(OnFriendMessageListener arg0) {
		if (!this.friendMessageListeners.contains(arg0))
			this.friendMessageListeners.add(arg0);
	}
	public void registerOnGetAllFriendListListeners(OnGetRankAndFriendListListener arg0) {
		// There is no duplicate check here, so a listener added twice is called twice for one
		// answer.
		this.getAllFriendListListeners.add(arg0);
	}
	public void registerOnGetFriendRankListListeners(OnGetRankAndFriendListListener arg0) {
		this.getFriendRankListListeners.add(arg0);
	}
	public void registerOnGetGameRankListListeners(OnGetRankAndFriendListListener arg0) {
		this.getGameRankListListeners.add(arg0);
	}
	public void registerOnGetGroupInfoListener(long arg0, OnGetGroupInfoListener arg1) {
		this.getGroupInfoListeners.put(arg0, arg1);
	}

	public void registerOnGetGroupInfosListener(OnGetGroupInfosListener arg0) {
		if (!this.getGroupInfosListeners.contains(arg0))
			this.getGroupInfosListeners.add(arg0);
	}
	public void registerOnGetOneGameFrdListListeners(OnGetRankAndFriendListListener arg0) {
		this.getOneGameFrdListListeners.add(arg0);
	}

	public void registerOnGroupCreateListener(OnGroupCreateListener arg0) {
		if (!this.groupCreateListeners.contains(arg0))
			this.groupCreateListeners.add(arg0);
	}

	public void registerOnGroupInviteListener(long arg0, CallBack arg1) {
		this.groupInviteCallBacks.put(arg0, arg1);
	}

	public void registerOnGroupKickUserListener(long arg0, CallBack arg1) {
		this.groupKickUserCallBacks.put(arg0, arg1);
	}

	public void registerOnGroupMoveMessageListener(OnGroupMoveMessageListener arg0) {
		if (!this.groupMoveListeners.contains(arg0))
			this.groupMoveListeners.add(arg0);
	}

	public void registerOnGroupReNameListener(long arg0, CallBack arg1) {
		this.groupReNameCallBacks.put(arg0, arg1);
	}

	public void registerOnGroupUpdateHeadListener(long arg0, CallBack arg1) {
		this.groupUpdateHeadCallBacks.put(arg0, arg1);

	}

	public void registerOnGroupUpdateMessageListener(OnGroupUpdateMessageListener arg0) {
		if (!this.groupUpdateMessageListeners.contains(arg0))
			this.groupUpdateMessageListeners.add(arg0);

	}

	public void registerOnInviteFriendListener(long arg0, CallBack arg1) {
		this.inviteFriendCallBacks.put(arg0, arg1);
	}

	public void registerOnInviteMessageListener(OnInviteMessageListener arg0) {
		if (!this.inviteMessageListeners.contains(arg0))
			this.inviteMessageListeners.add(arg0);
	}

	public void registerOnJoinListener(long arg0, CallBack arg1) {
		this.joinCallBacks.put(arg0, arg1);
	}

	public void registerOnLoginListener(OnLoginListener arg0) {
		if (!this.loginListeners.contains(arg0))
			this.loginListeners.add(arg0);
	}

	public void registerOnMessageListener(OnMessageListener arg0) {
		if (!this.messageListeners.contains(arg0))
			this.messageListeners.add(arg0);
	}

	public void registerOnNewDynamicStateMessageListener(OnNewDynamicStateMessageListener arg0) {
		if (!this.newDynamicStateListeners.contains(arg0))
			this.newDynamicStateListeners.add(arg0);
	}

	public void registerOnRefuseFriendListener(long arg0, CallBack arg1) {
		this.refuseFriendCallBacks.put(arg0, arg1);
	}

	public void registerOnSelectAllFriendsListener(OnGetUserAllFriendsListener arg0) {
		if (!this.selectAllFriendsListeners.contains(arg0))
			this.selectAllFriendsListeners.add(arg0);
	}

	public void registerOnSendMsgResultListener(long arg0, OnSendMsgResultListener arg1) {
		this.sendMsgResultListeners.put(arg0, arg1);
	}

	public void registerOnSystemMessageListener(OnSystemMessageListener arg0) {
		if (!this.systemMessageListeners.contains(arg0))
			this.systemMessageListeners.add(arg0);
	}

	/**
	 * There is no duplicate check, and onUpdateGameDataCallBack removes each entry after it fires.
	 */
	public void registerOnUpdateUserGameDataListListeners(CallBack arg0) {
		this.updateUserGameDataCallBacks.add(arg0);
	}

	public void registerTimeOut(int arg0, Timer arg1) {
		// The first timer stored for a key is kept. A later timer with the same key is not stored,
		// so unRegisterTimeOut cannot cancel it.
		if (!this.timeOutTimers.containsKey(arg0))
			this.timeOutTimers.put(arg0, arg1);
	}

	public void stop() {
		// After stop nothing remains registered. Every listener and callback must be registered
		// again before any notify call reaches it.
		this.timeOutTimers.clear();
		this.loginListeners.clear();
		this.sendMsgResultListeners.clear();
		this.inviteMessageListeners.clear();
		this.messageListeners.clear();
		this.fileMessageListeners.clear();
		this.disConnectionListeners.clear();
		this.groupCreateListeners.clear();
		this.getGroupInfoListeners.clear();
		this.joinCallBacks.clear();
		this.groupInviteCallBacks.clear();
		this.exitGroupCallBacks.clear();
		this.getGroupInfosListeners.clear();
		this.groupUpdateMessageListeners.clear();
		this.groupMoveListeners.clear();
		this.systemMessageListeners.clear();
		this.newDynamicStateListeners.clear();

		this.groupKickUserCallBacks.clear();
		this.groupReNameCallBacks.clear();
		this.groupUpdateHeadCallBacks.clear();

		this.addFriendCallBacks.clear();
		this.addFriendToBlackListCallBacks.clear();
		this.inviteFriendCallBacks.clear();
		this.deleteFriendCallBacks.clear();
		this.deleteFriendFromBlackListCallBacks.clear();
		this.refuseFriendCallBacks.clear();
		this.friendMessageListeners.clear();
		this.selectAllFriendsListeners.clear();

		this.updateUserGameDataCallBacks.clear();

		this.getFriendRankListListeners.clear();
		this.getGameRankListListeners.clear();
		this.getOneGameFrdListListeners.clear();
		this.getAllFriendListListeners.clear();
	}

	public void unRegisterOnAddFriendListeners(long arg0) {
		this.addFriendCallBacks.remove(arg0);
	}

	public void unRegisterOnAddFriendToBlackListListeners(CallBack arg0) {
		this.addFriendToBlackListCallBacks.remove(arg0);
	}

	public void unRegisterOnDeleteFriendFromBlackListListeners(CallBack arg0) {
		this.deleteFriendFromBlackListCallBacks.remove(arg0);
	}

	public void unRegisterOnDeleteFriendListeners(long arg0) {
		this.deleteFriendCallBacks.remove(arg0);
	}

	public void unRegisterOnDisConnectionListener(OnDisConnectionListener arg0) {
		this.disConnectionListeners.remove(arg0);
	}

	public void unRegisterOnExitGroupListener(long arg0) {
		this.exitGroupCallBacks.remove(arg0);
	}

	public void unRegisterOnFileMessageListener(OnFileMessageListener arg0) {
		this.fileMessageListeners.remove(arg0);
	}

	public void unRegisterOnFriendMessageListener(OnFriendMessageListener arg0) {
		this.friendMessageListeners.remove(arg0);
	}
	public void unRegisterOnGetAllAndFriendListListeners(OnGetRankAndFriendListListener arg0) {
		this.getAllFriendListListeners.remove(arg0);
	}
	public void unRegisterOnGetFriendRankListListeners(OnGetRankAndFriendListListener arg0) {
		this.getFriendRankListListeners.remove(arg0);
	}
	public void unRegisterOnGetGameRankListListeners(OnGetRankAndFriendListListener arg0) {
		this.getGameRankListListeners.remove(arg0);
	}

	public void unRegisterOnGetGroupInfoListener(long arg0) {
		this.getGroupInfoListeners.remove(arg0);
	}

	public void unRegisterOnGetGroupInfosListener(OnGetGroupInfosListener arg0) {
		this.getGroupInfosListeners.remove(arg0);
	}
	public void unRegisterOnGetOneGameFrdListListeners(OnGetRankAndFriendListListener arg0) {
		this.getOneGameFrdListListeners.remove(arg0);
	}

	public void unRegisterOnGroupCreateListener(OnGroupCreateListener arg0) {
		this.groupCreateListeners.remove(arg0);
	}

	public void unRegisterOnGroupInviteListener(long arg0) {
		this.groupInviteCallBacks.remove(arg0);
	}

	public void unRegisterOnGroupKickUserListener(long arg0) {
		this.groupKickUserCallBacks.remove(arg0);
	}

	public void unRegisterOnGroupMoveMessageListener(OnGroupMoveMessageListener arg0) {
		this.groupMoveListeners.remove(arg0);
	}

	public void unRegisterOnGroupReNameListener(long arg0) {
		this.groupReNameCallBacks.remove(arg0);
	}

	public void unRegisterOnGroupUpdateHeadListener(long arg0) {
		this.groupUpdateHeadCallBacks.remove(arg0);
	}

	public void unRegisterOnGroupUpdateMessageListener(OnGroupUpdateMessageListener arg0) {
		this.groupUpdateMessageListeners.remove(arg0);
	}

	public void unRegisterOnInviteFriendListener(long arg0) {
		this.inviteFriendCallBacks.remove(arg0);
	}

	public void unRegisterOnInviteMessageListener(OnInviteMessageListener arg0) {
		this.inviteMessageListeners.remove(arg0);
	}

	public void unRegisterOnJoinListener(long arg0) {
		this.joinCallBacks.remove(arg0);
	}

	public void unRegisterOnLoginListener(OnLoginListener arg0) {
		this.loginListeners.remove(arg0);
	}

	public void unRegisterOnMessageListener(OnMessageListener arg0) {
		this.messageListeners.remove(arg0);
	}

	public void unRegisterOnNewDynamicStateMessageListener(OnNewDynamicStateMessageListener arg0) {
		this.newDynamicStateListeners.remove(arg0);
	}

	public void unRegisterOnRefuseFriendListener(long arg0) {
		this.refuseFriendCallBacks.remove(arg0);
	}

	public void unRegisterOnSelectAllFriendsListener(OnGetUserAllFriendsListener arg0) {
		this.selectAllFriendsListeners.remove(arg0);
	}

	public void unRegisterOnSendMsgResultListener(long arg0) {
		this.sendMsgResultListeners.remove(arg0);
	}

	public void unRegisterOnSystemMessageListener(OnSystemMessageListener arg0) {
		this.systemMessageListeners.remove(arg0);
	}

	public void unRegisterOnUpdateUserGameDataListListeners(CallBack arg0) {
		this.updateUserGameDataCallBacks.remove(arg0);
	}

	public void unRegisterTimeOut(int arg0) {
		// Keys with no timer are ignored, so notify paths can call this for listeners that never
		// had a timeout.
		if (this.timeOutTimers.containsKey(arg0)) {
			Timer timer = (Timer) this.timeOutTimers.get(arg0);
			if (timer != null) {
				// cancel stops further runs of the timer, and purge then drops the cancelled tasks
				// from its queue.
				timer.cancel();
				timer.purge();
			}
			Logger.log("unRegisterTimeOut");
			this.timeOutTimers.remove(arg0);
		}
	}
}
