package com.zz.sdk.entity.result;

import org.json.JSONObject;

/**
 * Help information: the bind-phone tip and the customer service contacts (p: common users, u: the
 * others).
 */
public class ResultHelpInfo extends BaseResult {
	private static final long serialVersionUID = 1L;
	private String bindTip, ptell, pmail, utell, uemail;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		bindTip = json.optString("bindTip", null);
		ptell = json.optString("ptell", null);
		pmail = json.optString("pmail", null);
		utell = json.optString("utell", null);
		uemail = json.optString("uemail", null);
	}

	public String getBindTip() {
		return bindTip;
	}

	public String getPtell() {
		return ptell;
	}

	public String getPmail() {
		return pmail;
	}

	public String getUtell() {
		return utell;
	}

	public String getUemail() {
		return uemail;
	}
}
