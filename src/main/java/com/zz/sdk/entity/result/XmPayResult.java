/*
 * Payment result that holds an order number and a user-info string, exposed through getters and
 * mapped to the JSON keys cmgeOrderNum and cpUserInfo.
 */
package com.zz.sdk.entity.result;

import org.json.JSONException;
import org.json.JSONObject;

public class XmPayResult extends BaseResult {
	private static final long serialVersionUID = 2376004510328984518L;

	public String cmgeoderNum;
	public String cpUserInfo;

	public static final String K_CMGEORDERNUM = "cmgeOrderNum";
	public static final String K_CPUSERINFO = "cpUserInfo";

	public String getCmgeoderNum() {
		return cmgeoderNum;
	}

	public String getCpUserInfo() {
		return cpUserInfo;
	}

	@Override
	public JSONObject buildJson() throws JSONException {
		JSONObject object = super.buildJson();
		object.put(K_CMGEORDERNUM, cmgeoderNum);
		object.put(K_CPUSERINFO, cpUserInfo);
		return object;
	}

	@Override
	public void parseJson(JSONObject iJsonObject) {
		if (iJsonObject != null) {
			super.parseJson(iJsonObject);
			// Absent keys leave these fields null.
			cmgeoderNum = iJsonObject.optString(K_CMGEORDERNUM, null);
			cpUserInfo = iJsonObject.optString(K_CPUSERINFO, null);
		}
	}
}
