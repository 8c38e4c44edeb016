/*
 * Handles an invite row's button: it opens the progress dialog and sends a friend invitation to
 * the user id stored as the button's tag, and InviteResultCallback takes the result.
 */
package com.alnevio.single.widget.adapter;

import android.view.View;
import android.widget.Button;

import com.alnevio.single.extendlib.correspondence.ConnectManager;

class InviteClickListener implements View.OnClickListener{
	final InviteListAdapter adapter;
	final Button button;
	InviteClickListener(InviteListAdapter adapter,Button button){
		this.adapter = adapter;
		this.button = button;
	}
	@Override
	public void onClick(View v) {
		adapter.progressDialog.show();
		ConnectManager.getInstance().inviteFriend(Integer.parseInt(button
				.getTag().toString()), adapter.userId,new InviteResultCallback(this));
		
	}

}
