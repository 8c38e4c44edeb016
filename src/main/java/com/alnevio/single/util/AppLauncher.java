/*
 * Starts another installed app through the launch intent that the package manager reports for its
 * package, or only checks whether such an intent exists.
 */
package com.alnevio.single.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppLauncher {

	/**
	 * 根据Package打开App，未安装则返回false
	 */
	public static boolean launchApp(Context context, String packageName) {
		Intent intentLaunch = null;
		boolean result = true;
		try {
			PackageManager pm = context.getPackageManager();
			intentLaunch = pm.getLaunchIntentForPackage(packageName);
			// Any exception raised while the intent is resolved or started is caught and turns the
			// result to false.
			context.startActivity(intentLaunch);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static boolean hasLaunchIntent(PackageManager pm, String packageName) {
		return pm.getLaunchIntentForPackage(packageName) != null;
	}
}
