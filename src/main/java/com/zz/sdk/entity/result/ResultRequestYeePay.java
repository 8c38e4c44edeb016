/*
 * Payment-request result that adds a message string to the base fields, stored under the key
 * message.
 */
package com.zz.sdk.entity.result;

import org.json.JSONObject;

public class ResultRequestYeePay extends ResultRequest {

	private static final long serialVersionUID = -9041206761013762640L;

	protected static final String K_MESSAGE = "message";

	public String mMessage;

	/**
	 * 实现父类的buildJson()
	 */
	@Override
	public JSONObject buildJson() {

		JSONObject jsonObject = null;

		try {

			// The parent's fields go in first, and this class only appends its own key.
			jsonObject = super.buildJson();
			jsonObject.put(K_MESSAGE, mMessage);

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

			// The null fallback lets a caller tell an absent message from an empty one.
			mMessage = iJsonObject.optString(K_MESSAGE, null);
		}
	}
}
