package com.alnevio.single.fragment;

import ZXIN.UserGameDetailData;

import android.os.Looper;

import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.single.util.LocalizedStrings;

/**
 * Receives the user list of an invite tab and rebuilds its rows from it.
 */
class AllServerInviteCallback implements OnGetRankAndFriendListListener {
    final AllServerInviteFragment fragment;

    AllServerInviteCallback(AllServerInviteFragment allServerInviteFragment) {
        fragment = allServerInviteFragment;
    }

    @Override
    public void onFailed(String errorMessage) {
        fragment.hideLoading();
        fragment.showToast(LocalizedStrings.getString("get_data_err"));
    }

    @Override
    public void onSuccessed(final UserGameDetailData[] users, final long totalCount, final int listType) {
        // Delivered on the network thread: the rows the list shows change on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fragment.runSafely(new Runnable() {
                public void run() {
                    onSuccessed(users, totalCount, listType);
                }
            });
            return;
        }
        // A null or empty result keeps the previous rows. The refresh task still hides loading.
        if (users != null && users.length > 0) {
            fragment.friendItems.clear();
            for (UserGameDetailData user : users) {
                fragment.friendItems.add(fragment.buildFriendItem((int) user.userId.uuid));
            }
        }
        fragment.runSafely(new RefreshInviteTask(this));
    }
}
