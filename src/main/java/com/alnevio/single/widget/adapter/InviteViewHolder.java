/*
 * Caches the child views of one invite row so getView can rebind a recycled view without finding
 * them again.
 */
package com.alnevio.single.widget.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InviteViewHolder{
	final InviteListAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	TextView extraView;
	TextView timeView;
	Button actionButton;
	InviteViewHolder(InviteListAdapter adapter){
		this.adapter = adapter;
	}
}
