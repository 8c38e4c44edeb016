/*
 * Keeps the listeners and callbacks that wait for replies and server pushes which arrive after a
 * request has returned, and delivers each result to them when it comes. The register methods store
 * a listener either in a synchronized list or in a synchronized map. Map keys are a message id,
 * group id or user id, or for the blacklist maps the callback itself. Each on* method fans one
 * result out to a store, picks onFailed when the error text is non-null, and cancels any timeout
 * timer filed under the listener's hashCode through registerTimeOut and unRegisterTimeOut. Some
 * stores are one-shot and are emptied when a result arrives; others keep their listeners until an
 * unregister call or stop.
 */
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
	/**
	 * Kept free of duplicates by registerOnLoginListener and emptied by onLoginCallBack after
	 * every login result, success or failure.
	 */
	private List loginListeners = Collections.synchronizedList(new ArrayList());
	/**
	 * Keyed by the boxed Long message id given at registration, one listener per message; a second
	 * registration with the same id replaces the first.
	 */
	private Map sendMsgResultListeners = Collections.synchronizedMap(new HashMap());
	private List inviteMessageListeners = Collections.synchronizedList(new ArrayList());
	/**
	 * Text message listeners stay registered: onTextMessage neither removes them nor cancels their
	 * timeouts.
	 */
	private List messageListeners = Collections.synchronizedList(new ArrayList());
	private List systemMessageListeners = Collections.synchronizedList(new ArrayList());
	private List newDynamicStateListeners = Collections.synchronizedList(new ArrayList());
	/**
	 * Shared by onGroupChanged, onGroupMemberExit and onGroupMembersAdded; entries persist across
	 * pushes, and each push only cancels each listener's timeout.
	 */
	private List groupUpdateMessageListeners = Collections.synchronizedList(new ArrayList());
	private List groupMoveListeners = Collections.synchronizedList(new ArrayList());
	protected List fileMessageListeners = Collections.synchronizedList(new ArrayList());
	protected List disConnectionListeners = Collections.synchronizedList(new ArrayList());
	protected List groupCreateListeners = Collections.synchronizedList(new ArrayList());
	/**
	 * Keyed by group id, one listener per group; a later registration for the same id replaces the
	 * earlier one.
	 */
	private Map getGroupInfoListeners = Collections.synchronizedMap(new HashMap());
	/**
	 * These group maps are keyed by group id, but their result methods take no id. The key only
	 * decides replacement on registration and what unregister removes; a result reaches every
	 * entry.
	 */
	private Map joinCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupInviteCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupKickUserCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupUpdateHeadCallBacks = Collections.synchronizedMap(new HashMap());
	private Map groupReNameCallBacks = Collections.synchronizedMap(new HashMap());
	private Map exitGroupCallBacks = Collections.synchronizedMap(new HashMap());
	protected List getGroupInfosListeners = Collections.synchronizedList(new ArrayList());
	/**
	 * The invite, refuse, add and delete friend maps are keyed by target user id, with the same
	 * replace-on-register rule as the group maps.
	 */
	private Map inviteFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map refuseFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map addFriendCallBacks = Collections.synchronizedMap(new HashMap());
	private Map deleteFriendCallBacks = Collections.synchronizedMap(new HashMap());
	/**
	 * The two blacklist maps use the callback itself as key and value, so a callback registered
	 * twice still holds one entry.
	 */
	private Map addFriendToBlackListCallBacks = Collections.synchronizedMap(new HashMap());
	private Map deleteFriendFromBlackListCallBacks = Collections.synchronizedMap(new HashMap());
	protected List selectAllFriendsListeners = Collections.synchronizedList(new ArrayList());
	private List updateUserGameDataCallBacks = Collections.synchronizedList(new ArrayList());
	/**
	 * The four rank and player lists accept duplicates and are cleared after each result, so every
	 * query needs a fresh registration.
	 */
	protected List getFriendRankListListeners  =Collections.synchronizedList(new ArrayList());
	protected List getGameRankListListeners  =Collections.synchronizedList(new ArrayList());
	protected List getOneGameFrdListListeners =Collections.synchronizedList(new ArrayList());
	protected List getAllFriendListListeners =Collections.synchronizedList(new ArrayList());
	/**
	 * Receives invite, accepted and refused notifications from three notify methods; entries
	 * persist until unregistered or stop.
	 */
	private List friendMessageListeners = Collections.synchronizedList(new ArrayList()); //加好友回调
	
	/**
	 * Every group-update listener gets the time, then has its timeout cancelled by hashCode; none
	 * is removed, so the same listeners hear later pushes.
	 */
	protected void onGroupChanged(long time) {
		Logger.log("组["+time+"]组信息发生变化");
		Iterator iterator = this.groupUpdateMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupUpdateMessageListener listener = (OnGroupUpdateMessageListener) iterator.next();
			listener.onGroupUpdate(time);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	/**
	 * Pure broadcast: no timeout is cancelled and nothing is removed. The loop walks the live
	 * synchronized list, so a listener that adds or removes entries of this list from inside
	 * processMessage makes the ArrayList iterator throw ConcurrentModificationException on its
	 * next step.
	 */
	protected void onTextMessage(long id, long grpId, long fromId, String text, long time) {
		Logger.log("用户[" + fromId + "]发来消息" + "\t消息:" + text);
		Iterator iterator = this.messageListeners.iterator();
		while (iterator.hasNext()) {
			OnMessageListener listener = (OnMessageListener) iterator.next();
			listener.processMessage(id, grpId, fromId, text, time);
		}
	}

	protected void onGroupMemberExit(long id, long time, GroupMsg msg) {
		// The log tag depends only on whether msg.fromId prints as "0": a fromId of 0 picks the
		// first tag, any other id, such as 42, picks the second.
		String tag = String.valueOf(msg.fromId).equals("0") ? "退出" : "被踢出";
		Logger.log("用户[" + Arrays.toString(msg.toIds) + "]" + tag + "[" + msg.grpName + "]");
		Iterator iterator = this.groupUpdateMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupUpdateMessageListener listener = (OnGroupUpdateMessageListener) iterator.next();
			listener.onUserExitGroupUpdate(id, time, msg);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	/**
	 * Friend invites share friendMessageListeners with onFriendAccepted and onFriendRefused; a
	 * listener is told of each invite and only its timeout is cancelled.
	 */
	protected void onFriendInvite(long id, long time, RelationInfoMsg msg) {
		Logger.log("收到邀请添加好友的消息");
		Iterator iterator = this.friendMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnFriendMessageListener listener = (OnFriendMessageListener) iterator.next();
			listener.addFriendInviteMsg(id, time, msg);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	/**
	 * members goes to listeners unchanged; only msg.toIds and msg.grpName are logged.
	 */
	protected void onGroupMembersAdded(long id, long time, long[] members, GroupMsg msg) {
		Logger.log("创建房间后邀请或者房间邀请用户[" + Arrays.toString(msg.toIds) + "]加入组[" + msg.grpName + "]");
		Iterator iterator = this.groupUpdateMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupUpdateMessageListener listener = (OnGroupUpdateMessageListener) iterator.next();
			listener.onUserAddGroupUpdate(id, time, members, msg);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onSendMessageCallBack(long msgId, String error, long time) {
		// The long msgId is boxed to Long for the lookup, matching the key stored by
		// registerOnSendMsgResultListener; a result for an unknown or already handled id does
		// nothing.
		OnSendMsgResultListener listener = (OnSendMsgResultListener) this.sendMsgResultListeners.get(msgId);
		if (listener != null) {
			Logger.log("消息ID:[" + msgId + "]发送成功!!!");
			// A non-null error text means failure. Otherwise time is handed to onSuccessed.
			if (error != null) {
				listener.onFailed(error);
			} else {
				listener.onSuccessed(time);
			}

			// Removing the entry makes send results one-shot per msgId: a repeated result for the
			// same id finds no listener. The timeout is then cancelled by the listener's hashCode.
			this.sendMsgResultListeners.remove(msgId);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onQueryGroupCallBack(GroupInfo groupInfo, String md5, long groupId, String error) {
		// Looked up by groupId. The listener is not removed here. It stays until
		// unRegisterOnGetGroupInfoListener or stop.
		OnGetGroupInfoListener listener = (OnGetGroupInfoListener) this.getGroupInfoListeners.get(groupId);
		// With no listener stored for groupId the result is dropped and no timeout is cancelled.
		if (listener != null) {
			if (error != null) {
				Logger.log("获取组[" + groupId + "]信息失败" + "\t" + error);
				listener.onFailed(error);
			} else {
				Logger.log("获取组[" + groupId + "]信息成功");
				listener.onSuccessed(groupInfo, md5);
			}
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onLoginCallBack(SCLogin login, String error) {
		Iterator iterator;
		// A null SCLogin means the login failed, and error carries the reason.
		if (login == null) {
			iterator = this.loginListeners.iterator();
			while (iterator.hasNext()) {
				OnLoginListener listener = (OnLoginListener) iterator.next();
				// On this failure path the second argument is always false.
				listener.onLoginFailed(error, false);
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

		// Clearing after either branch makes login listeners one-shot: each registered listener
		// hears exactly one login result.
		this.loginListeners.clear();
	}

	/**
	 * The reply carries no group id, so every pending exit callback gets the same outcome and is
	 * removed through the iterator, the only removal that keeps the loop valid. Example: exits
	 * registered for groups 5 and 9, one reply with error null, both get onSuccessed and the map
	 * ends empty.
	 */
	protected void onExitGroupCallBack(String error) {
		Iterator iterator = this.exitGroupCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			// The timeout is cancelled after the callback has run, using the callback's hashCode
			// as the key.
			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	/**
	 * Relation list listeners are neither removed nor cleared, so each later relation list result
	 * reaches them again; only their timeouts are cancelled.
	 */
	protected void onRelationListCallBack(long[] blackList, FriendInfo[] friends, FGroupInfo[] groups, String error) {
		Iterator iterator =this.selectAllFriendsListeners.iterator();
		while(iterator.hasNext()){
			OnGetUserAllFriendsListener listener = (OnGetUserAllFriendsListener)iterator.next();
			if (error == null)
				listener.onSuccessed(blackList, friends, groups);
			else {
				listener.onFailed(error);
			}

			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onQueryGroupListCallBack(GroupInfo[] groupInfos, String md5, String error, boolean isFinish) {
		Iterator iterator = this.getGroupInfosListeners.iterator();
		while (iterator.hasNext()) {
			OnGetGroupInfosListener listener = (OnGetGroupInfosListener) iterator.next();
			if (error == null)
				listener.onSuccessed(groupInfos, md5);
			else {
				listener.onFailed(error);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		// The list is kept until isFinish is true. Several partial results can reach the same
		// listeners before the last one clears them.
		if (isFinish)
			this.getGroupInfosListeners.clear();
	}
	
	/**
	 * The third argument of onSuccessed is a fixed code per list: 1 here, 2 in
	 * onGameRankListCallBack, 3 in onGamePlayersCallBack and 4 in onPlatformPlayersCallBack. One
	 * OnGetRankAndFriendListListener placed on several lists can read that code to tell which list
	 * answered.
	 */
	protected void onFriendRankListCallBack(UserGameDetailData[] data, long selfRank, String error) {
		Iterator iterator = this.getFriendRankListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			if (error == null)
				listener.onSuccessed(data, selfRank, 1);
			else {
				listener.onFailed(error);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		// Cleared after every result, success or failure, so a listener hears one friend rank
		// result per registration.
		this.getFriendRankListListeners.clear();
	}
	/**
	 * This result has no rank, so selfRank is passed as 0L with code 3; the list is cleared
	 * afterwards like the other rank lists.
	 */
	protected void onGamePlayersCallBack(UserGameDetailData[] data, String error) {
		Iterator iterator =this.getOneGameFrdListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			if (error == null)
				listener.onSuccessed(data, 0L, 3);
			else {
				listener.onFailed(error);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		this.getOneGameFrdListListeners.clear();
	}
	
	/**
	 * Group removal is a broadcast: listeners persist and no timeout is touched.
	 */
	protected void onGroupRemoved(long groupId) {
		Logger.log("组[" + groupId + "]已删除");
		Iterator iterator = this.groupMoveListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupMoveMessageListener listener = (OnGroupMoveMessageListener) iterator.next();
			listener.onGroupMove(groupId);
		}
	}

	/**
	 * Same fan-out as onFriendInvite, but calls addFriendMsgAccepted; listeners remain registered.
	 */
	protected void onFriendAccepted(long id, long time, RelationInfoMsg msg) {
		Logger.log("收到同意添加好友的消息");
		Iterator iterator = this.friendMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnFriendMessageListener listener = (OnFriendMessageListener) iterator.next();
			listener.addFriendMsgAccepted(id, time, msg);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onInviteGroupCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupInviteCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}
	
	/**
	 * Game rank results use code 2 and clear their list after notifying.
	 */
	protected void onGameRankListCallBack(UserGameDetailData[] data, long selfRank, String error) {
		Iterator iterator = this.getGameRankListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			if (error == null)
				listener.onSuccessed(data, selfRank, 2);
			else {
				listener.onFailed(error);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		this.getGameRankListListeners.clear();
	}
	
	/**
	 * Code 4 with selfRank 0L; the list is cleared so the next query needs new registrations.
	 */
	protected void onPlatformPlayersCallBack(UserGameDetailData[] data, String error) {
		Iterator iterator =this.getAllFriendListListeners.iterator();
		while (iterator.hasNext()) {
			OnGetRankAndFriendListListener listener = (OnGetRankAndFriendListListener) iterator.next();
			if (error == null)
				listener.onSuccessed(data, 0L, 4);
			else {
				listener.onFailed(error);
			}
			unRegisterTimeOut(listener.hashCode());
		}
		
		this.getAllFriendListListeners.clear();
	}

	/**
	 * System notices pass type through unchanged; listeners are not removed and timeouts are
	 * untouched.
	 */
	protected void onSystemNotify(long type) {
		Logger.log("[[收到系统消息]]" + type);
		Iterator iterator = this.systemMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnSystemMessageListener listener = (OnSystemMessageListener) iterator.next();
			listener.noticeSysMessage(type);
		}
	}

	/**
	 * Same fan-out as onFriendInvite, calling addFriendMsgRefused instead.
	 */
	protected void onFriendRefused(long id, long time, RelationInfoMsg msg) {
		Logger.log("收到拒绝添加好友的消息");
		Iterator iterator = this.friendMessageListeners.iterator();
		while (iterator.hasNext()) {
			OnFriendMessageListener listener = (OnFriendMessageListener) iterator.next();
			listener.addFriendMsgRefused(id, time, msg);
			unRegisterTimeOut(listener.hashCode());
		}
	}

	protected void onKickCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupKickUserCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	/**
	 * Broadcast like onSystemNotify: the time is passed through and listeners persist.
	 */
	protected void onDynamicNotify(long time) {
		Logger.log("[[收到最新动态]]" + time);
		Iterator iterator = this.newDynamicStateListeners.iterator();
		while (iterator.hasNext()) {
			OnNewDynamicStateMessageListener listener = (OnNewDynamicStateMessageListener) iterator.next();
			listener.noticeNewDynamicStateMessage(time);
		}
	}

	protected void onChangeGroupImageCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupUpdateHeadCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onRenameGroupCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.groupReNameCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}

	}

	protected void onJoinGroupCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.joinCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}

	}

	protected void onInviteFriendCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.inviteFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onRefuseFriendCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.refuseFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}

	}

	protected void onAddFriendCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.addFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onDeleteFriendCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.deleteFriendCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onAddToBlackListCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.addFriendToBlackListCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onRemoveFromBlackListCallBack(String error) {
		// Same one-shot rule as onExitGroupCallBack: every entry gets the result and is removed.
		Iterator iterator = this.deleteFriendFromBlackListCallBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (error == null)
				((CallBack) entry.getValue()).onSuccessed();
			else {
				((CallBack) entry.getValue()).onFailed(error);
			}

			unRegisterTimeOut(((CallBack) entry.getValue()).hashCode());
			iterator.remove();
		}
	}

	protected void onUpdateGameDataCallBack(String error) {
		// A plain list, not a map: each callback is notified and removed in turn. A callback
		// registered twice is called twice; its second timeout cancel finds no key and does
		// nothing.
		Iterator iterator = this.updateUserGameDataCallBacks.iterator();
		while (iterator.hasNext()) {
			CallBack call = (CallBack) iterator.next();
			if (error == null)
				call.onSuccessed();
			else {
				call.onFailed(error);
			}

			unRegisterTimeOut(call.hashCode());
			iterator.remove();
		}
	}

	/**
	 * One create reply resolves every pending create listener with the same groupId or error, and
	 * each is removed through the iterator after its timeout is cancelled.
	 */
	public void onCreateGroupCallBack(long groupId, String error) {
		Iterator iterator = this.groupCreateListeners.iterator();
		while (iterator.hasNext()) {
			OnGroupCreateListener listener = (OnGroupCreateListener) iterator.next();
			if (error == null)
				listener.onCreateSuccessed(groupId);
			else {
				listener.onCreateFailed(error);
			}
			unRegisterTimeOut(listener.hashCode());
			iterator.remove();
		}
	}

	/**
	 * Disconnection listeners persist and no timeouts are cancelled; needReLogin is passed through
	 * unchanged.
	 */
	public void onDisConnectionCallBack(boolean needReLogin) {
		Iterator iterator = this.disConnectionListeners.iterator();
		while (iterator.hasNext()) {
			OnDisConnectionListener listener = (OnDisConnectionListener) iterator.next();
			listener.onDisconnect(needReLogin);
		}
	}

	/**
	 * put replaces any callback already stored for this toUserId, and the replaced one is then
	 * never called by onAddFriendCallBack.
	 */
	public void registerOnAddFriendListeners(long toUserId, CallBack callBack) {
		this.addFriendCallBacks.put(toUserId, callBack);
	}

	/**
	 * The callback is both key and value, so unregistering needs the same or an equal callback
	 * object.
	 */
	public void registerOnAddFriendToBlackListListeners(CallBack callBack) {
		this.addFriendToBlackListCallBacks.put(callBack, callBack);
	}

	public void registerOnDeleteFriendFromBlackListListeners(CallBack callBack) {
		this.deleteFriendFromBlackListCallBacks.put(callBack, callBack);
	}

	public void registerOnDeleteFriendListeners(long toUserId, CallBack callBack) {
		this.deleteFriendCallBacks.put(toUserId, callBack);
	}

	/**
	 * contains uses equals, so an equal listener already present is not added again; a listener
	 * receives each disconnect once.
	 */
	public void registerOnDisConnectionListener(OnDisConnectionListener listener) {
		if (!this.disConnectionListeners.contains(listener))
			this.disConnectionListeners.add(listener);
	}

	/**
	 * A second exit registration for the same groupId replaces the first callback.
	 */
	public void registerOnExitGroupListener(long groupId, CallBack callBack) {
		this.exitGroupCallBacks.put(groupId, callBack);
	}

	public void registerOnFileMessageListener(OnFileMessageListener listener) {
		if (!this.fileMessageListeners.contains(listener))
			this.fileMessageListeners.add(listener);
	}

	public void registerOnFriendMessageListener(OnFriendMessageListener listener) {
		if (!this.friendMessageListeners.contains(listener))
			this.friendMessageListeners.add(listener);
	}
	/**
	 * No duplicate check: a listener added twice here gets each result twice before the list is
	 * cleared.
	 */
	public void registerOnGetAllFriendListListeners(OnGetRankAndFriendListListener listener) {
		this.getAllFriendListListeners.add(listener);
	}
	public void registerOnGetFriendRankListListeners(OnGetRankAndFriendListListener listener) {
		this.getFriendRankListListeners.add(listener);
	}
	public void registerOnGetGameRankListListeners(OnGetRankAndFriendListListener listener) {
		this.getGameRankListListeners.add(listener);
	}
	/**
	 * The stored listener is never removed by onQueryGroupCallBack, so it answers every later
	 * query result for this groupId until unregistered or stop.
	 */
	public void registerOnGetGroupInfoListener(long groupId, OnGetGroupInfoListener listener) {
		this.getGroupInfoListeners.put(groupId, listener);
	}

	public void registerOnGetGroupInfosListener(OnGetGroupInfosListener listener) {
		if (!this.getGroupInfosListeners.contains(listener))
			this.getGroupInfosListeners.add(listener);
	}
	public void registerOnGetOneGameFrdListListeners(OnGetRankAndFriendListListener listener) {
		this.getOneGameFrdListListeners.add(listener);
	}

	/**
	 * Registration must happen before the create reply, since onCreateGroupCallBack removes each
	 * listener once it fires.
	 */
	public void registerOnGroupCreateListener(OnGroupCreateListener listener) {
		if (!this.groupCreateListeners.contains(listener))
			this.groupCreateListeners.add(listener);
	}

	public void registerOnGroupInviteListener(long groupId, CallBack callBack) {
		this.groupInviteCallBacks.put(groupId, callBack);
	}

	public void registerOnGroupKickUserListener(long groupId, CallBack callBack) {
		this.groupKickUserCallBacks.put(groupId, callBack);
	}

	public void registerOnGroupMoveMessageListener(OnGroupMoveMessageListener listener) {
		if (!this.groupMoveListeners.contains(listener))
			this.groupMoveListeners.add(listener);
	}

	public void registerOnGroupReNameListener(long groupId, CallBack callBack) {
		this.groupReNameCallBacks.put(groupId, callBack);
	}

	public void registerOnGroupUpdateHeadListener(long groupId, CallBack callBack) {
		this.groupUpdateHeadCallBacks.put(groupId, callBack);

	}

	public void registerOnGroupUpdateMessageListener(OnGroupUpdateMessageListener listener) {
		if (!this.groupUpdateMessageListeners.contains(listener))
			this.groupUpdateMessageListeners.add(listener);

	}

	public void registerOnInviteFriendListener(long toUserId, CallBack callBack) {
		this.inviteFriendCallBacks.put(toUserId, callBack);
	}

	public void registerOnInviteMessageListener(OnInviteMessageListener listener) {
		if (!this.inviteMessageListeners.contains(listener))
			this.inviteMessageListeners.add(listener);
	}

	public void registerOnJoinListener(long groupId, CallBack callBack) {
		this.joinCallBacks.put(groupId, callBack);
	}

	/**
	 * Because onLoginCallBack clears this list, a listener has to be registered again before each
	 * login attempt.
	 */
	public void registerOnLoginListener(OnLoginListener listener) {
		if (!this.loginListeners.contains(listener))
			this.loginListeners.add(listener);
	}

	public void registerOnMessageListener(OnMessageListener listener) {
		if (!this.messageListeners.contains(listener))
			this.messageListeners.add(listener);
	}

	public void registerOnNewDynamicStateMessageListener(OnNewDynamicStateMessageListener listener) {
		if (!this.newDynamicStateListeners.contains(listener))
			this.newDynamicStateListeners.add(listener);
	}

	public void registerOnRefuseFriendListener(long toUserId, CallBack callBack) {
		this.refuseFriendCallBacks.put(toUserId, callBack);
	}

	public void registerOnSelectAllFriendsListener(OnGetUserAllFriendsListener listener) {
		if (!this.selectAllFriendsListeners.contains(listener))
			this.selectAllFriendsListeners.add(listener);
	}

	/**
	 * Must be stored before the send result can arrive; a result that comes first finds no entry
	 * and is lost.
	 */
	public void registerOnSendMsgResultListener(long msgId, OnSendMsgResultListener listener) {
		this.sendMsgResultListeners.put(msgId, listener);
	}

	public void registerOnSystemMessageListener(OnSystemMessageListener listener) {
		if (!this.systemMessageListeners.contains(listener))
			this.systemMessageListeners.add(listener);
	}

	/**
	 * There is no duplicate check, and onUpdateGameDataCallBack removes each entry after it fires.
	 */
	public void registerOnUpdateUserGameDataListListeners(CallBack callBack) {
		this.updateUserGameDataCallBacks.add(callBack);
	}

	/**
	 * The first timer stored for a key is kept: a later timer with the same key is not stored, and
	 * unRegisterTimeOut cancels only the first. Notify paths cancel with the listener's or
	 * callback's hashCode, so key must be that value for a timer to be cancelled.
	 */
	public void registerTimeOut(int key, Timer timer) {
		if (!this.timeOutTimers.containsKey(key))
			this.timeOutTimers.put(key, timer);
	}

	/**
	 * Empties every store in this class, timers included, so any result arriving afterwards finds
	 * no listener to notify.
	 */
	public void stop() {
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

	/**
	 * Removal is by toUserId, so whichever callback is currently stored for that user is dropped.
	 */
	public void unRegisterOnAddFriendListeners(long toUserId) {
		this.addFriendCallBacks.remove(toUserId);
	}

	/**
	 * Removal is by callback, matching the key used at registration.
	 */
	public void unRegisterOnAddFriendToBlackListListeners(CallBack callBack) {
		this.addFriendToBlackListCallBacks.remove(callBack);
	}

	public void unRegisterOnDeleteFriendFromBlackListListeners(CallBack callBack) {
		this.deleteFriendFromBlackListCallBacks.remove(callBack);
	}

	public void unRegisterOnDeleteFriendListeners(long toUserId) {
		this.deleteFriendCallBacks.remove(toUserId);
	}

	public void unRegisterOnDisConnectionListener(OnDisConnectionListener listener) {
		// List.remove(Object) drops only the first equal element; registration prevents duplicates
		// here, so one call removes the listener.
		this.disConnectionListeners.remove(listener);
	}

	public void unRegisterOnExitGroupListener(long groupId) {
		this.exitGroupCallBacks.remove(groupId);
	}

	public void unRegisterOnFileMessageListener(OnFileMessageListener listener) {
		this.fileMessageListeners.remove(listener);
	}

	public void unRegisterOnFriendMessageListener(OnFriendMessageListener listener) {
		this.friendMessageListeners.remove(listener);
	}
	/**
	 * The rank and player lists allow duplicates, so a listener added twice is still present once
	 * after a single call.
	 */
	public void unRegisterOnGetAllAndFriendListListeners(OnGetRankAndFriendListListener listener) {
		this.getAllFriendListListeners.remove(listener);
	}
	public void unRegisterOnGetFriendRankListListeners(OnGetRankAndFriendListListener listener) {
		this.getFriendRankListListeners.remove(listener);
	}
	public void unRegisterOnGetGameRankListListeners(OnGetRankAndFriendListListener listener) {
		this.getGameRankListListeners.remove(listener);
	}

	/**
	 * Apart from stop, this is the only way a group info listener leaves the map.
	 */
	public void unRegisterOnGetGroupInfoListener(long groupId) {
		this.getGroupInfoListeners.remove(groupId);
	}

	public void unRegisterOnGetGroupInfosListener(OnGetGroupInfosListener listener) {
		this.getGroupInfosListeners.remove(listener);
	}
	public void unRegisterOnGetOneGameFrdListListeners(OnGetRankAndFriendListListener listener) {
		this.getOneGameFrdListListeners.remove(listener);
	}

	public void unRegisterOnGroupCreateListener(OnGroupCreateListener listener) {
		this.groupCreateListeners.remove(listener);
	}

	public void unRegisterOnGroupInviteListener(long groupId) {
		this.groupInviteCallBacks.remove(groupId);
	}

	public void unRegisterOnGroupKickUserListener(long groupId) {
		this.groupKickUserCallBacks.remove(groupId);
	}

	public void unRegisterOnGroupMoveMessageListener(OnGroupMoveMessageListener listener) {
		this.groupMoveListeners.remove(listener);
	}

	public void unRegisterOnGroupReNameListener(long groupId) {
		this.groupReNameCallBacks.remove(groupId);
	}

	public void unRegisterOnGroupUpdateHeadListener(long groupId) {
		this.groupUpdateHeadCallBacks.remove(groupId);
	}

	public void unRegisterOnGroupUpdateMessageListener(OnGroupUpdateMessageListener listener) {
		this.groupUpdateMessageListeners.remove(listener);
	}

	public void unRegisterOnInviteFriendListener(long toUserId) {
		this.inviteFriendCallBacks.remove(toUserId);
	}

	public void unRegisterOnInviteMessageListener(OnInviteMessageListener listener) {
		this.inviteMessageListeners.remove(listener);
	}

	public void unRegisterOnJoinListener(long groupId) {
		this.joinCallBacks.remove(groupId);
	}

	public void unRegisterOnLoginListener(OnLoginListener listener) {
		this.loginListeners.remove(listener);
	}

	public void unRegisterOnMessageListener(OnMessageListener listener) {
		this.messageListeners.remove(listener);
	}

	public void unRegisterOnNewDynamicStateMessageListener(OnNewDynamicStateMessageListener listener) {
		this.newDynamicStateListeners.remove(listener);
	}

	public void unRegisterOnRefuseFriendListener(long toUserId) {
		this.refuseFriendCallBacks.remove(toUserId);
	}

	public void unRegisterOnSelectAllFriendsListener(OnGetUserAllFriendsListener listener) {
		this.selectAllFriendsListeners.remove(listener);
	}

	/**
	 * Drops a pending send listener without notifying it and without cancelling its timeout.
	 */
	public void unRegisterOnSendMsgResultListener(long msgId) {
		this.sendMsgResultListeners.remove(msgId);
	}

	public void unRegisterOnSystemMessageListener(OnSystemMessageListener listener) {
		this.systemMessageListeners.remove(listener);
	}

	public void unRegisterOnUpdateUserGameDataListListeners(CallBack callBack) {
		this.updateUserGameDataCallBacks.remove(callBack);
	}

	/**
	 * Keys with no timer, the case for every listener that never called registerTimeOut, return
	 * without logging. cancel stops future runs of the timer, and purge then drops the cancelled
	 * tasks from its queue. A null stored for the key is tolerated, and the entry is still
	 * removed.
	 */
	public void unRegisterTimeOut(int key) {
		if (this.timeOutTimers.containsKey(key)) {
			Timer timer = (Timer) this.timeOutTimers.get(key);
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			Logger.log("unRegisterTimeOut");
			this.timeOutTimers.remove(key);
		}
	}
}
