/*
 * Handles the user-info lookup for one row. On success it writes the nickname into the "txt" view
 * and starts the avatar load, passing itself to SameGameAvatarCallback as parent so that callback
 * can reach fragment and userId. On failure it shows the bare id and the loading image.
 */
package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the same-game invite row of user userId. Views are found by "txt"
 * or "img" plus the user id, and a missing view is skipped.
 */
class SameGameUserCallback implements UserInfoCallback {
    final SameGameInviteFragment fragment;
    final int userId;

    SameGameUserCallback(SameGameInviteFragment sameGameInviteFragment, int userId) {
        fragment = sameGameInviteFragment;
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
        // The avatar is loaded even if the name view is missing, because SameGameAvatarCallback
        // looks up its own view when the bitmap arrives.
        fragment.resourceLoader.loadBitmap(userInfo.getHeadUrl(),
                new SameGameAvatarCallback(this));
    }

    @Override
    public void onLoadFailed() {
        TextView namePlaceholder = (TextView) fragment.friendListView
                .findViewWithTag("txt" + userId);
        if (namePlaceholder != null) {
            // With no user info the numeric id becomes the name, so user 10234 shows as "10234".
            namePlaceholder.setText(userId + "");
        }
        ImageView avatarPlaceholder = (ImageView) fragment.friendListView
                .findViewWithTag("img" + userId);
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setImageBitmap(fragment.resourceLoader.getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
