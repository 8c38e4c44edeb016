package com.zz.sdk.entity;

/**
 * A stored account: login name and password.
 */
public class SdkUser {
	public String loginName;
	public String password;
}
