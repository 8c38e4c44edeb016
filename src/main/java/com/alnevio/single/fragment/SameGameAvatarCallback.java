package com.alnevio.single.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.single.util.ImageLoadCallback;

/**
 * Image callback for one invite row. The avatar is found by the tag "img" plus the user id, and
 * nothing happens when no view carries that tag.
 */
class SameGameAvatarCallback implements ImageLoadCallback {
    final SameGameUserCallback parent;

    SameGameAvatarCallback(SameGameUserCallback userCallback) {
        parent = userCallback;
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
        // A null bitmap leaves the loading image in place.
        if (bitmap != null) {
            ImageView imageView = (ImageView) parent.fragment.friendListView
                    .findViewWithTag("img" + parent.userId);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
