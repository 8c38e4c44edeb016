package com.zz.sdk.entity.result;

import com.zz.sdk.entity.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A server reply: its result code ("codes", 0 is success) and the server's message ("errmsg"). A
 * reply that never arrived has no code.
 */
public class BaseResult implements JsonParseInterface, Serializable {
	private static final long serialVersionUID = 1L;
	static final String K_CODES = "codes";
	static final String K_ERRMSG = "errmsg";

	protected Integer mCodeNumber;
	protected String mErrMsg;

	@Override
	public void parseJson(JSONObject json) {
		mCodeNumber = json.has(K_CODES) ? json.optInt(K_CODES) : null;
		mErrMsg = json.optString(K_ERRMSG, null);
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(K_CODES, mCodeNumber);
		json.put(K_ERRMSG, mErrMsg);
		return json;
	}

	@Override
	public String getShortName() {
		return getClass().getSimpleName();
	}

	/** The result code, -1 when there is none. */
	public int getCodeNumber() {
		return mCodeNumber == null ? -1 : mCodeNumber;
	}

	public boolean isSuccess() {
		return mCodeNumber != null && mCodeNumber == 0;
	}

	public String getErrDesc() {
		return defaultErrDesc();
	}

	/** table[code - base] when the code has an entry there, else the server's message. */
	protected String getErrDesc(String[] table, int base) {
		int i = getCodeNumber() - base;
		return mCodeNumber != null && i >= 0 && i < table.length && table[i] != null ? table[i] : defaultErrDesc();
	}

	private String defaultErrDesc() {
		if (mCodeNumber == null) {
			return "网络连接失败，请稍后再试";
		}
		return mErrMsg != null ? mErrMsg : "未知错误(" + mCodeNumber + ")";
	}
}
