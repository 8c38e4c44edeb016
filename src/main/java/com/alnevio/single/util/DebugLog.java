/*
 * Writes debug messages under one log tag only when SdkConfig.debugEnabled is set; the three
 * methods behave identically, and a null message is logged as the text "null".
 */
package com.alnevio.single.util;

import android.util.Log;

import com.alnevio.single.constant.SdkConfig;

public class DebugLog {
	public static void logDebug(String message) {
		if (SdkConfig.debugEnabled) {
			Log.d("SocialSdk-Single", "" + message);
		}
	}

	public static void logDebugSecondary(String message) {
		if (SdkConfig.debugEnabled) {
			Log.d("SocialSdk-Single", "" + message);
		}
	}

	public static void logDebugTertiary(String message) {
		if (SdkConfig.debugEnabled) {
			Log.d("SocialSdk-Single", "" + message);
		}
	}
}
