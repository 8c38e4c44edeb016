/*
 * Payment-request result that carries a url and a guard url on top of the base request fields.
 * buildJson and parseJson extend the parent's JSON under the same keys, so a built object can be
 * parsed back.
 */
package com.zz.sdk.entity.result;

import org.json.JSONObject;

public class ResultRequestAlipayTenpay extends ResultRequest {

	private static final long serialVersionUID = -346832685778620577L;

	protected static final String K_URL = "url";

	protected static final String K_URL_GUARD = "urlGuard";

	public String mUrl;

	public String mUrlGuard;

	/**
	 * 实现父类的buildJson()
	 */
	@Override
	public JSONObject buildJson() {

		JSONObject jsonObject = null;

		try {

			jsonObject = super.buildJson();
			jsonObject.put(K_URL, mUrl);
			jsonObject.put(K_URL_GUARD, mUrlGuard);

		} catch (Exception e) {

			e.printStackTrace();
			// Any failure, including one raised by the parent, gives null rather than a partial
			// object.
			jsonObject = null;
		}

		return jsonObject;
	}

	/**
	 * 实现父类的parseJson(…)
	 */
	@Override
	public void parseJson(JSONObject iJsonObject) {

		if (iJsonObject != null) {

			super.parseJson(iJsonObject);

			mUrl = iJsonObject.optString(K_URL, null);

			mUrlGuard = iJsonObject.optString(K_URL_GUARD, null);
		}
	}
}
