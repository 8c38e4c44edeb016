package com.alnevio.single.constant;

/**
 * Application name; it stays null until assigned at runtime.
 */
public class AppConfig {

	/** 应用名称 */
	public static String appName;

}
