package com.alnevio.single.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.single.util.ImageLoadCallback;

/**
 * Avatar callback chained from FriendInviteUserCallback. It reuses that row's position to find the
 * "img" view, and skips rows whose view is gone.
 */
class FriendInviteAvatarCallback implements ImageLoadCallback {
    final FriendInviteUserCallback parent;

    FriendInviteAvatarCallback(FriendInviteUserCallback friendInviteUserCallback) {
        parent = friendInviteUserCallback;
    }

    @Override
    public void onLoadStart() {
        ImageView imageView = (ImageView) parent.fragment.rankList
                .findViewWithTag("img" + parent.position);
        if (imageView != null) {
            imageView.setImageBitmap(
                    parent.fragment.resourceLoader.getAssetBitmap(parent.fragment.activity,
                            "image_loading.png"));
        }
    }

    @Override
    public void onLoadComplete(Bitmap bitmap) {
        // A null bitmap keeps the loading image.
        if (bitmap != null) {
            ImageView imageView = (ImageView) parent.fragment.rankList
                    .findViewWithTag("img" + parent.position);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
