/*
 * Runs on the UI thread after a failed add-friend request, closing the progress dialog opened by
 * the click and showing a short failure toast.
 */
package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.single.util.LocalizedStrings;

class AddFriendFailedRunnable implements Runnable{
	final AddFriendCallback callback;
	AddFriendFailedRunnable(AddFriendCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.clickListener.adapter.progressDialog.dismiss();
		Toast.makeText(callback.clickListener.adapter.activity, LocalizedStrings.getString("run_failed"), Toast.LENGTH_SHORT).show();
		
	}

}
