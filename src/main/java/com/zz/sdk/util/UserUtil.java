package com.zz.sdk.util;

import android.util.Pair;

public class UserUtil {
	/** A password is 6-15 characters of digits and letters; second is the message for an invalid one. */
	public static Pair<Boolean, String> validPassWord(String pw) {
		if (pw == null || pw.length() < 6 || pw.length() > 15) {
			return new Pair<Boolean, String>(false, "密码长度需为6-15个字符");
		}
		if (!pw.matches("[0-9a-zA-Z]+")) {
			return new Pair<Boolean, String>(false, "密码只能由数字和字母组成");
		}
		return new Pair<Boolean, String>(true, null);
	}
}
