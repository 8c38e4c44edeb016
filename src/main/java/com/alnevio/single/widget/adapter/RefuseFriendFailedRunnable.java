package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.single.util.LocalizedStrings;

/**
 * On failure the message keeps its type. Only the dialog closes and the failure toast is shown.
 */
class RefuseFriendFailedRunnable implements Runnable{
	final RefuseFriendCallback outer;
	
	RefuseFriendFailedRunnable(RefuseFriendCallback outer){
		this.outer = outer;
	}
	@Override
	public void run() {
		outer.outer.outer.progressDialog.dismiss();
		Toast.makeText(outer.outer.outer.activity, LocalizedStrings.getString("run_failed"), Toast.LENGTH_SHORT).show();
		
	}

}
