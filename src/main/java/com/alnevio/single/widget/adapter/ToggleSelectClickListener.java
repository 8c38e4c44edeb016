/*
 * The Message's playing flag serves as its selected state. Each click flips the flag, adds the
 * item to or removes it from the adapter's selected collection to match, and mirrors the flag on
 * the clicked view.
 */
package com.alnevio.single.widget.adapter;

import android.view.View;

import com.alnevio.single.domain.Message;

/**
 * Toggles the selection mark of one row in select mode.
 */
class ToggleSelectClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	final Message item;

	ToggleSelectClickListener(FriendListAdapter adapter, Message item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.setPlaying(!item.isPlaying());
		if (item.isPlaying()) {
			adapter.selected.add(item);
		} else {
			adapter.selected.remove(item);
		}
		v.setSelected(item.isPlaying());
	}
}
