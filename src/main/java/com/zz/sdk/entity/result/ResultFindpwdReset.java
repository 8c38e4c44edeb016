/*
 * A password-reset result carrying the login name, which buildJson stores under the loginName key
 * and parseJson restores.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFindpwdReset extends BaseResult {
   static final  String K_LOGINNAME="loginName";
   private String loginName;
public String getLoginName() {
	return loginName;
}

@Override
public JSONObject buildJson() throws JSONException {
	JSONObject json = super.buildJson();
	json.put(K_LOGINNAME, loginName);
	return json;
}

@Override
public void parseJson(JSONObject json) {
	if (json != null) {
		super.parseJson(json);
		// Falls back to null when the key is missing.
		loginName=json.optString(K_LOGINNAME, null);
	}
}
}
