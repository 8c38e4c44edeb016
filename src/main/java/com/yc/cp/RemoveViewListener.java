/*
 * Click handler that removes one row from the owner's container without touching any file.
 */
package com.yc.cp;

import android.view.View;
import android.widget.LinearLayout;

class RemoveViewListener implements View.OnClickListener {
	final DownloadItemView owner;
	final LinearLayout row;
	RemoveViewListener( DownloadItemView owner, LinearLayout row ) {
		this.owner = owner;
		this.row = row;
	}
	@Override
	public void onClick(View v) {
		owner.container.removeView(row);					
	}
}
