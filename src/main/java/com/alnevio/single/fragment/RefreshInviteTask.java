/*
 * Runs after an invite response: it hides the loading view, tells the friend adapter its data
 * changed, then loads avatars for the visible rows.
 */
package com.alnevio.single.fragment;

class RefreshInviteTask implements Runnable {
    final AllServerInviteCallback parent;

    RefreshInviteTask(AllServerInviteCallback allServerInviteCallback) {
        parent = allServerInviteCallback;
    }

    @Override
    public void run() {
        parent.fragment.hideLoading();
        parent.fragment.friendAdapter.notifyDataSetChanged();
        parent.fragment.loadVisibleAvatars();
    }
}
