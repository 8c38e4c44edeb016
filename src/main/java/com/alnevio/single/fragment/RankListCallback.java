/*
 * Receives the all-server ranking result and moves itself onto the main thread. There it rebuilds
 * the fragment's rank rows and schedules the refresh. On failure it hides the loading view and
 * shows an error toast. Unlike the friend variant, it accepts every rank type.
 */
package com.alnevio.single.fragment;

import ZXIN.UserGameDetailData;

import android.os.Looper;

import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.single.domain.GameDetail;
import com.alnevio.single.util.LocalizedStrings;

class RankListCallback implements OnGetRankAndFriendListListener {
    final AllServerRankFragment fragment;

    RankListCallback(AllServerRankFragment allServerRankFragment) {
        fragment = allServerRankFragment;
    }

    @Override
    public void onFailed(String errorMessage) {
        fragment.hideLoading();
        fragment.showToast(LocalizedStrings.getString("get_data_err"));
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
        // Null or empty data keeps the previous rows and the stored server rank, but the refresh
        // still runs.
        if (rankData != null && rankData.length > 0) {
            fragment.appData.setServerRank(totalCount);
            fragment.rankItems.clear();
            for (UserGameDetailData rankInfo : rankData) {
                GameDetail rank = fragment.buildRankItem(rankInfo);
                // buildRankItem may return null for an entry; such entries are dropped, so the
                // list can be shorter than rankData.
                if (rank != null) {
                    fragment.rankItems.add(rank);
                }
            }
        }
        fragment.runSafely(new RankRefreshTask(this, totalCount));
    }
}
