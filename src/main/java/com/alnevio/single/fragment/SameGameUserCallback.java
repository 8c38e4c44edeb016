package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the same-game invite row of user index. Views are found by "txt" or
 * "img" plus the index, and a missing view is skipped.
 */
class SameGameAvatarListener implements UserInfoCallback {
    final SameGameInviteFragment fragment;
    final int index;

    SameGameAvatarListener(SameGameInviteFragment sameGameInviteFragment, int userId) {
        fragment = sameGameInviteFragment;
        index = userId;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        TextView namePlaceholder = (TextView) fragment.friendListView
                .findViewWithTag("txt" + index);
        if (namePlaceholder != null) {
            namePlaceholder.setText(userInfo.getNickName());
        }
        fragment.resourceLoader.loadBitmap(userInfo.getHeadUrl(),
                new InviteAvatarCallback(this));
    }

    @Override
    public void onLoadFailed() {
        TextView namePlaceholder = (TextView) fragment.friendListView
                .findViewWithTag("txt" + index);
        if (namePlaceholder != null) {
            namePlaceholder.setText(index + "");
        }
        ImageView avatarPlaceholder = (ImageView) fragment.friendListView
                .findViewWithTag("img" + index);
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setImageBitmap(fragment.resourceLoader.getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
