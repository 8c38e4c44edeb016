/*
 * Null-safe emptiness checks: isEmpty treats null and zero length as empty, while isBlank also
 * treats whitespace-only strings as blank.
 */
package com.alnevio.single.util;

import java.util.Formatter;
import java.util.Locale;

public class StringUtils {

	private static StringBuilder mBuilder = new StringBuilder();
	private static Formatter mFormatter = new Formatter(mBuilder,
			Locale.getDefault());

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return (s == null || s.trim().length() == 0);
	}
}
