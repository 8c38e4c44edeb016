package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the invite row at position. Views are found by "txt" or "img" plus
 * the position, and a missing view is skipped.
 */
class InviteUserCallback implements UserInfoCallback {
    final AllServerInviteFragment fragment;
    final int position;

    InviteUserCallback(AllServerInviteFragment allServerInviteFragment, int index) {
        fragment = allServerInviteFragment;
        position = index;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        TextView namePlaceholder = (TextView) fragment.friendListView
                .findViewWithTag("txt" + position);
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
                .findViewWithTag("txt" + position);
        if (namePlaceholder != null) {
            // On failure the row shows its position number as the name, e.g. "3".
            namePlaceholder.setText(position + "");
        }

        ImageView avatarPlaceholder = (ImageView) fragment.friendListView
                .findViewWithTag("img" + position);
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setImageBitmap(fragment.resourceLoader.getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
