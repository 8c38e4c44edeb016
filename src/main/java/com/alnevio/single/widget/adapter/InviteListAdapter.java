/*
 * Builds the rows of an invite list from TimestampFlag items whose timestamp holds the target user
 * id and whose enabled flag marks that user as invited. getView looks that id up in the cached
 * user infos to show a nickname and avatar, or a loading text and placeholder when no entry
 * exists, and tags the row's views with the id so avatar loads and clicks reach the right user.
 * After a successful invite, markInvited flips the matching items.
 */
package com.alnevio.single.widget.adapter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.activity.BaseActivity;
import com.alnevio.single.domain.TimestampFlag;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;
import com.alnevio.single.widget.InviteListItemView;

import java.util.List;
import java.util.Map;

public class InviteListAdapter extends BaseAdapter{

	BaseActivity activity;
	private List items;
	/**
	 * Shared cache from UserInfoLoader, looked up with the int user id boxed as Integer.
	 */
	private Map userInfos;
	ImageLoader imageLoader;
	ProgressDialog progressDialog;
	int userId;

	/**
	 * Pixel paddings converted once from 12, 6 and 5 dp; the invited style uses the narrower
	 * horizontal padding.
	 */
	int invitePadding;
	int invitedPadding;
	int verticalPadding;

	public InviteListAdapter(int userId, BaseActivity activity, List items) {
		this.userId = userId;
		this.activity = activity;
		this.items = items;
		imageLoader = ImageLoader.getInstance();

		// Back and outside touches cannot cancel the dialog, so it stays open until code dismisses
		// it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(LocalizedStrings.getString("please_wait"));

		userInfos = UserInfoLoader.getUserCache();

		invitePadding = DensityUtil.dpToPx(activity, 12);
		invitedPadding = DensityUtil.dpToPx(activity, 6);
		verticalPadding = DensityUtil.dpToPx(activity, 5);
	}

	/**
	 * Every item whose timestamp equals the id is enabled, so duplicate entries for one user all
	 * turn invited before rank listeners hear of it.
	 */
	void markInvited(long userId) {
		List<TimestampFlag> list = items;
		for (TimestampFlag item : list) {
			if (item.getTimestamp() == userId) {
				item.setEnabled(true);
			}
		}
		ConnectManager.getInstance(activity).notifyRankListeners(userId);
	}

	/**
	 * A null button is ignored; otherwise text, pressed-state background and padding switch
	 * together between the invited and invite styles.
	 */
	private void updateInviteButton(Button btn, boolean invited) {
		if (btn != null) {
			if (invited) {
				btn.setText(LocalizedStrings.getString("invited"));
				Drawable d = imageLoader.createStateDrawable(activity,
						"btn_agininvite_default.png",
						"btn_agininvite_pressed.png");
				btn.setBackgroundDrawable(d);
				btn.setPadding(invitedPadding, verticalPadding, invitedPadding,
						verticalPadding);
			} else {
				btn.setText(LocalizedStrings.getString("invte"));
				Drawable d = imageLoader.createStateDrawable(activity,
						"btn_invite_default.png", "btn_invite_pressed.png");
				btn.setBackgroundDrawable(d);
				btn.setPadding(invitePadding, verticalPadding, invitePadding,
						verticalPadding);
			}
		}
	}

	public TimestampFlag getUserAt(int position) {
		return (TimestampFlag) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		InviteViewHolder holder = null;
		if (v == null) {
			InviteListItemView view = new InviteListItemView(activity);
			v = view;
			holder = new InviteViewHolder(this);
			v.setTag(holder);
			view.getNameText().setVisibility(View.GONE);
			holder.extraView = view.getRankText();
			holder.extraView.setVisibility(View.GONE);
			holder.avatarView = view.getAvatarImage();
			holder.timeView = view.getDetailText();
			holder.actionButton = view.getInviteButton();
			holder.nameView = view.getDescriptionText();
			holder.actionButton.setVisibility(View.VISIBLE);
		} else {
			holder = (InviteViewHolder) v.getTag();
		}

		TimestampFlag item = getUserAt(position);

		boolean isInvited = item.isEnabled();
		updateInviteButton(holder.actionButton, isInvited);

		// The long id is cast to int: for 1042 the button tag becomes 1042, the name tag txt1042
		// and the avatar tag img1042.
		int targetId = (int) item.getTimestamp();
		holder.actionButton.setTag(targetId);

		UserInfo u = (UserInfo) userInfos.get(targetId);

		TextView nameView = holder.nameView;
		nameView.setTag("txt" + targetId);

		ImageView avatarView = holder.avatarView;
		// The tag is set before any load starts, so an AvatarLoadCallback from an earlier bind of
		// this view sees a mismatch and drops its bitmap.
		avatarView.setTag("img" + targetId);
		if (u != null) {
			nameView.setText(u.getNickName());

			imageLoader.displayBitmap(u.getHeadUrl(), new AvatarLoadCallback(
					this, avatarView, "img" + targetId));
		} else {
			nameView.setText(LocalizedStrings.getString("loading"));
			Bitmap bitmap = imageLoader.loadBitmap(activity,
					"image_loading.png");
			avatarView.setImageBitmap(bitmap);
		}

		Button btn = holder.actionButton;
		btn.setOnClickListener(new InviteClickListener(this, btn));

		return v;
	}

}
