/*
 * Parses a login response into an auth code, phone number, forced-bind flag, numeric id, user
 * name, SDK user id and status, on top of the base result. buildJson writes the login fields only
 * when an auth code is present, so running parseJson and then buildJson on a response without a
 * code yields just the base fields.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云登陆返回信息
 * 
 * 
 */
public class ResultAuthLogin extends BaseResult {
	private static final long serialVersionUID = 4266148791284444072L;

	protected static final String K_SDKUSERID = "sdkuserid";
	protected static final String K_TEL = "tel";
	protected static final String K_TEL_FORCUS = "bindForcus";
	protected static final String K_CODE = "code";
	protected static final String K_ID = "id";
	protected static final String K_USERNAME = "username";
	protected static final String K_CMSTATUS = "cmStatus";

	public String mSdkUserId;

	public int mId;

	public String mUserName;

	public int mCmStatus;

	private String mCode;
	private String mTel;
	private boolean bindPhoneForcus;

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject json = super.buildJson();
		if (mCode != null) {
			json.put(K_CODE, mCode);
			json.put(K_TEL, mTel);
			// The flag is written only when true; parseJson defaults it to false, so leaving it
			// out still round-trips.
			if (bindPhoneForcus) {
				json.put(K_TEL_FORCUS, bindPhoneForcus);
			}
			json.put(K_ID, mId);
			json.put(K_USERNAME, mUserName);
			json.put(K_SDKUSERID, mSdkUserId);
			json.put(K_CMSTATUS, mCmStatus);
		}
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			super.parseJson(json);
			mCode = json.optString(K_CODE, null);
			mTel = json.optString(K_TEL, null);
			bindPhoneForcus = json.optBoolean(K_TEL_FORCUS, false);
			// A missing id becomes -1, which sets it apart from a real zero; a missing status
			// defaults to 0 instead.
			mId = json.optInt(K_ID, -1);
			mUserName = json.optString(K_USERNAME, null);
			mSdkUserId = json.optString(K_SDKUSERID, null);
			mCmStatus = json.optInt(K_CMSTATUS, 0);

		}
	}

	private static final String[] ErrMsg = { "成功", "用户不存在", "密码错误" };

	@Override
	public String getErrDesc() {
		// Passes this class's three-message table with offset 0 to the inherited lookup.
		return getErrDesc(ErrMsg, 0);
	}

	public String getAuthCode() {
		return mCode;
	}

	public String getTel() {
		return mTel;
	}

	public boolean isBindPhoneForcus() {
		return bindPhoneForcus;
	}
}
