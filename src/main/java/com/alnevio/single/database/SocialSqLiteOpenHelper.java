/*
 * Creates the SDK's SQLite schema: a t_global_data table with one typed value column per data
 * type, and the t_message table that the message helper reads and writes. Both statements use
 * CREATE TABLE IF NOT EXISTS, so running them again is harmless.
 */
package com.alnevio.single.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 管理SDK下所用到的数据表
 *
 */
public class SocialSqLiteOpenHelper extends SQLiteOpenHelper {

    private String tag = "SocialSdk-Single";

    public SocialSqLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * t_msg_id is the primary key, so a message id can exist only once across all users. t_data
     * holds the epoch milliseconds written by the message helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d(tag, "开始创建数据库 -- ");
        //全局数据保存
        db.execSQL("CREATE TABLE IF NOT EXISTS t_global_data("
                + "id integer primary key autoincrement,"
                + "key varchar,"
                + "m_str varchar,"
                + "m_boolean integer(1),"
                + "m_date datetime,"
                + "m_int integer,"
                + "m_long int8, "
                + "m_float float,"
                + "data_type integer)");
        //消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_message("
                + "t_msg_id int8 primary key,"
                + "t_type int,"
                + "t_content varchar,"
                + "t_isread integer(1),"
                + "t_title varchar,"
                + "t_status integer(1),"
                + "t_isonself integer(1),"
                + "t_user_id int,"
                + "t_from_user_id int,"
                + "t_from_group_id int8,"
                + "t_data datetime,"
                + "t_reserved varchar,"
                + "t_is_single_read integer(1),"
                + "t_reserved_int integer(1))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate only adds tables that are missing. Tables that already exist keep
        // their old columns.
        onCreate(db);
    }
}
