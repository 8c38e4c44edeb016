package com.yc.cp;

import android.view.View;
import android.widget.LinearLayout;

class RemoveViewListener implements View.OnClickListener {
	final DownloadItemView owner;
	final LinearLayout ld;
	RemoveViewListener( DownloadItemView owner, LinearLayout ld ) {
		this.owner = owner;
		this.ld = ld;
	}
	@Override
	public void onClick(View v) {
		owner.container.removeView(ld);					
	}
}
