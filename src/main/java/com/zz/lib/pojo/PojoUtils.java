package com.zz.lib.pojo;

/**
 * Douqu accounts carry their base login name with the suffix "@douqu".
 */
public class PojoUtils {
	private static final String DOUQU_SUFFIX = "@douqu";

	public static boolean isDouquUser(String loginName) {
		return loginName != null && loginName.endsWith(DOUQU_SUFFIX);
	}

	public static String getDouquBaseName(String loginName) {
		return loginName.substring(0, loginName.length() - DOUQU_SUFFIX.length());
	}
}
