package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.single.util.LocalizedStrings;

/**
 * On failure the message keeps its type. Only the dialog closes and the failure is shown.
 */
class AddFriendFailedRunnable implements Runnable{
	final AddFriendCallback outer;
	AddFriendFailedRunnable(AddFriendCallback outer){
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.outer.progressDialog.dismiss();
		Toast.makeText(outer.outer.outer.activity, LocalizedStrings.getString("run_failed"), Toast.LENGTH_SHORT).show();
		
	}

}
