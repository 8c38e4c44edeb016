/*
 * Prints tagged debug lines to standard output, only when debug or verbose logging is enabled.
 */
package com.alnevio.correspondence.utils;

import com.alnevio.correspondence.config.AppConstants;

/**
 * 调试日志的打印
 */
public class Logger {
	public static void log(String log) {

      	if (AppConstants.debugLog || AppConstants.verboseLog) {
      		System.out.println("SocialSdk-Correspondence" + "\t|\t" + log + "\t");
      	}

	}

}
