/*
 * A click listener that starts the presenter's share intent, built from its task's URL.
 */
package com.yc.cp;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	final DownloadPresenter owner;
	ViewClickListener( DownloadPresenter owner ) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.activity.startActivity(owner.createShareIntent(owner.task.url));
	}
}
