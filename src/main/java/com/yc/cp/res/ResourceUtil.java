/*
 * A task's files sit in a folder named by its task id inside the app's files directory. Each file
 * has a boolean downloaded flag in the private preferences file cp_downloaded, and deleteFile
 * removes the file and its flag together.
 */
package com.yc.cp.res;

import android.content.Context;

import com.yc.cp.core.TaskInfo;
import com.yc.cp.core.TaskItem;

import java.io.File;
import java.util.StringTokenizer;

public class ResourceUtil {
	private static final String PREFS = "cp_downloaded";

	public static File getTargetFile(Context context, String name, int taskId) {
		// Example: name "main" and task 7 give <filesDir>/7/main; no folder is created here.
		return new File(new File(context.getFilesDir(), String.valueOf(taskId)), name);
	}

	public static String[] splitUrls(String urls, String separator) {
		if (urls == null) return null;
		final StringTokenizer tokens = new StringTokenizer(urls, separator);
		final String[] result = new String[tokens.countTokens()];
		// countTokens sizes the array, so each nextToken has a token; adjacent separators yield no
		// empty entries, so "a,,b" split on "," gives two.
		for (int i = 0; i < result.length; i++) result[i] = tokens.nextToken();
		return result;
	}

	public static boolean isDownloaded(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static String getFileName(TaskInfo task) {
		// Every task gets the same name, so getTargetFile's task-id folder keeps tasks apart.
		return Config.MAIN_FILE_NAME;
	}

	public static void deleteFile(Context context, String path, String key) {
		// The flag is removed whether or not a file existed; apply saves the change in the
		// background.
		new File(path).delete();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
	}

	public static String getItemTitle(TaskItem item) {
		return item.title;
	}

	public static int getResourceId(String name, String type, Context context) {
		// Searches this app's package; 0 means no such resource.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
