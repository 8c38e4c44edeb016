/*
 * Runnable that calls the presenter's showConfirmDialog when the handler it was posted to runs it.
 */
package com.yc.cp;

class ShowDialogTask implements Runnable {
	final DownloadPresenter owner;
	ShowDialogTask( DownloadPresenter owner ) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.showConfirmDialog();
		
	}
	
}
