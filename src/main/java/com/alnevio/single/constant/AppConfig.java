package com.alnevio.single.constant;

/**
 * Prefix of the server's file URLs ("urlPefix" in getUserDetail's reply); it stays null until
 * assigned at runtime.
 */
public class AppConfig {

	/** 地址前缀 */
	public static String urlPrefix;

}
