/*
 * Shared constants: the SQLite database file name, its schema version, and two date-format
 * patterns.
 */
package com.zz.sdk.entity;

/**
 * SQLITE数据库和视图的常量
 *
 */
public class SqLiteConstant {
	public static final String DB_NAME="zzsdk.db";
	public static final int VERSION=3;
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public final static String FILE_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
}
