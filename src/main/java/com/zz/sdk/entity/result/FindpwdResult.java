/*
 * Adds a token string to the inherited result; buildJson writes it under the token key and
 * parseJson reads it back.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpwdResult extends BaseResult{
	private static final long serialVersionUID = -7441222655384056558L;
	static final String K_TOKEN="token";
	public String token;
	public String getToken() {
		return token;
	}
	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json=super.buildJson();
		json.put(K_TOKEN, token);
		return json;
	}
	@Override
	public void parseJson(JSONObject json) {
		// A null object is ignored entirely, so the superclass fields are not parsed either and
		// any earlier values remain.
		if(json!=null){
			super.parseJson(json);
			token=json.optString(K_TOKEN,null);
		}
	}
	

}
