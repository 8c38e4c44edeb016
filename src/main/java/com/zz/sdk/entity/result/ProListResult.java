/*
 * Holds one order record as six strings (message, status, type, submit time, order number and
 * submitted amount) on top of the inherited result JSON. buildJson and parseJson use the same six
 * keys, so a built object parses back to the same field values.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

public class ProListResult extends BaseResult {
	private static final long serialVersionUID = 3506165587612135158L;
	static final String K_MSG = "msg";
	static final String K_STATUS = "status";
	static final String K_TYPE = "type";
	/**
	 * The date field is stored under submitTime, and the amount under submitAmount through
	 * K_DEALAMOUNT.
	 */
	static final String K_TIME = "submitTime";
	static final String K_ORDERNUM = "cmgeOrderNum";
	static final String K_DEALAMOUNT = "submitAmount";
	private String paymsg;
	private String status;
	private String type;
	private String date;
	private String cmgeOrderNum;
	private String submitAmount;
	public String getPaymsg() {
		return paymsg;
	}

	/**
	 * Returns submitAmount; the getter name follows the key constant, not the field.
	 */
	public String getDealamount() {
		return submitAmount;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getCmgeOrderNum() {
		return cmgeOrderNum;
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = super.buildJson();
		json.put(K_TYPE, type);
		json.put(K_MSG, paymsg);
		json.put(K_STATUS, status);
		json.put(K_TIME, date);
		json.put(K_DEALAMOUNT, submitAmount);
		json.put(K_ORDERNUM, cmgeOrderNum);
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		// Each field falls back to null when its key is absent, so callers must null-check every
		// getter.
		if (json != null) {
			super.parseJson(json);
			paymsg = json.optString(K_MSG, null);
			submitAmount = json.optString(K_DEALAMOUNT, null);
			cmgeOrderNum = json.optString(K_ORDERNUM, null);
			date = json.optString(K_TIME, null);
			type = json.optString(K_TYPE, null);
			status = json.optString(K_STATUS, null);
		}
	}

}
