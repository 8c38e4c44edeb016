package com.alnevio.single.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Child views of one friend-request row, stored as the row tag.
 */
class FriendRequestViewHolder {
	final FriendListAdapter adapter;
	TextView agreeButton, experienceButton, refuseButton, messageText, timeText, titleText;
	LinearLayout buttonRow;
	ImageView selectImage;

	FriendRequestViewHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
