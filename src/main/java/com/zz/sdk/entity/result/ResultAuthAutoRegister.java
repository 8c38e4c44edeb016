/*
 * Extends the user login result with a password string, written under the password key after the
 * inherited fields and read back the same way.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class description 免密码授权登录返回信息
 * 
 * 
 */
public class ResultAuthAutoRegister extends ResultAuthUser {
	private static final long serialVersionUID = 7365501424243038691L;
	public static final String K_PASSWORD = "password";
	public String mPassword;

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = super.buildJson();
		json.put(K_PASSWORD, mPassword);
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			super.parseJson(json);
			// An absent password key yields null.
			mPassword = json.optString(K_PASSWORD, null);
		}
	}
}
