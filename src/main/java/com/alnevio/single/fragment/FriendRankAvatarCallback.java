/*
 * Shows the bundled loading image in one friend rank row's avatar while the download runs, then
 * swaps in the downloaded bitmap.
 */
package com.alnevio.single.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.single.util.ImageLoadCallback;

/**
 * Avatar callback chained from FriendRankUserCallback. It reuses that row's user id to find the
 * "img" view, and skips rows whose view is gone.
 */
class FriendRankAvatarCallback implements ImageLoadCallback {
    final FriendRankUserCallback parent;

    FriendRankAvatarCallback(FriendRankUserCallback friendRankUserCallback) {
        parent = friendRankUserCallback;
    }

    @Override
    public void onLoadStart() {
        // The view is looked up at call time rather than held, so a row that has left the list by
        // now is simply skipped.
        ImageView imageView = (ImageView) parent.fragment.rankList
                .findViewWithTag("img" + parent.userId);
        if (imageView != null) {
            imageView.setImageBitmap(
                    parent.fragment.resourceLoader.getAssetBitmap(parent.fragment.activity,
                            "image_loading.png"));
        }
    }

    @Override
    public void onLoadComplete(Bitmap bitmap) {
        // A null bitmap leaves the loading image set by onLoadStart in place.
        if (bitmap != null) {
            ImageView imageView = (ImageView) parent.fragment.rankList
                    .findViewWithTag("img" + parent.userId);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
