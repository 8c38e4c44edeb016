package com.alnevio.single.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills the name and avatar of the rank row at position. Views are found by "txt" or "img" plus
 * the position, and a missing view is skipped.
 */
class RankUserCallback implements UserInfoCallback {
    final AllServerRankFragment fragment;
    final int position;

    RankUserCallback(AllServerRankFragment allServerRankFragment, int index) {
        fragment = allServerRankFragment;
        position = index;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        TextView placeholder = (TextView) fragment.rankListView
                .findViewWithTag("txt" + position);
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
                .findViewWithTag("txt" + position);
        if (namePlaceholder != null) {
            // On failure the row shows its position number as the name.
            namePlaceholder.setText(position + "");
        }

        ImageView avatarPlaceholder = (ImageView) fragment.rankListView
                .findViewWithTag("img" + position);
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setImageBitmap(fragment.resourceLoader.getAssetBitmap(fragment.activity, "image_loading.png"));
        }
    }
}
