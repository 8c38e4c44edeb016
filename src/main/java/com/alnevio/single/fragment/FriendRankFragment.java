/*
 * Shows the friend ranking with the user's own rank and an invite button that opens
 * DownLoadCastFragment. onViewCreated binds the session's cached friend list to a RankAdapter. If
 * the list is empty it shows loading; otherwise it renders the cached rank and loads user info for
 * the first rows. It then asks ChatManager for a fresh list, either at once or when a connect
 * listener fires. Scrolling records the visible range, and user info for those rows loads once
 * scrolling stops. onDestroy removes the connect and reconnect listeners registered here.
 */
package com.alnevio.single.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.GameDetail;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.listener.ConnectListener;
import com.alnevio.single.listener.ReconnectListener;
import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;
import com.alnevio.single.widget.adapter.RankAdapter;

import java.util.ArrayList;

/**
 * 好友排行榜
 */
public class FriendRankFragment extends BaseViewFragment implements View.OnClickListener, AbsListView.OnScrollListener, ConnectListener, ReconnectListener
{
	ConnectManager connectManager;
	RankAdapter rankAdapter;
	/**
	 * The same list object is passed to RankAdapter, so indices in loadRankAvatars match the
	 * adapter's rows.
	 */
	ArrayList rankData;
	ListView rankList;
	TextView myRankView;
	SdkSession userManager;
	private Button inviteButton;// 邀请好友

	private int firstVisibleItem;
	private int lastVisibleItem;

	/*
	 * 请求排行列表
	 */
	public synchronized void requestRankList()
	{
		// The method is synchronized, so calls on this fragment from connect and reconnect
		// callbacks run one at a time. The reply goes to FriendRankListCallback. Without a
		// ChatManager, loading is hidden, an error toast is shown and the connection is reported
		// as down.
		ChatManager chatManager = connectManager.getChatManager();
		if (chatManager != null)
		{
			chatManager.getFriendRankList(userManager.getUser().getSdkUserId(), userManager.getProductId(), userManager.getSdkVersion(),
					new FriendRankListCallback(this));
		}
		else
		{
			hideLoading();
			showToast(LocalizedStrings.getString("get_data_err"));
			connectManager.notifyConnectionState(false);
		}
	}

	public void loadRankAvatars(int start, int end)
	{
		GameDetail data;
		int userId;
		// start is inclusive and end exclusive. Each row's uuid is narrowed to int, and each row
		// gets its own loadUserInfo call on the fragment's handler.
		for (int i = start; i < end; i = i + 1)
		{
			data = (GameDetail) rankData.get(i);
			userId = (int) data.getDetailData().userId.uuid;
			UserInfoLoader.loadUserInfo(handler, userId, new FriendRankUserCallback(this, userId));
		}
	}

	/**
	 * 加载开始显示的用户头像
	 */
	final void loadInitialRanks()
	{
		// At most SdkConfig.retryLimit rows load first. With a limit of 10, a 4-row list loads
		// rows 0 to 3 and a 25-row list loads rows 0 to 9.
		if (rankAdapter.getCount() >= SdkConfig.retryLimit)
		{
			loadRankAvatars(0, SdkConfig.retryLimit);
		}
		else
		{
			loadRankAvatars(0, rankAdapter.getCount());
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view == inviteButton)
		{
			BaseFragment.startPage(activity, DownLoadCastFragment.class);
		}
	}

