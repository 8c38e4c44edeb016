/*
 * Fixed strings for the download screens and files: status messages and button labels, the file
 * name and item suffix used for stored files, and names of network kinds and proxy settings.
 * PROXY_TYPE, NET_TYPE_WAP and NETWORK_WAP all hold "WAP", so a comparison with any of them
 * matches the same value.
 */
package com.yc.cp.res;

public class Config {
	public static final String SHARE_TITLE = "Share";
	public static final String MSG_ALREADY_DOWNLOADED = "Already downloaded";
	public static final String MSG_FILE_EXISTS = "File exists";
	public static final String MSG_IN_PROGRESS = "In progress";
	public static final String MSG_FINISHED = "Finished";
	/**
	 * Ends with a space so an appended value stays separate.
	 */
	public static final String MSG_PROGRESS = "Downloading ";
	public static final String TEXT_CANCEL = "Cancel";
	public static final String TEXT_WAIT_WIFI = "Waiting for Wi-Fi";
	public static final String TEXT_FAILED = "Failed";
	public static final String TEXT_RETRY = "Retry";
	public static final String MAIN_FILE_NAME = "main";
	public static final String ITEM_FILE_SUFFIX = ".item";
	public static final String PROXY_HOST = "proxy.cp.example";
	public static final String PROXY_GATEWAY = "gateway.cp.example";
	public static final String PROXY_TYPE = "WAP";
	public static final String NET_TYPE_WAP = "WAP";
	public static final String NETWORK_WIFI = "WIFI";
	public static final String NETWORK_WAP = "WAP";
	public static final String NETWORK_NET = "NET";
	public static final String RESUME_UNSUPPORTED = "Resume not supported";
	public static final String LENGTH_MISMATCH = "Local length does not match";
}
