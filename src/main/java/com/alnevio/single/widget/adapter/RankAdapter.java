/*
 * getView binds each GameDetail row: the rank number from its position, the cached nickname or a
 * loading text, a placeholder avatar when the row's user changes, and, for list type 1, an invite
 * button. A click calls invite, which asks ConnectManager to invite the user. Both results hop
 * back through runOnUiThread before touching views or the list. On success the item's status
 * becomes 2 and the list is refreshed, so the row is redrawn with the invited button.
 */
package com.alnevio.single.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.alnevio.activity.BaseActivity;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.domain.GameDetail;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;
import com.alnevio.single.widget.InviteListItemView;

import java.util.List;

/**
 * Rows are GameDetail entries of a rank list. Type 0 is the friend rank, type 1 the all-server rank,
 * whose rows carry an invite button by status: 1 invite, 2 invited, 0 (friend) and -1 (self) none.
 * The name and avatar views are tagged "txt" and "img" plus the user id, for the fragment's
 * callbacks.
 */
public class RankAdapter extends BaseAdapter {
	/**
	 * Decides whether invite buttons can appear, and is sent along with each invite request.
	 */
	final int type;
	final BaseActivity activity;
	private List items;

	public RankAdapter(int type, BaseActivity activity, List items) {
		this.type = type;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteListItemView view = (InviteListItemView) convertView;
		if (view == null) {
			view = new InviteListItemView(activity);
			// The separate name line is hidden once per new view; the nickname goes in the
			// description text instead.
			view.getNameText().setVisibility(View.GONE);
		}
		final GameDetail item = (GameDetail) items.get(position);
		// The uuid is narrowed to int, and that same int keys the user cache and both view tags.
		int uid = (int) item.getDetailData().userId.uuid;
		// The rank is the list position plus one, so items must already be in rank order.
		view.getRankText().setText(String.valueOf(position + 1));

		// Only a cache hit gives a name now; otherwise the loading text stays until a callback
		// finds the view by its "txt" tag.
		UserInfo user = (UserInfo) UserInfoLoader.getUserCache().get(uid);
		view.getDescriptionText().setTag("txt" + uid);
		view.getDescriptionText().setText(user != null ? user.getNickName() : LocalizedStrings.getString("loading"));
		// A row rebound to the same user keeps the avatar the callbacks drew.
		if (!("img" + uid).equals(view.getAvatarImage().getTag())) {
			view.getAvatarImage().setTag("img" + uid);
			view.getAvatarImage().setImageBitmap(ImageLoader.getInstance().loadBitmap(activity, "image_loading.png"));
		}

		Button button = view.getInviteButton();
		// The status comes from getPosition. For example, status 1 shows the invite style, status
		// 2 shows the invited style (still clickable), and any other value hides the button.
		if (type == 1 && (item.getPosition() == 1 || item.getPosition() == 2)) {
			boolean invited = item.getPosition() == 2;
			button.setVisibility(View.VISIBLE);
			button.setText(LocalizedStrings.getString(invited ? "invited" : "invte"));
			button.setBackgroundDrawable(ImageLoader.getInstance().createStateDrawable(activity,
					invited ? "btn_agininvite_default.png" : "btn_invite_default.png",
					invited ? "btn_agininvite_pressed.png" : "btn_invite_pressed.png"));
			// A new listener is made on each bind so that it captures this row's item.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invite(item);
				}
			});
		} else {
			button.setVisibility(View.GONE);
		}
		return view;
	}

	void invite(final GameDetail item) {
		ConnectManager.getInstance().inviteFriend((int) item.getDetailData().userId.uuid, type, new CallBack() {
			@Override
			public void onFailed(String error) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, LocalizedStrings.getString("invite_failed"), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onSuccessed() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Status 2 followed by notifyDataSetChanged redraws the row with the
						// invited button.
						item.setPosition(2);
						notifyDataSetChanged();
						Toast.makeText(activity, LocalizedStrings.getString("invite_success"), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
