package com.alnevio.single.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.single.util.ImageLoadCallback;

/**
 * Avatar callback chained from InviteUserCallback. It reuses that row's user id to find the "img"
 * view, and skips the update when the view is gone.
 */
class InviteUserAvatarCallback implements ImageLoadCallback {
    final InviteUserCallback parent;

    InviteUserAvatarCallback(InviteUserCallback inviteUserCallback) {
        parent = inviteUserCallback;
    }

    @Override
    public void onLoadStart() {
        ImageView imageView = (ImageView) parent.fragment.friendListView
                .findViewWithTag("img" + parent.userId);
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
            ImageView imageView = (ImageView) parent.fragment.friendListView
                    .findViewWithTag("img" + parent.userId);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
