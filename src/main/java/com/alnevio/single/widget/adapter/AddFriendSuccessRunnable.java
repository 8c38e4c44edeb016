package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.single.util.LocalizedStrings;

class AddFriendSuccessRunnable implements Runnable{
	final AddFriendCallback outer;
	AddFriendSuccessRunnable(AddFriendCallback outer){
		this.outer = outer;
	}
	@Override
	public void run() {
		// The refresh redraws the row with its new AGREED type before the dialog closes.
		outer.outer.outer.notifyDataSetChanged();
		outer.outer.outer.progressDialog.dismiss();
		Toast.makeText(outer.outer.outer.activity, LocalizedStrings.getString("run_successed"), Toast.LENGTH_SHORT).show();
		
	}

}
