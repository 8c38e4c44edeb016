package com.yc.cp;

import android.os.CountDownTimer;

class CountdownTimer extends CountDownTimer {
	final DownloadItemView owner;
	final int index;
	CountdownTimer( DownloadItemView owner, long millisInFuture, long countDownInterval, int index) {
		super( millisInFuture, countDownInterval );
		this.owner = owner;
		this.index = index;
	}
	@Override
	public void onTick(long millisUntilFinished) {				
	}
	@Override
	public void onFinish() {	
		owner.setProgress(index);
	}
}
