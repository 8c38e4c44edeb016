/*
 * Keeps a per-login-name back-off schedule in the private SharedPreferences file JG_CONFIG, with
 * one JSON record per name holding a due time and a counter. check reports the name as due when it
 * has no readable record or its due time has passed. mark raises the counter and moves the due
 * time to now plus counter days, so successive marks space due times one, two, three days apart.
 * Both methods return false on any exception.
 */
package com.zz.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 *
 */
public class IsShowBindUtils {


    private static final String CACHE_PATH = "JG_CONFIG";

    /**
     * One day in milliseconds, 86,400,000, which fits an int but would overflow one once
     * multiplied by a count above 24.
     */
    private static final int DEFAULT_INC_INTERVAL = 1 * 24 * 60 * 60 * 1000;

    private static final String K_PREFIX_BINDPHONE = "BP_";

    private IsShowBindUtils() {
    }

    /**
     * Records are keyed by the prefix plus Utils.encodeHexMd5 of the login name rather than by the
     * name itself.
     */
    private static final String genKey(String loginName) {
        return K_PREFIX_BINDPHONE + Utils.encodeHexMd5(loginName);
    }

    public static boolean check(Context context, String loginName) {
        boolean bRet = false;
        try {
            String key = genKey(loginName);
            SharedPreferences sp = context.getSharedPreferences(CACHE_PATH, Context.MODE_PRIVATE);
            String currVal = sp.getString(key, null);
            MyNode currNode = MyNode.parse(currVal);
            // A missing or unparsable record counts as due, and so does a trigger equal to the
            // current time.
            if (currNode == null || currNode.trigger <= System.currentTimeMillis()) {
                bRet = true;
            }
        } catch (Exception e) {
            Logger.e("check error!" + e);
        }
        return bRet;
    }

    public static boolean mark(Context context, String loginName) {
        boolean bRet = false;
        try {
            String key = genKey(loginName);
            SharedPreferences sp = context.getSharedPreferences(CACHE_PATH, Context.MODE_PRIVATE);
            MyNode currNode = MyNode.parse(sp.getString(key, null));
            // A count of zero or less restarts at one day, including a record with no count key,
            // which parses as 0.
            if (currNode == null || currNode.count <= 0) {
                currNode = new MyNode();
                currNode.count = 1;
                currNode.trigger = System.currentTimeMillis() + DEFAULT_INC_INTERVAL;
            } else {
                currNode.count++;
                // Example: a stored count of 2 becomes 3, so the next due time is now plus
                // 259,200,000 ms, and the long cast keeps the product from overflowing.
                currNode.trigger = System.currentTimeMillis() + currNode.count * (long) DEFAULT_INC_INTERVAL;
            }

            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, currNode.serialize());
            edit.commit();
            bRet = true;
        } catch (Exception e) {
            Logger.d(e);
        }
        return bRet;
    }


    private static final class MyNode {

        protected static final String K_TRIGGER = "a";

        protected static final String K_COUNT = "b";

        protected long trigger;

        protected int count;

        protected String serialize() {
            String ret = null;
            try {
                ret = buildJson().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }

        public JSONObject buildJson() throws JSONException {
            JSONObject jobj = new JSONObject();
            jobj.put(K_TRIGGER, trigger);
            jobj.put(K_COUNT, count);
            return jobj;
        }

        public void parseJson(JSONObject jobj) {
            count = jobj.optInt(K_COUNT, 0);
            trigger = jobj.optLong(K_TRIGGER, 0);
        }

        /**
         * Returns null for null, empty or malformed input, which both callers treat as having no
         * record.
         */
        public static MyNode parse(String seris) {
            try {
                if (seris != null && seris.length() > 0) {
                    JSONObject jobj = new JSONObject(seris);
                    MyNode node = new MyNode();
                    node.parseJson(jobj);
                    return node;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
