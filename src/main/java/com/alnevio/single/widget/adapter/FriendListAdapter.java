/*
 * Builds the rows of a friend-invite list from Message items whose reserved int picks each row's
 * layout and buttons. getView binds per-row listeners that share this adapter's activity, dialog,
 * handler, connection manager and user id; their callbacks change the message and call
 * notifyDataSetChanged to redraw. Select mode adds a selection image per row.
 */
package com.alnevio.single.widget.adapter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.activity.BaseActivity;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.Message;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.widget.FriendRequestView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Each row is a Message. Its playing flag stores the selection mark of that row.
 */
public class FriendListAdapter extends BaseAdapter{
	/**
	 * Created on the thread that builds the adapter; the game-info listeners pass it to
	 * GameInfoLoader.
	 */
	Handler handler = new Handler();
	BaseActivity activity;
	ConnectManager connectManager;
	ProgressDialog progressDialog;
	private boolean selectMode;
	/**
	 * Returned by getSelected and emptied whenever the select mode changes or clearSelection runs.
	 */
	ArrayList selected;
	/**
	 * Stays 0 when the session has no user at construction; sent as the local id with add and
	 * refuse requests.
	 */
	int userId;
	/**
	 * Flipped by toggleSelectAll and reset by clearSelection; it records the last toggle and is
	 * not recomputed from the rows.
	 */
	boolean allSelected;
	private LinkedList friends;

	public FriendListAdapter(BaseActivity activity,ProgressDialog progressDialog,LinkedList items){
		this.selectMode = false;
		this.selected = new ArrayList();
		this.allSelected = false;

		this.activity = activity;
		this.friends = items;
		this.progressDialog = progressDialog;

		this.connectManager = ConnectManager.getInstance();
		SdkUser sdkUser = SdkSession.getInstance().getUser();
		if(sdkUser != null) this.userId = sdkUser.getSdkUserId();
	}

	public Message getFriendAt(int position) {
		return (Message)this.friends.get(position);
	}

	public ArrayList getSelected() {
		return this.selected;
	}

	public void toggleSelectAll() {
		// Each call flips the flag and copies it to every row, so two calls select all and then
		// clear all, whatever single rows held before.
		this.allSelected = !this.allSelected;
		Iterator iter = friends.iterator();
		while(iter.hasNext()){
			Message message = (Message)iter.next();
			message.setPlaying(this.allSelected);
		}
		this.notifyDataSetChanged();
	}

	public void setSelectMode(boolean mode) {
		// Setting the current mode again does nothing, keeping the selection and skipping the
		// redraw.
		if(this.selectMode != mode) {
			this.selectMode = mode;
			this.selected.clear();
			// Entering select mode clears every row's mark; leaving it keeps the marks and only
			// hides the images in getView.
			if(this.selectMode) {
				Iterator iterator = this.friends.iterator();
				while(iterator.hasNext()){
					Message message = (Message)iterator.next();
					message.setPlaying(false);
				}
			}

			this.notifyDataSetChanged();
		}
	}

	public boolean isAllSelected() {
		return this.allSelected;
	}

	public void clearSelection() {
		this.allSelected = false;
		// Row flags and the display stay as they are; only the list and the all-selected flag
		// reset.
		if(this.selected != null) {
			this.selected.clear();
		}
	}
	
	@Override
	public int getCount() {
		return this.friends.size();
	}

