/*
 * Applies a stored progress value to a DownloadItemView once the countdown ends; the timer's ticks
 * do nothing, so it acts only as a delay.
 */
package com.yc.cp;

import android.os.CountDownTimer;

class CountdownTimer extends CountDownTimer {
	final DownloadItemView owner;
	final int progress;
	CountdownTimer( DownloadItemView owner, long millisInFuture, long countDownInterval, int progress) {
		super( millisInFuture, countDownInterval );
		this.owner = owner;
		this.progress = progress;
	}
	@Override
	public void onTick(long millisUntilFinished) {				
	}
	@Override
	public void onFinish() {	
		owner.setProgress(progress);
	}
}
