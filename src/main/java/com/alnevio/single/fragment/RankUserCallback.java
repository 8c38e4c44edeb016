package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the rank row of user userId. Views are found by "txt" or "img" plus
 * the user id, and a missing view is skipped.
 */
class RankUserCallback implements UserInfoCallback {
    final AllServerRankFragment fragment;
    final int userId;

    RankUserCallback(AllServerRankFragment allServerRankFragment, int userId) {
        fragment = allServerRankFragment;
        this.userId = userId;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        TextView placeholder = (TextView) fragment.rankListView
                .findViewWithTag("txt" + userId);
        if (placeholder != null) {
            placeholder.setText(userInfo.getNickName());
        }
        // The avatar request is chained only after the user info arrives, because it needs the
        // head URL.
        fragment.resourceLoader.loadBitmap(userInfo.getHeadUrl(),
                new RankUserAvatarCallback(this));
    }

    @Override
    public void onLoadFailed() {
        TextView namePlaceholder = (TextView) fragment.rankListView
                .findViewWithTag("txt" + userId);
        if (namePlaceholder != null) {
            // On failure the row shows the user id as the name.
            namePlaceholder.setText(userId + "");
        }

        ImageView avatarPlaceholder = (ImageView) fragment.rankListView
                .findViewWithTag("img" + userId);
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setImageBitmap(fragment.resourceLoader.getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
