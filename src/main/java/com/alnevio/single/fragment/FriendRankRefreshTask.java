/*
 * Runs after a friend ranking response. It hides the loading view, shows totalCount through
 * buildRankText in the rank label, redraws the list and starts loading the initial rows.
 */
package com.alnevio.single.fragment;

class FriendRankRefreshTask implements Runnable {
    final FriendRankListCallback parent;
    final long totalCount;

    FriendRankRefreshTask(FriendRankListCallback friendRankListCallback, long count) {
        parent = friendRankListCallback;
        totalCount = count;
    }

    @Override
    public void run() {
        parent.fragment.hideLoading();

        parent.fragment.myRankView.setText(parent.fragment.buildRankText(String.valueOf(totalCount)));
        parent.fragment.rankAdapter.notifyDataSetChanged();
        parent.fragment.loadInitialRanks();
    }
}
