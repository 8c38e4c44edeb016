/*
 * Reads one stored setting from the t_global_data table and maps its typed value columns onto a
 * GlobalData object, using the database and dateFormat fields inherited from SqLiteBaseDao.
 */
package com.alnevio.single.database;

import android.content.Context;
import android.database.Cursor;

import com.alnevio.single.domain.GlobalData;
import com.alnevio.single.type.DataType;
import com.alnevio.single.util.StringUtils;

import java.text.ParseException;
import java.util.Date;

public class GlobalDataSqLiteHelper extends SqLiteBaseDao {

    public GlobalDataSqLiteHelper(Context context) {
        super(context);
    }

    /**
     * 根据key 查找 GlobalData
     */
    public GlobalData findGlobalData(String key) {
        // A blank key returns null without touching the database.
        if (StringUtils.isBlank(key)) {
            return null;
        }

        // Several rows may share a key; ordering by id descending makes the first row the newest
        // one.
        String sql = "select * from t_global_data where key=? order by id desc";

        GlobalData globalData = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{key});
            if (cursor.moveToFirst()) {
                // id
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                // key
                String keyStr = cursor.getString(cursor.getColumnIndex("key"));
                // m_str
                String m_str = cursor.getString(cursor.getColumnIndex("m_str"));
                // m_boolean
                int m_bool = cursor.getInt(cursor.getColumnIndex("m_boolean"));
                // m_int
                int m_int = cursor.getInt(cursor.getColumnIndex("m_int"));
                // m_date
                String m_date = cursor.getString(cursor.getColumnIndex("m_date"));
                // m_long
                long m_long = cursor.getLong(cursor.getColumnIndex("m_long"));
                // m_float
                float m_float = cursor.getFloat(cursor.getColumnIndex("m_float"));
                // data_type
                int data_type = cursor.getInt(cursor.getColumnIndex("data_type"));

                boolean boolValue = false;
                // Only the stored value 1 counts as true; 0 or any other number gives false.
                if (m_bool == 1) {
                    boolValue = true;
                }

                Date dateValue = null;
                // A blank or unparseable date leaves dateValue null; a parse error is printed but
                // doesn't stop the mapping.
                try {
                    if (!StringUtils.isBlank(m_date)) {
                        dateValue = dateFormat.parse(m_date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                globalData = new GlobalData();
                // The row id is kept in extraLong.
                globalData.setExtraLong(id);
                globalData.setKey(keyStr);
                globalData.setStringValue(m_str);
                globalData.setBoolValue(boolValue);
                globalData.setIntValue(m_int);
                globalData.setDateValue(dateValue);
                globalData.setLongValue(m_long);
                globalData.setFloatValue(m_float);
                // fromCode returns null for a code outside 0 to 5, so the data type can be null.
                globalData.setDataType(DataType.fromCode(data_type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on the found, empty and failing paths alike.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return globalData;
    }
}
