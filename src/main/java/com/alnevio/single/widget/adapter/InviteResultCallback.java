package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.util.LocalizedStrings;

/**
 * Does nothing while the activity is finishing, so no dialog or toast is used on a closing window.
 */
class InviteResultCallback implements CallBack{
	final InviteClickListener outer;
	final long targetId;
	 InviteResultCallback(InviteClickListener outer){
		this.outer = outer;
		// Read at the click: by the answer a recycled row's button may show another user.
		this.targetId = Long.parseLong(outer.button.getTag().toString());
	}
	@Override
	public void onFailed(String error) {
		if (!outer.outer.activity.isFinishing()) {
			outer.outer.progressDialog.dismiss();
			Toast.makeText(outer.outer.activity,
					LocalizedStrings.getString("invite_failed"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccessed() {
		if (!outer.outer.activity.isFinishing()) {
			outer.outer.progressDialog.dismiss();
			Toast.makeText(outer.outer.activity,
					LocalizedStrings.getString("invite_success"),
					Toast.LENGTH_SHORT).show();
			outer.outer.markInvited(targetId);
		}
	}

}
