/*
 * Reports the outcome of a friend invitation with a toast and, on success, marks the invited user
 * through the adapter. Both paths do nothing at all while the activity is finishing, leaving the
 * dialog as it is.
 */
package com.alnevio.single.widget.adapter;

import android.widget.Toast;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.util.LocalizedStrings;

class InviteResultCallback implements CallBack{
	final InviteClickListener clickListener;
	final long targetId;
	 InviteResultCallback(InviteClickListener clickListener){
		this.clickListener = clickListener;
		// Read at the click: by the answer a recycled row's button may show another user.
		this.targetId = Long.parseLong(clickListener.button.getTag().toString());
	}
	@Override
	public void onFailed(String error) {
		if (!clickListener.adapter.activity.isFinishing()) {
			clickListener.adapter.progressDialog.dismiss();
			Toast.makeText(clickListener.adapter.activity,
					LocalizedStrings.getString("invite_failed"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccessed() {
		if (!clickListener.adapter.activity.isFinishing()) {
			clickListener.adapter.progressDialog.dismiss();
			Toast.makeText(clickListener.adapter.activity,
					LocalizedStrings.getString("invite_success"),
					Toast.LENGTH_SHORT).show();
			// Runs after the dialog closes and the toast shows; with targetId 1042 each item whose
			// timestamp is 1042 becomes invited.
			clickListener.adapter.markInvited(targetId);
		}
	}

}
