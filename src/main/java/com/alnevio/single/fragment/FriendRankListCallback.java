/*
 * Receives the friend ranking result and re-posts itself onto the main thread. There it replaces
 * the fragment's rank rows and schedules the screen refresh. On failure it hides the loading view,
 * shows an error toast and reports the connection as down.
 */
package com.alnevio.single.fragment;

import ZXIN.UserGameDetailData;

import android.os.Looper;

import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.single.domain.GameDetail;
import com.alnevio.single.util.LocalizedStrings;

class FriendRankListCallback implements OnGetRankAndFriendListListener {
    final FriendRankFragment fragment;

    FriendRankListCallback(FriendRankFragment friendRankFragment) {
        fragment = friendRankFragment;
    }

    @Override
    public void onFailed(String errorMessage) {
        fragment.hideLoading();
        fragment.showToast(LocalizedStrings.getString("get_data_err"));
        fragment.connectManager.notifyConnectionState(false);
    }

    @Override
    public void onSuccessed(final UserGameDetailData[] rankData, final long totalCount, final int rankType) {
        // Delivered on the network thread: the rows the list shows change on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fragment.runSafely(new Runnable() {
                public void run() {
                    onSuccessed(rankData, totalCount, rankType);
                }
            });
            return;
        }
        // Only rank type 1 is handled; for any other type no refresh is scheduled and the loading
        // view stays visible.
        if (rankType == 1) {
            // Null or empty data leaves the previous rows and the stored friend rank untouched,
            // yet the refresh below still runs with totalCount.
            if (rankData != null && rankData.length > 0) {
                fragment.userManager.setFriendRank(totalCount);
                // Clearing before the loop keeps rows from an earlier response from piling up with
                // the new ones.
                fragment.rankData.clear();
                for (UserGameDetailData rankItem : rankData) {
                    fragment.rankData.add(new GameDetail(rankItem, 1));
                }
                fragment.connectManager.notifyConnectionState(true);
            }
            fragment.runSafely(new FriendRankRefreshTask(this, totalCount));
        }
    }
}
