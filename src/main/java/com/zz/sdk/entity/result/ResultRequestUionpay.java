/*
 * Payment-request result that adds a tn string to the base fields, stored under the key tn when
 * writing and reading.
 */
package com.zz.sdk.entity.result;

import org.json.JSONObject;

public class ResultRequestUionpay extends ResultRequest {

	private static final long serialVersionUID = -2912006021234183683L;

	protected static final String K_TN = "tn";

	public String mTN;

	/**
	 * 实现父类的buildJson()
	 */
	@Override
	public JSONObject buildJson() {

		JSONObject jsonObject = null;

		try {

			jsonObject = super.buildJson();
			jsonObject.put(K_TN, mTN);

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

		// A null object is ignored, so every field, inherited ones included, keeps its old value.
		if (iJsonObject != null) {

			super.parseJson(iJsonObject);

			// A missing tn gives null, not an empty string.
			mTN = iJsonObject.optString(K_TN, null);
		}
	}
}
