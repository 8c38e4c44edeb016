/*
 * Sets the contract for entities that fill themselves from a JSONObject and build one back.
 */
package com.zz.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParseInterface {
	/***
	 * 解析json
	 */
	void parseJson(JSONObject object);
	
	/****
	 * 根据请求返回
	 */
	JSONObject buildJson() throws JSONException;
	
	String getShortName();
}
