package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the friend rank row at position. Views are found by "txt" or "img"
 * plus the position, and a missing view is skipped.
 */
class FriendInviteUserCallback implements UserInfoCallback {
    final FriendRankFragment fragment;
    final int position;

    FriendInviteUserCallback(FriendRankFragment friendRankFragment, int index) {
        fragment = friendRankFragment;
        position = index;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        TextView placeholder = (TextView) fragment.rankList
                .findViewWithTag("txt" + position);
        if (placeholder != null) {
            placeholder.setText(userInfo.getNickName());
        }
        // The avatar request is chained only after the user info arrives, because it needs the
        // head URL.
        fragment.resourceLoader.loadBitmap(userInfo.getHeadUrl(),
                new FriendInviteAvatarCallback(this));
    }

    @Override
    public void onLoadFailed() {
        TextView namePlaceholder = (TextView) fragment.rankList
                .findViewWithTag("txt" + position);
        if (namePlaceholder != null) {
            // On failure the row shows its position number as the name.
            namePlaceholder.setText(position + "");
        }
        ImageView avatarPlaceholder = (ImageView) fragment.rankList
                .findViewWithTag("img" + position);
        if (avatarPlaceholder != null) {
            avatarPlaceholder
                    .setImageBitmap(fragment.resourceLoader
                            .getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
