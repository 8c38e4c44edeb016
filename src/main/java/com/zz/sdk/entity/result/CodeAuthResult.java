/*
 * Carries an access token on top of the inherited result fields, writing it into JSON and reading
 * it back under the access_token key.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeAuthResult extends BaseResult {
	private static final long serialVersionUID = 4299305191406668610L;
	public static final String K_ATOKEN = "access_token";
	public String access_token;

	public String getAtoken() {
		return access_token;
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = super.buildJson();
		json.put(K_ATOKEN, access_token);
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			super.parseJson(json);
			// A missing key leaves the token null rather than an empty string.
			access_token = json.optString(K_ATOKEN, null);
		}
	}
}
