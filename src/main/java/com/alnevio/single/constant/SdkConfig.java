/*
 * Holds SDK-wide settings: resource paths relative to a social_res folder, and cache folders under
 * SocialSdk-Single on external storage. The final paths are built once when the class loads, so
 * the external ones keep the storage root seen at that moment.
 */
package com.alnevio.single.constant;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;

/**
 * drawableDir, imageCacheDir and audioDir end with a separator so a file name can be appended
 * directly; sdkRootDir does not.
 */
public class SdkConfig {

	public static int retryLimit = 10;

	/** 是否开启调试 */
	public static boolean debugEnabled = false;

	/** 背景颜色 */
	public static final int backgroundColor = Color.rgb(0xF5, 0xF5, 0xF5);

	/** 中文字符配置文件 */
	public static final String zhStringsFile = new StringBuilder().append("social_res").append(File.separator).append("strings-zh.properties").toString();

	/** drawable目录 */
	public static final String drawableDir = new StringBuilder().append("social_res").append(File.separator).append("drawable").append(File.separator).toString();

	/** 敏感词汇文件 */
	public static final String sensitiveWordsFile = new StringBuilder().append("social_res").append(File.separator).append("sensitive.txt").toString();

	/** 默认图片地址 */
	public static String defaultImageDir = drawableDir;

	/** sdk根文件夹 */
	public final static String sdkRootDir = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("SocialSdk-Single").toString();

	/** 图片缓存文件夹 */
	public static final String imageCacheDir = new StringBuilder().append(sdkRootDir).append(File.separator).append("ImageCache").append(File.separator).toString();

	/** 语音缓存文件夹 */
	public static final String audioDir = new StringBuilder().append(sdkRootDir).append(File.separator).append("Audio").append(File.separator).toString();

}
