/*
 * Reads typed values from a JSONObject and returns the caller's default instead of throwing when
 * the object is null, the key is empty or the lookup fails.
 */
package com.alnevio.single.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json处理工具类。
 */
public class JsonUtils {

    /**
     * 读取int型值，失败时返回默认值
     */
    public static int optInt(JSONObject json, String key, int defaultVal) {
        // Boxes the default and delegates, so both forms share one fallback rule; the default
        // passed in is non-null, so unboxing the result never meets null.
        return optInt(json, key, Integer.valueOf(defaultVal));
    }

    public static Integer optInt(JSONObject json, String key,
                                 Integer defaultVal) {
        // A null object or empty key skips the lookup; a missing key or a value getInt rejects
        // raises JSONException, which is swallowed so the default comes back.
        if ((json != null) && (!StringUtils.isEmpty(key))) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                // 忽略
            }
        }
        return defaultVal;
    }

    public static String optString(JSONObject json, String key,
                                   String defaultVal) {
        // Follows the same fallback rules as optInt, so the default, even null, comes back for a
        // null object, an empty key or a failed lookup.
        if ((json != null) && (!StringUtils.isEmpty(key))) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                // 忽略
            }
        }
        return defaultVal;
    }

}
