/*
 * Rows are InviteItemView objects reused through convertView. Each row's invite button carries its
 * phone number as its view tag. The adapter itself is the one click listener for every button and
 * reads that tag to build the smsto URI.
 */
package com.alnevio.single.widget.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.activity.BaseActivity;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.widget.InviteItemView;

import java.util.List;

/**
 * Phone contacts, name and number at the same index of the two lists. A row's button opens an SMS
 * to the number with the game's invitation.
 */
public class ContactListAdapter extends BaseAdapter implements View.OnClickListener {
	BaseActivity activity;
	private List names;
	private List numbers;

	public ContactListAdapter(BaseActivity activity, List names, List numbers) {
		this.activity = activity;
		this.names = names;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		// The count comes from names alone, so numbers must hold at least as many entries.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteItemView view = (InviteItemView) convertView;
		if (view == null) {
			view = new InviteItemView(activity);
			// The listener is attached only when a view is created; a reused view gets new text
			// and a new tag.
			view.getInviteButton().setOnClickListener(this);
		}
		view.getNameText().setText((String) names.get(position));
		view.getSubtitleText().setText((String) numbers.get(position));
		// The tag is rewritten on every bind, so a recycled row sends to the number now shown in
		// it.
		view.getInviteButton().setTag(numbers.get(position));
		return view;
	}

	@Override
	public void onClick(View v) {
		GameInfo game = SdkSession.getInstance().getGameInfo();
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + v.getTag()));
		// The invite_content template receives the game name through its format placeholder, and
		// the download URL is appended after a space.
		sms.putExtra("sms_body", String.format(LocalizedStrings.getString("invite_content"), game.getGameName()) + " " + game.getDownloadUrl());
		activity.startActivity(sms);
	}
}
