/*
 * Fills an invite row's avatar, showing a placeholder bitmap when the load starts and the loaded
 * bitmap once it arrives.
 */
package com.alnevio.single.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.single.util.ImageLoadCallback;

class AvatarLoadCallback implements ImageLoadCallback{
	final InviteListAdapter adapter;
	final ImageView avatarView;
	final String tag;
	AvatarLoadCallback(InviteListAdapter adapter,ImageView avatarView,String tag){
		this.adapter = adapter;
		this.avatarView = avatarView;
		this.tag = tag;
	}
	@Override
	public void onLoadStart() {
		Bitmap bitmap = adapter.imageLoader.loadBitmap(adapter.activity, "image_loading.png");
		avatarView.setImageBitmap(bitmap);
		
	}

	@Override
	public void onLoadComplete(Bitmap bitmap) {
		// Rows are recycled, so the bitmap is set only while the view's tag still equals the tag
		// captured for this load; a null bitmap leaves the placeholder.
		if (bitmap != null && avatarView.getTag().toString().equals(tag)) {
			avatarView.setImageBitmap(bitmap);
		}
		
	}

}
