/*
 * Shows a list of users next to a button at the bottom of the screen. Rows come from the session's
 * other list. When that list is empty, the fragment asks the chat manager for all friends of the
 * current user, either at once or after a pending connection changes state. The button asks again.
 * When scrolling stops, user info is requested for the rows on screen, and AllServerInviteCallback
 * and InviteUserCallback get this fragment to report back. onCreate must set appData before
 * onActivityCreated reads it, and onActivityCreated wires the adapter, the message database and
 * the connection listeners.
 */
package com.alnevio.single.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.database.MessageSqLiteHelper;
import com.alnevio.single.domain.Message;
import com.alnevio.single.domain.TimestampFlag;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.listener.ConnectListener;
import com.alnevio.single.listener.MessageListener;
import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;
import com.alnevio.single.widget.adapter.InviteListAdapter;

import java.util.ArrayList;

public class AllServerInviteFragment extends BaseViewFragment implements
		OnClickListener, OnScrollListener, ConnectListener, MessageListener {
	InviteListAdapter friendAdapter;
	/**
	 * Holds the list returned by appData.getOtherList(), and the adapter is built on this same
	 * reference.
	 */
	ArrayList friendItems;
	ListView friendListView;

	private Button inviteButton;
	private ConnectManager connectManager;
	private MessageSqLiteHelper messageDbHelper;
	/**
	 * Row range from the last onScroll; lastVisibleItem is exclusive, so first 3 with 5 visible
	 * rows gives rows 3 to 7.
	 */
	private int firstVisibleItem, lastVisibleItem;

	private SdkSession appData;

	/**
	 * Pairs a user id with whether the message database has an invite from that user; before
	 * onActivityCreated creates the helper, the flag is false.
	 */
	TimestampFlag buildFriendItem(int userId) {
		boolean invited = false;
		if (messageDbHelper != null) {
			invited = messageDbHelper.hasInviteFrom(userId);
		}
		return new TimestampFlag(userId, invited);
	}

	/**
	 * Shows the spinner, then hides it again with an error toast if there is no chat manager or no
	 * logged-in user; otherwise the request result goes to the callback.
	 */
	private void loadFriendList() {
		showLoading();
		ChatManager chatMgr = connectManager.getChatManager();
		if (chatMgr == null || SdkSession.getInstance().getUser() == null) {
			showLoadError("");
			return;
		}
		requestList(chatMgr, SdkSession.getInstance().getUser().getUserId());
	}

	ArrayList getItems() {
		return appData.getOtherList();
	}

	/**
	 * The answer reaches the fragment through AllServerInviteCallback, which is given this
	 * instance.
	 */
	void requestList(ChatManager chatMgr, long userId) {
		chatMgr.getAllFriendList(userId, new AllServerInviteCallback(this));
	}

	private void showLoadError(String message) {
		hideLoading();
		showToast(message);
	}

	/**
	 * Loads info for the first min(count, SdkConfig.retryLimit) rows, so with 25 rows and a limit
	 * of 10 only rows 0 to 9 are requested.
	 */
	final void loadVisibleAvatars() {
		int i = SdkConfig.retryLimit;
		if (friendAdapter.getCount() >= i) {
			loadAvatarRange(0, i);
			return;
		}
		loadAvatarRange(0, friendAdapter.getCount());
	}

	@Override
	public View createContentView() {
		int margin = DensityUtil.dpToPx(activity, 10);

		RelativeLayout layout = new RelativeLayout(activity);

		inviteButton = new Button(activity);
		inviteButton.setOnClickListener(this);
		// The fixed id lets the list below be placed with the ABOVE rule, which needs a view id.
		inviteButton.setId(1);
		inviteButton.setTextSize(16);
		inviteButton.setTextColor(Color.WHITE);
		inviteButton.setText(LocalizedStrings.getString("change_and_change"));
		inviteButton.setBackgroundDrawable(imageLoader.createStateDrawable(
				activity, "btn_invite_default.png", "btn_invite_pressed.png"));
		int vPadding = DensityUtil.dpToPx(activity, 10);
		inviteButton.setPadding(0, vPadding, 0, vPadding);

		LayoutParams inviteParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inviteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		inviteParams.bottomMargin = DensityUtil.dpToPx(activity, 20);
		inviteParams.leftMargin = margin;
		inviteParams.rightMargin = margin;
		inviteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(inviteButton, inviteParams);

		friendListView = new ListView(activity);
		// With the divider drawable removed, the divider height only adds 5 dp of space between
		// rows.
		friendListView.setDivider(null);
		friendListView.setDividerHeight(DensityUtil.dpToPx(activity, 5));
		friendListView.setVerticalScrollBarEnabled(false);

		LayoutParams friendParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		friendParams.addRule(RelativeLayout.ABOVE, inviteButton.getId());
		friendParams.rightMargin = margin;
		friendParams.leftMargin = margin;
		friendParams.topMargin = margin;
		friendParams.bottomMargin = margin;
		layout.addView(friendListView, friendParams);

		return layout;
	}

	@Override
	public void onMessageSync() {
		friendAdapter.notifyDataSetChanged();
	}

	/**
	 * Treats each row's timestamp value as the user id and casts it to int; the range is
	 * end-exclusive and must lie inside friendItems, or get throws.
	 */
	public void loadAvatarRange(int startPosition, int lastPosition) {
		InviteUserCallback userCallback;
		int userId;
		for (int index = startPosition; index < lastPosition; index++) {
			userId = (int) ((TimestampFlag) friendItems.get(index))
					.getTimestamp();
			userCallback = new InviteUserCallback(this,
					userId);
			UserInfoLoader.loadUserInfo(handler, userId, userCallback);
		}
	}

	@Override
	public void onMessage(Message message) {
	}

	@Override
	public void onConnectChanged(boolean isConnected) {
		loadFriendList();
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		friendItems = getItems();
		friendAdapter = new InviteListAdapter(1, activity, friendItems);
		friendListView.setOnScrollListener(this);

		friendListView.setAdapter(friendAdapter);
		messageDbHelper = new MessageSqLiteHelper(activity);
		connectManager = ConnectManager.getInstance();
		if (friendItems.isEmpty()) {
			showLoading();
		} else {
			loadVisibleAvatars();
		}
		// Fetches only when there is no cached data. While a connection is in progress it waits
		// for onConnectChanged instead of requesting on a manager that may not be ready.
		if (friendItems.isEmpty()) {
			if (!connectManager.isConnecting()) {
				loadFriendList();
			} else {
				connectManager.addConnectListener(this);
			}
		}
		connectManager.addMessageListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == inviteButton) {
			loadFriendList();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingEnabled(true);
		appData = SdkSession.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null check covers a fragment destroyed before onActivityCreated ran.
		if (this.connectManager != null) {
			connectManager.removeConnectListener(this);
			connectManager.removeMessageListener(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleCount, int totalCount) {
		this.firstVisibleItem = firstVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests user info only once scrolling stops, so a fling does not trigger a request for
		// every row it passes.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loadAvatarRange(firstVisibleItem, lastVisibleItem);
		}
	}
}
