/*
 * A Runnable that asks its DownloadPresenter to check the task state.
 */
package com.yc.cp;

class CheckStateTask implements Runnable {
	final DownloadPresenter owner;
	CheckStateTask( DownloadPresenter owner ) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.checkTaskState();
	}
}
