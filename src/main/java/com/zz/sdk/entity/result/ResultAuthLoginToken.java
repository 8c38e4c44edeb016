/*
 * Reads and writes an access token and its expiry value beside the base result fields, using the
 * expires_in and access_token keys.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class description 云登录返回的token信息
 * 
 */
public class ResultAuthLoginToken extends BaseResult {
	static final String K_EXPIRES_IN = "expires_in";
	static final String K_ACCESS_TOKEN = "access_token";

	private int mExpiresIn;
	private String mAccessToken;

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = super.buildJson();
		json.put(K_EXPIRES_IN, mExpiresIn);
		json.put(K_ACCESS_TOKEN, mAccessToken);
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			super.parseJson(json);
			// A missing expires_in gives 0 and a missing token gives null, so an expiry of zero
			// can also mean the key was absent.
			mExpiresIn = json.optInt(K_EXPIRES_IN, 0);
			mAccessToken = json.optString(K_ACCESS_TOKEN, null);
		}
	}

	public int getExpiresIn() {
		return mExpiresIn;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
