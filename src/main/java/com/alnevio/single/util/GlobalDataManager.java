/*
 * Process-wide accessor for stored global settings, backed by a GlobalDataSqLiteHelper that is
 * created lazily on the first getInstance call.
 */
package com.alnevio.single.util;

import android.content.Context;
import android.text.TextUtils;

import com.alnevio.single.type.DataType;
import com.alnevio.single.database.GlobalDataSqLiteHelper;
import com.alnevio.single.domain.GlobalData;

public class GlobalDataManager {

	
	private static GlobalDataManager instance;
	private GlobalDataSqLiteHelper dbHelper;
	
	private GlobalDataManager(Context context) {
		if (dbHelper == null || dbHelper.isClosed()) {
			dbHelper = new GlobalDataSqLiteHelper(context);
		}
	}
	
	/**
	 * 获取全局数据管理对象
	 */
	public static synchronized GlobalDataManager getInstance(Context context) {
		GlobalDataManager retVal = null;
		
		if (context == null) {
			return retVal;
		}
		
		// Only the first non-null context builds the helper; later contexts are ignored, and a
		// null context yields null.
		if (instance == null) {
			instance = new GlobalDataManager(context);
		}
		
		retVal = instance;
		return retVal;
	}
	
	/**
	 * 获取全局配置中的布尔值
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean retVal = defaultValue;
		
		if (!TextUtils.isEmpty(key)) {
			GlobalData globalData = dbHelper.findGlobalData(key);
			// Empty keys, missing entries and entries of another DataType all fall back to
			// defaultValue.
			if (globalData != null && globalData.getDataType() == DataType.BOOLEAN) {
				retVal = globalData.isBoolValue();
			}
		}
		
		return retVal;
	}
}
