package com.yc.cp.download;

/** A saved task's values, from which DownloadTask restores it. */
class DownloadConfig {
	String url, filePath, contentType, name, path;
	int bytesDownloaded, totalLength, state, resumeMode;
	long startTime;
}