	// 用于构造排名
	public SpannableString buildRankText(String rank)
	{
		// A leading space is added. Index 0 gets number.png, and each later character c gets
		// rank/oder_c.png. For "12", the text " 12" shows oder_1.png and oder_2.png. A character
		// with no drawable stays as plain text.
		String wordTitle = " " + rank;
		char[] wordChars = wordTitle.toCharArray();
		SpannableString spannableTitle = new SpannableString(wordTitle);

		String path = null;
		Drawable drawable = null;

		for (int i = 0; i < wordChars.length; i++)
		{
			if (i == 0)
			{
				path = "number.png";
				drawable = ImageLoader.getInstance().getDrawable(activity, path);
				if (drawable != null)
				{
					spannableTitle.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			else
			{
				path = "rank/oder_" + wordChars[i] + ".png";
				drawable = ImageLoader.getInstance().getDrawable(activity, path);
				if (drawable != null)
				{
					spannableTitle.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return spannableTitle;

	}

	@Override
	public View createContentView()
	{
		int padding = DensityUtil.dpToPx(activity, 10);

		// 根布局

		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		LinearLayout inviteLayout = new LinearLayout(activity);
		// This id and the button's id 12 are used by the list's BELOW and ABOVE rules, which place
		// the list between the rank row and the bottom button.
		inviteLayout.setId(1);
		inviteLayout.setPadding(DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 10), 0, 0);
		inviteLayout.setGravity(Gravity.CENTER_VERTICAL);
		inviteLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView textView = new TextView(activity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.rgb(87, 122, 169));
		textView.setText(LocalizedStrings.getString("my_rank") + " : ");

		myRankView = new TextView(activity);
		myRankView.setPadding(0, 0, 0, 0);

		inviteLayout.addView(textView);
		inviteLayout.addView(myRankView);

		mainLayout.addView(inviteLayout);

		inviteButton = new Button(activity);
		inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		inviteButton.setTextColor(Color.WHITE);
		inviteButton.setText(LocalizedStrings.getString("invte_more_friend"));
		inviteButton.setBackgroundDrawable(resourceLoader.createStateDrawable(activity, "btn_invite_default.png", "btn_invite_pressed.png"));
		inviteButton.setId(12);

		int buttonPadding = DensityUtil.dpToPx(activity, 10);
		inviteButton.setPadding(0, buttonPadding, 0, buttonPadding);

		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnParams.bottomMargin = DensityUtil.dpToPx(activity, 20);
		btnParams.leftMargin = padding;
		btnParams.rightMargin = padding;
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLayout.addView(inviteButton, btnParams);

		rankList = new ListView(activity);
		rankList.setDivider(null);
		rankList.setVerticalScrollBarEnabled(false);
		rankList.setDividerHeight(DensityUtil.dpToPx(activity, 5));

		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bodyParams.leftMargin = DensityUtil.dpToPx(activity, 10);
		bodyParams.rightMargin = DensityUtil.dpToPx(activity, 10);
		bodyParams.topMargin = DensityUtil.dpToPx(activity, 10);
		bodyParams.bottomMargin = DensityUtil.dpToPx(activity, 10);
		bodyParams.addRule(RelativeLayout.BELOW, inviteLayout.getId());
		bodyParams.addRule(RelativeLayout.ABOVE, inviteButton.getId());

		mainLayout.addView(rankList, bodyParams);

		return mainLayout;

	}

	@Override
	public void onConnectChanged(boolean isConnected)
	{
		// A new request is made whether the connection is up or down; requestRankList handles a
		// missing ChatManager.
		requestRankList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHeaderEnabled(false);
		this.setLoadingEnabled(true);
		userManager = SdkSession.getInstance();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// connectManager is set only in onViewCreated, so it can still be null here.
		if (connectManager != null)
		{
			connectManager.removeConnectListener(this);
			connectManager.removeReconnectListener(this);
		}
	}

	@Override
	public void onDisconnected()
	{

	}

	@Override
	public void onReconnect()
	{
		requestRankList();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisible;
		this.lastVisibleItem = firstVisible + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// User info loads only for the rows visible when scrolling comes to rest.
			loadRankAvatars(firstVisibleItem, lastVisibleItem);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		inviteButton.setOnClickListener(this);
		// isEmpty is called below, so getFriendList must not return null.
		rankData = userManager.getFriendList();
		rankAdapter = new RankAdapter(0, activity, rankData);
		rankList.setAdapter(rankAdapter);
		rankList.setOnScrollListener(this);
		connectManager = ConnectManager.getInstance();

		if (rankData.isEmpty())
		{
			showLoading();
		}
		else
		{
			// The rank text is built from the cached friend rank.
			myRankView.setText(buildRankText("" + userManager.getFriendRank()));
			loadInitialRanks();
		}
		// When a connection is in progress, the request waits for onConnectChanged. The reconnect
		// listener is added in both cases.
		if (!connectManager.isConnecting())
		{
			requestRankList();

		}
		else
		{
			connectManager.addConnectListener(this);
		}

		connectManager.addReconnectListener(this);

	}

}
