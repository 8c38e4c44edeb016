/*
 * Payment-request result that adds a single url to the base fields, written and read under the key
 * url.
 */
package com.zz.sdk.entity.result;

import org.json.JSONObject;

public class ResultRequestTenpay extends ResultRequest {

	private static final long serialVersionUID = -3324525550697080058L;

	protected static final String K_URL = "url";

	public String mUrl;

	/**
	 * 实现父类的buildJson()
	 */
	@Override
	public JSONObject buildJson() {

		JSONObject jsonObject = null;

		try {

			jsonObject = super.buildJson();
			// org.json drops the key when mUrl is null, so parseJson later reads it back as null.
			jsonObject.put(K_URL, mUrl);

		} catch (Exception e) {

			e.printStackTrace();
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
		}
	}
}
