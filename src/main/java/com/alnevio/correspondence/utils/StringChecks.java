/*
 * Null-safe string tests: isBlank also accepts whitespace-only text, so "  " is blank but not
 * empty, while "" and null are both.
 */
package com.alnevio.correspondence.utils;

import java.util.Formatter;
import java.util.Locale;

public class StringChecks {
	private static StringBuilder builder = new StringBuilder();
	
	private static Formatter formatter = new Formatter(
			StringChecks.builder, Locale.getDefault());

	/**
	 * 判断是否空或者全是空白符
	 */
	public static boolean isBlank(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 判断是否空或者长度为零
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}
}
