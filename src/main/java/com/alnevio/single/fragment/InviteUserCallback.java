package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the invite row of user userId. Views are found by "txt" or "img"
 * plus the user id, and a missing view is skipped.
 */
class InviteUserCallback implements UserInfoCallback {
    final AllServerInviteFragment fragment;
    final int userId;

    InviteUserCallback(AllServerInviteFragment allServerInviteFragment, int userId) {
        fragment = allServerInviteFragment;
        this.userId = userId;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        TextView namePlaceholder = (TextView) fragment.friendListView
                .findViewWithTag("txt" + userId);
        if (namePlaceholder != null) {
            namePlaceholder.setText(userInfo.getNickName());
        }
        // The avatar request is chained only after the user info arrives, because it needs the
        // head URL.
        fragment.resourceLoader.loadBitmap(userInfo.getHeadUrl(),
                new InviteUserAvatarCallback(this));
    }

    @Override
    public void onLoadFailed() {
        TextView namePlaceholder = (TextView) fragment.friendListView
                .findViewWithTag("txt" + userId);
        if (namePlaceholder != null) {
            // On failure the row shows the user id as the name, e.g. "3".
            namePlaceholder.setText(userId + "");
        }

        ImageView avatarPlaceholder = (ImageView) fragment.friendListView
                .findViewWithTag("img" + userId);
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setImageBitmap(fragment.resourceLoader.getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
