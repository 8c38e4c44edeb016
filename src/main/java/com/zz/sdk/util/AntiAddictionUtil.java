package com.zz.sdk.util;

public class AntiAddictionUtil {
	/** Whether the user counts as a common (not anti-addiction restricted) user. */
	private static boolean sCommon = true;

	public static boolean isCommon() {
		return sCommon;
	}
}
