package com.alnevio.single.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.single.util.ImageLoadCallback;

/**
 * Shows the placeholder while an avatar loads, then the loaded bitmap.
 */
class AvatarLoadCallback implements ImageLoadCallback{
	final InviteListAdapter outer;
	final ImageView avatarView;
	final String tag;
	AvatarLoadCallback(InviteListAdapter outer,ImageView imageView,String kk){
		this.outer = outer;
		this.avatarView = imageView;
		this.tag = kk;
	}
	@Override
	public void onLoadStart() {
		Bitmap bitmap = outer.imageLoader.loadBitmap(outer.activity, "image_loading.png");
		avatarView.setImageBitmap(bitmap);
		
	}

	@Override
	public void onLoadComplete(Bitmap bitmap) {
		// The row may have been rebound to another user during the load, so a tag mismatch drops
		// the bitmap. A null bitmap leaves the placeholder.
		if (bitmap != null && avatarView.getTag().toString().equals(tag)) {
			avatarView.setImageBitmap(bitmap);
		}
		
	}

}
