package com.alnevio.single.widget.adapter;

import android.view.View;

import com.alnevio.single.domain.Message;

/**
 * Toggles the selection mark of one row in select mode.
 */
class ToggleSelectClickListener implements View.OnClickListener {
	final FriendListAdapter outer;
	final Message item;

	ToggleSelectClickListener(FriendListAdapter outer, Message item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.setPlaying(!item.isPlaying());
		if (item.isPlaying()) {
			outer.selected.add(item);
		} else {
			outer.selected.remove(item);
		}
		v.setSelected(item.isPlaying());
	}
}
