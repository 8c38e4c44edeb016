/*
 * Receives a download task's state changes and its progress in bytes read.
 */
package com.yc.cp.download;

public interface DownloadListener {
	void onStateChanged(DownloadTask task, int state);

	void onProgress(DownloadTask task, long bytesRead);
}
