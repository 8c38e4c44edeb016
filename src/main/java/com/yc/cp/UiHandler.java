/*
 * A Handler subclass that keeps a reference to its DownloadPresenter owner.
 */
package com.yc.cp;

import android.os.Handler;

class UiHandler extends Handler {
	final DownloadPresenter owner;

	UiHandler(DownloadPresenter owner) {
		this.owner = owner;
	}
}
