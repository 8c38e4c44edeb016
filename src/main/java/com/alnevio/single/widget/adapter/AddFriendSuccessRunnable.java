/*
 * Runs on the UI thread after a successful add-friend request: it redraws the list so the row
 * shows its agreed state, closes the progress dialog and shows a success toast.
 */
package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.single.util.LocalizedStrings;

class AddFriendSuccessRunnable implements Runnable{
	final AddFriendCallback callback;
	AddFriendSuccessRunnable(AddFriendCallback callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.clickListener.adapter.notifyDataSetChanged();
		callback.clickListener.adapter.progressDialog.dismiss();
		Toast.makeText(callback.clickListener.adapter.activity, LocalizedStrings.getString("run_successed"), Toast.LENGTH_SHORT).show();
		
	}

}
