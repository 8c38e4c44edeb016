package com.alnevio.single.util;

class InvalidIdTask2 implements Runnable {
	final GameInfoTask task;
	
	InvalidIdTask2 (GameInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onError();
	}

}
