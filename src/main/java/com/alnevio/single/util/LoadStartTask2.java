package com.alnevio.single.util;

class LoadStartTask2 implements Runnable {
	
	final GameInfoTask task;
	
	LoadStartTask2 (GameInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onLoadStart();
	}

}
