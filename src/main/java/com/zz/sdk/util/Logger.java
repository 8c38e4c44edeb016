/*
 * Sends error and debug messages to the Android log under one fixed tag, turning any debug object
 * into text first.
 */
package com.zz.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "zzsdk";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
