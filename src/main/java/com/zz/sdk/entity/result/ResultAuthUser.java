/*
 * A login result subtype whose overrides only delegate to the parent, adding no fields of its own.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录返回信息
 * 
 * 
 */
public class ResultAuthUser extends ResultAuthLogin {

	@Override
	public JSONObject buildJson() throws JSONException {
		return super.buildJson();
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			super.parseJson(json);
		}
	}
}
