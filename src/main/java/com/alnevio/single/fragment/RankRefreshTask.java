/*
 * Runs after a ranking response. It hides the loading view and redraws the rank list, shows
 * totalCount through buildRankText in the rank label, then refreshes the rank list.
 */
package com.alnevio.single.fragment;

class RankRefreshTask implements Runnable {
    final RankListCallback parent;
    final long totalCount;

    RankRefreshTask(RankListCallback rankListCallback, long count) {
        parent = rankListCallback;
        totalCount = count;
    }

    @Override
    public void run() {
        parent.fragment.hideLoading();
        parent.fragment.rankAdapter.notifyDataSetChanged();

        parent.fragment.myRankView.setText(parent.fragment.buildRankText(String.valueOf(totalCount)));
        parent.fragment.refreshRankList();
    }
}
