/*
 * Writes msg to the Android log at debug level under tag "cp".
 */
package com.yc.cp.res;

import android.util.Log;

public class Logger {
	public static void log(String msg) {
		Log.d("cp", msg);
	}
}
