package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.single.util.LocalizedStrings;

class RefuseFriendSuccessRunnable implements Runnable{
	final RefuseFriendCallback outer;
	RefuseFriendSuccessRunnable(RefuseFriendCallback outer){
		this.outer = outer;
	}
	@Override
	public void run() {
		// The refresh redraws the row with its new REFUSED type before the dialog closes.
		outer.outer.outer.notifyDataSetChanged();
		outer.outer.outer.progressDialog.dismiss();
		Toast.makeText(outer.outer.outer.activity, LocalizedStrings.getString("run_successed"), Toast.LENGTH_SHORT).show();
		
	}

}
