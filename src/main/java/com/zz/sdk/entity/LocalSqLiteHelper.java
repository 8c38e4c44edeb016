/*
 * SQLiteOpenHelper whose database holds one table, payinfo: an auto-increment id and, per payment,
 * user, order number, prop name, amount, integer status and time, all text except status.
 */
package com.zz.sdk.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens zzsdk.db and makes its payment record table.
 */
public class LocalSqLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_PAYINFO = "payinfo";

	public LocalSqLiteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_PAYINFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT,"
				+ " orderNum TEXT, propName TEXT, amount TEXT, status INTEGER, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so existing records do not
		// survive an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYINFO);
		onCreate(db);
	}
}