	@Override
	public Object getItem(int i) {
		return this.getFriendAt(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View v = convertView;
		FriendRequestViewHolder holder;
		// A new FriendRequestView gets a holder caching its child views; a recycled one reuses the
		// holder stored in its tag.
		if(v == null) {
			FriendRequestView view = new FriendRequestView(this.activity);
			v = view;
			holder = new FriendRequestViewHolder(this);
			v.setTag(holder);
			holder.agreeButton = view.getAgreeButton();
			holder.experienceButton = view.getExperienceButton();
			holder.refuseButton = view.getRefuseButton();
			holder.buttonRow = view.getButtonRow();
			holder.selectImage = view.getSelectImage();
			holder.messageText = view.getMessageText();
			holder.timeText = view.getTimeText();
			holder.titleText = view.getTitleText();
		}else {
			holder = (FriendRequestViewHolder)v.getTag();
		}
		
		 Message item = this.getFriendAt(i);
		 // The reserved field holds the game id, which the game-info listeners receive.
		 String gameId = item.getReserved();
		 
		 // Because views are recycled, any property a case does not set keeps the value from the
		 // row last drawn in this view.
		 FriendInviteType type = FriendInviteType.fromCode(item.getReservedInt());
		 switch (type) {
			case FRIEND_INVITE:
				holder.refuseButton.setVisibility(View.VISIBLE);
				holder.agreeButton.setVisibility(View.VISIBLE);
				holder.refuseButton.setText(LocalizedStrings.getString("refuse"));
				holder.agreeButton.setText(LocalizedStrings.getString("agree"));
				holder.titleText.setText(LocalizedStrings.getString("friend_invite"));
				holder.buttonRow.setVisibility(View.VISIBLE);
				int friendId = item.getFromUserId();
				// A title that does not parse leaves the code at 0: title "42" gives 42, title
				// "abc" gives 0.
				int friendCode = 0;
				try {
					friendCode = Integer.parseInt(item.getTitle());
				} catch (Exception e) {
				}
				// The listeners capture this row's message, so a success callback updates this
				// very object and the redraw shows its new state.
				holder.agreeButton.setOnClickListener(new AddFriendClickListener(
						this, friendId, friendCode, item));
				holder.refuseButton.setOnClickListener(new RefuseFriendClickListener(
						this, friendId, friendCode, item));
				holder.experienceButton.setOnClickListener(new FriendInviteClickListener(
						this, gameId));
				break;
			case FRIEND_INVITE_AGREE:
				holder.titleText.setText(LocalizedStrings.getString("friend_invite_result"));
				holder.buttonRow.setVisibility(View.GONE);
				break;
			case FRIEND_INVITE_REFUSE:
				holder.titleText.setText(LocalizedStrings.getString("friend_invite_result"));
				holder.buttonRow.setVisibility(View.GONE);
				break;
			case FRIEND_INVITE_LOG:
				holder.titleText.setText(LocalizedStrings.getString("friend_invite_log"));
				holder.buttonRow.setVisibility(View.GONE);
				break;
			case FRIEND_INVITE_AGREED:
				holder.titleText.setText(LocalizedStrings.getString("friend_invite"));
				holder.buttonRow.setVisibility(View.VISIBLE);
				holder.refuseButton.setVisibility(View.GONE);
				holder.agreeButton.setVisibility(View.VISIBLE);
				holder.agreeButton.setText(LocalizedStrings.getString("agreed"));
				// The agree button stays visible with the agreed label but no listener, so tapping
				// it sends nothing.
				holder.agreeButton.setOnClickListener(null);
				holder.experienceButton.setOnClickListener(new AgreedFriendClickListener(
						this, gameId));
				break;
			case FRIEND_INVITE_REFUSED:
				holder.titleText.setText(LocalizedStrings.getString("friend_invite"));
				holder.buttonRow.setVisibility(View.VISIBLE);
				holder.refuseButton.setVisibility(View.VISIBLE);
				holder.agreeButton.setVisibility(View.GONE);
				holder.refuseButton.setText(LocalizedStrings.getString("refused"));
				holder.refuseButton.setOnClickListener(null);
				holder.experienceButton.setOnClickListener(new RefusedFriendClickListener(
						this, gameId));
				break;
			default:
				break;
			}

			holder.timeText.setText(item.getShowTime());
			holder.messageText.setText(item.getContent());



			// The image shows the row's playing flag and, in select mode, gets a
			// ToggleSelectClickListener bound to this row's message.
			if (this.selectMode) {
				holder.selectImage.setVisibility(View.VISIBLE);
				holder.selectImage.setSelected(item.isPlaying());
				holder.selectImage.setOnClickListener(new ToggleSelectClickListener(this,
						item));
			} else {
				holder.selectImage.setVisibility(View.GONE);
			}
			return v;
	}

}
