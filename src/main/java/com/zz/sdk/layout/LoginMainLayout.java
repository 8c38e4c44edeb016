package com.zz.sdk.layout;

/**
 * The login screen's types that other screens use.
 */
public class LoginMainLayout {
	/** What the find-password screens hand back: the account and its new password. */
	public static class ResultFindPwd {
		String loginName;
		String passWord;
	}
}
