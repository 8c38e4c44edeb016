/*
 * Shows a ranking list with the user's own server rank drawn as images above it. Rows come from
 * the session's group list. Each GameDetail carries a status: -1 for the user's own entry, 0 for
 * someone in the friend list, 1 for others and 2 when the message database holds an invite from
 * that user or a rank event names them. Friend-invite messages move a row to 0 or 1. The rank list
 * itself is requested by loadRank when the network listener reports connected or unavailable.
 * Listeners are added in onViewCreated and removed in onDestroy.
 */
package com.alnevio.single.fragment;

import ZXIN.UserGameDetailData;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.type.MessageType;
import com.alnevio.single.database.MessageSqLiteHelper;
import com.alnevio.single.domain.GameDetail;
import com.alnevio.single.domain.Message;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.listener.MessageListener;
import com.alnevio.single.listener.NetworkListener;
import com.alnevio.single.listener.RankListener;
import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;
import com.alnevio.single.widget.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class AllServerRankFragment extends BaseViewFragment implements
        AbsListView.OnScrollListener, NetworkListener, RankListener, MessageListener {
    TextView myRankView;
    ListView rankListView;
    RankAdapter rankAdapter;
    /**
     * The list returned by appData.getGroupList(), shared by reference with rankAdapter.
     */
    ArrayList rankItems;
    SdkSession appData;
    private ConnectManager connectManager;
    private int firstVisibleItem, lastVisibleItem;
    private MessageSqLiteHelper messageDbHelper;

    /**
     * Returns null when appData is not yet set; otherwise it needs appData.getUser() to be
     * non-null. An entry matching the current user gets -1, one found in the friend list gets 0,
     * and any other goes to buildNonFriendItem.
     */
    GameDetail buildRankItem(UserGameDetailData detailData) {
        GameDetail item = null;

        if (this.appData == null) {
            return item;
        }

        if (detailData.userId.uuid == this.appData.getUser().getUserId()) {
            item = new GameDetail(detailData, -1);
            return item;
        }

        if (this.appData.getFriendList().size() > 0) {
            boolean isFriend = false;
            // Linear scan of the friend list for each entry, stopping at the first matching uuid.
            for (Iterator iterator = this.appData.getFriendList()
                    .iterator(); iterator.hasNext(); ) {
                GameDetail friend = (GameDetail) iterator.next();
                if (friend.getDetailData().userId.uuid == detailData.userId.uuid) {
                    isFriend = true;
                    break;
                }
            }

            if (isFriend) {
                item = new GameDetail(detailData, 0);
                return item;
            } else {
                return this.buildNonFriendItem(detailData);
            }
        }

        return this.buildNonFriendItem(detailData);

    }

    /**
     * Ignores empty lists and ids of 0 or less. Only the first row with that uuid is changed, then
     * the adapter redraws.
     */
    private void updateFriendStatus(long userId, int friendStatus) {
        if (rankItems == null || rankItems.size() == 0 || userId <= 0L) {
            return;
        }

        GameDetail gameDetail;
        Iterator iterator = this.rankItems.iterator();
        while (iterator.hasNext() != false) {
            gameDetail = (GameDetail) iterator.next();
            if (gameDetail.getDetailData().userId.uuid == userId) {
                gameDetail.setPosition(friendStatus);
                break;
            }
        }

        if (this.rankAdapter != null) {
            this.rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Defaults to 1 and becomes 2 if the database has an invite from that user. The uuid is cast
     * to int for the lookup, and without a helper the result stays 1.
     */
    private GameDetail buildNonFriendItem(UserGameDetailData detailData) {
        boolean invited = false;
        int friendStatus = 1;

        if (messageDbHelper != null) {
            invited = messageDbHelper.hasInviteFrom((int) detailData.userId.uuid);
        }

        if (invited) {
            friendStatus = 2;
        }

        return new GameDetail(detailData, friendStatus);
    }

    /**
     * Does not rebuild the list; it only requests info for the first min(count,
     * SdkConfig.retryLimit) rows.
     */
    final void refreshRankList() {
        int i = SdkConfig.retryLimit;
        if (rankAdapter.getCount() >= i) {
            loadAvatarRange(0, i);
            return;
        }
        loadAvatarRange(0, rankAdapter.getCount());
    }

    // The leading placeholder character shows the rank icon, each digit its own image.
    public SpannableString buildRankText(String rank) {
        // For rank "12" the text is "a12": index 0 gets number.png, index 1 gets rank/oder_1.png
        // and index 2 gets rank/oder_2.png. A missing drawable leaves that character as plain
        // text.
        String adjustedRank = "a" + rank;
        char[] chars = adjustedRank.toCharArray();
        SpannableString spannableRank = new SpannableString(adjustedRank);

        for (int i = 0; i < chars.length; i++) {
            if (i == 0) {
                Drawable prefixDrawable = ImageLoader.getInstance().getDrawable(activity, "number.png");
                if (prefixDrawable != null) {
                    spannableRank.setSpan(
                            new ImageSpan(prefixDrawable, ImageSpan.ALIGN_BOTTOM),
                            i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                Drawable digitDrawable = ImageLoader.getInstance().getDrawable(activity,
                        "rank/oder_" + chars[i] + ".png");
                if (digitDrawable != null) {
                    spannableRank.setSpan(
                            new ImageSpan(digitDrawable, ImageSpan.ALIGN_BOTTOM), i, i + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableRank;
    }

    @Override
    public View createContentView() {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout scoreLayout = new LinearLayout(activity);
        // The id lets the list use the BELOW rule to sit under this header row.
        scoreLayout.setId(1);
        scoreLayout.setPadding(DensityUtil.dpToPx(activity, 10),
                DensityUtil.dpToPx(activity, 10), 0, 0);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView scoreTitleView = new TextView(activity);
        scoreTitleView.setTextSize(16);
        scoreTitleView.setTextColor(Color.rgb(87, 122, 169));
        scoreTitleView.setText(LocalizedStrings.getString("my_rank") + " : ");

        myRankView = new TextView(activity);
        scoreLayout.addView(scoreTitleView);
        scoreLayout.addView(myRankView);
        layout.addView(scoreLayout);

        rankListView = new ListView(activity);
        rankListView.setDivider(null);
        rankListView.setDividerHeight(DensityUtil.dpToPx(activity, 5));
        rankListView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams rankListLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rankListLayoutParams.leftMargin = DensityUtil.dpToPx(activity, 10);
        rankListLayoutParams.rightMargin = DensityUtil.dpToPx(activity, 10);
        rankListLayoutParams.topMargin = DensityUtil.dpToPx(activity, 10);
        rankListLayoutParams.bottomMargin = DensityUtil.dpToPx(activity, 10);
        rankListLayoutParams.addRule(RelativeLayout.BELOW, scoreLayout.getId());
        layout.addView(rankListView, rankListLayoutParams);

        return layout;
    }

    @Override
    public void onMessageSync() {

    }

    public void loadAvatarRange(int startPosition, int lastPosition) {
        RankUserCallback userCallback;
        int userId;
        for (int i = startPosition; i < lastPosition; i++) {
            // The uuid is narrowed to int both for the info request and for RankUserCallback.
            userId = (int) ((GameDetail) rankItems.get(i)).getDetailData().userId.uuid;
            userCallback = new RankUserCallback(this, userId);
            UserInfoLoader.loadUserInfo(handler, userId, userCallback);
        }
    }

    @Override
    public void onRank(long userId) {
        updateFriendStatus(userId, 2);
    }

    @Override
    public void onMessage(Message message) {
        if (message.getMessageType() == MessageType.FRIEND_INVITE) {
            switch (FriendInviteType.fromCode(message.getReservedInt())) {
                case FRIEND_INVITE_REFUSE:
                    updateFriendStatus(message.getFromUserId(), 1);
                    break;
                case FRIEND_INVITE_AGREE:
                    updateFriendStatus(message.getFromUserId(), 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConnected() {
        // Both network events call loadRank; if no chat manager exists, loadRank hides the spinner
        // and shows the data error.
        loadRank();
    }

    @Override
    public void onUnavailable() {
        loadRank();
    }

    /**
     * Needs connectManager, which is set in onViewCreated, and a non-null session user; the result
     * is handled by RankListCallback.
     */
    public void loadRank() {
        ChatManager chatManager = connectManager.getChatManager();
        if (chatManager != null) {
            RankListCallback callback = new RankListCallback(this);
            chatManager.getGameRankList(appData.getUser().getUserId(),
                    appData.getProductId(), appData.getSdkVersion(), callback);
        } else {
            hideLoading();
            showToast(LocalizedStrings.getString("get_data_err"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderEnabled(false);
        setLoadingEnabled(true);
        // Created in onCreate so buildNonFriendItem can check stored invites for every later row.
        messageDbHelper = new MessageSqLiteHelper(activity);
        appData = SdkSession.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers destruction before onViewCreated set the manager.
        if (this.connectManager != null) {
            this.connectManager.removeRankListener(this);
            this.connectManager.removeMessageListener(this);
            this.connectManager.removeNetworkListener(this);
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
        // Loads info for the visible range only once scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadAvatarRange(this.firstVisibleItem, this.lastVisibleItem);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rankItems = appData.getGroupList();
        rankListView.setOnScrollListener(this);
        rankAdapter = new RankAdapter(1, activity, rankItems);
        rankListView.setAdapter(rankAdapter);
        connectManager = ConnectManager.getInstance();
        if (rankItems.isEmpty()) {
            showLoading();
        } else {
            myRankView.setText(buildRankText(""
                    + appData.getServerRank()));
            refreshRankList();
        }
        connectManager.addRankListener(this);
        connectManager.addMessageListener(this);
        connectManager.addNetworkListener(this);
    }
}
