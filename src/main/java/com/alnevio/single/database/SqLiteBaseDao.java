/*
 * Base class for the DAOs: each instance builds its own open helper for social.db at schema
 * version 1 and opens a writable database in the constructor. Subclasses use the database field
 * directly for writes and the query method for reads. close runs once and is guarded by the closed
 * flag.
 */
package com.alnevio.single.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

class SqLiteBaseDao {

    protected SQLiteDatabase database;
    protected SocialSqLiteOpenHelper helper;
    protected SimpleDateFormat dateFormat;
    protected Context context;
    protected boolean closed;

    public SqLiteBaseDao(Context context) {
        this.context = context;
        //时间格式
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //数据库
        helper = new SocialSqLiteOpenHelper(context, "social.db", null, 1);
        // If opening fails, the error is only printed and database stays null.
        try {
            //获取一个可写的数据库。如果数据库已经打开成功，返回的就是已打开的数据库对象。
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin pass-through with no error handling, so callers must catch failures and close the
     * cursor they get back.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy);
    }

    public void close() {
        if (closed)
            return;
        // closed is set only after both closes succeed, so a failed close can be retried.
        try {
            if (this.helper != null) {
                this.helper.close();
            }
            if (this.database != null) {
                this.database.close();
            }
            closed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isClosed() {
        return closed;
    }
}
