/*
 * Client for the social service. Each call builds form parameters, usually starting from
 * buildBaseParams, and posts them through postRequest. postRequest normalises replies so that code
 * 0 means failure with a message and any other code carries a JSONObject, which the callers parse
 * into UserInfo or GameInfo. getUserDetail also updates AppConfig.urlPrefix.
 */
package com.alnevio.single.util;

import android.util.Log;

import com.alnevio.single.constant.AppConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.ResultHolder;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.domain.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialApi {
	
	/**
	 * 根据用户id取得用户信息
	 */
	public static ResultHolder getUserDetail(int userId) {
		ResultHolder rh;
		
		HashMap params = buildBaseParams();
		params.put("productPriId", SdkSession.getInstance().getProductId());
		// Replaces the session user's id string, set by buildBaseParams, with the requested user's
		// id.
		params.put("sdkUserPriId", userId);
	
		ResultHolder responseRh = postRequest("http://social-service.example/socialservice/getUserDetail.do", params);
		
		if (responseRh.getCode() == 0) {
			rh = ResultHolder.create(0, null, responseRh.getMessage());
		} else {
			try {
				JSONObject jsonObj = (JSONObject)responseRh.getData();
				// Side effect: the value under the "urlPefix" key overwrites the shared
				// AppConfig.urlPrefix before the user is parsed.
				AppConfig.urlPrefix = jsonObj.getString("urlPefix");
				JSONObject userJson = jsonObj.getJSONObject("user");
				UserInfo user = new UserInfo();
				user.fromJson(userJson);
				rh = ResultHolder.create(1, user, null);
			} catch (Exception e) {
				rh = ResultHolder.create(0, null, LocalizedStrings.getString("get_gameinfo_err"));
				Log.d("SocialSdk-Single", e.toString());
			}
		}
		
		return rh;
	}
	
	public static ResultHolder getProductDetail(String gameId) {
		ResultHolder rh;
		
		HashMap params = buildBaseParams();
		params.put("productPriId", gameId);
	
		ResultHolder responseRh = postRequest("http://social-service.example/socialservice/getProductDetail.do", params);
		
		if (responseRh.getCode() == 0) {
			rh = ResultHolder.create(0, null, responseRh.getMessage());
		} else {
			try {
				// On success the reply's "data" object is parsed directly as the product.
				JSONObject product = (JSONObject)responseRh.getData();
				GameInfo gameInfo = new GameInfo();
				gameInfo.fromJson(product);
				rh = ResultHolder.create(1, gameInfo, null);
			} catch (Exception e) {
				rh = ResultHolder.create(0, null, LocalizedStrings.getString("get_gameinfo_err"));
				Log.d("SocialSdk-Single", e.toString());
			}
		}
		
		return rh;
	}

	/**
	 * post请求
	 */
	private static ResultHolder postRequest(String url, Map params) {
		ResultHolder rh;
		String json = null;
		try {
			// A thrown transport error leaves json null and is reported the same way as an empty
			// reply.
			json = HttpUtil.postForm(url, params);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// An empty reply and unparseable JSON both give code 0 with the localized get_data_err
		// message.
		if (StringUtils.isEmpty(json)) {
			rh = ResultHolder.create(0, null, LocalizedStrings.getString("get_data_err"));
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				int code = obj.getInt("code");
				// 若"data"不是对象，则返回整个响应
				JSONObject data = obj;
				String message = null;
				
				if (code == 0) {
					message = obj.getString("message");
					rh = ResultHolder.create(0, null, message);
				} else {				
					// A missing "data" key throws and becomes code 0. Otherwise a non-zero code
					// passes through with a null message; when "data" is a plain value, the whole
					// response is returned so callers can still read it.
					Object objData = obj.get("data");
					if (objData instanceof JSONObject) {
						data = (JSONObject)objData;
					}
					
					rh = ResultHolder.create(code, data, message);
				}
			} catch (Exception e) {
				rh = ResultHolder.create(0, null, LocalizedStrings.getString("get_data_err"));
			}
		}

		return rh;
	}
	
	
	/**
	 * 基本参数
	 */
	public static HashMap buildBaseParams() {
		HashMap params = new HashMap();
	
		SdkSession session = SdkSession.getInstance();
		
		SdkUser sdkUser = session.getUser();
		if (sdkUser != null) {
			
			// Concatenating with "" sends both values as strings, so a null login name becomes the
			// text "null".
			params.put("sdkUserPriId", "" + sdkUser.getSdkUserId());
			params.put("loginName", "" + sdkUser.getLoginName());
		}

		params.put("productId", session.getProductId());
		params.put("projectId", session.getProjectId());
	    
		params.put("pageSize", 20);

		return params;
	}
	
	/** 查询产品是否被屏蔽
	 */
	public static boolean isProductShielded() {
        try {
        	
        	// Only the product id is sent here, without the base parameters.
        	HashMap params = new HashMap();
        	params.put("productPriId", SdkSession.getInstance().getProductId());
            ResultHolder responseRh = postRequest("http://social-service.example/socialservice/getProductShield.do", params);
            int code = responseRh.getCode();
            if (code == 0) {
                return false;
            }

            JSONObject data = (JSONObject)responseRh.getData();
            // postRequest returns the whole reply when "data" is a plain value, so this reads that
            // integer. 0 means shielded; any failure, including a failed request, reports not
            // shielded.
            int isShielded = data.getInt("data");
            if (isShielded == 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
	}
	
	public static boolean editUser(UserInfo user){
		HashMap params = buildBaseParams();

		params.put("nickname", user.getNickName().trim());
		params.put("age", ""+user.getAge());
		params.put("gender", ""+user.getGender());
		params.put("area", user.getArea());
		params.put("signature", user.getSignature());

		String addr = user.getHeadUrl();
		// With no head image path, an empty path is passed for the headFile field.
		addr = StringUtils.isEmpty(addr) ? "" : addr;
		
		String result = HttpUtil.postWithFile("http://social-service.example/socialservice/editUser.do", params, "headFile", addr);
		
    	if(StringUtils.isEmpty(result)){
    		return false;
    	}else{
    		try {
				JSONObject jsn = new JSONObject(result);
				int code = jsn.getInt("code");
				// Here the raw reply is parsed without postRequest: any non-zero code counts as
				// success, and an empty or malformed reply counts as failure.
				if(code != 0){
					return true;
				}else{
					return false;
				}
			} catch (JSONException e) {
	    		Log.d("SocialSdk-Single", e.toString());
				return false;
			}
    	}
	}
	
	public static ResultHolder getUserFriendDetail(int friendId) {
		ResultHolder rh;
		
		HashMap params = buildBaseParams();
		params.put("friendId", friendId);

		ResultHolder responseRh = postRequest("http://social-service.example/socialservice/getUserFriendDetail.do", params);
		
		if (responseRh.getCode() == 0) {
			rh = ResultHolder.create(0, null, responseRh.getMessage());
		} else {
			try {
				// Here the "data" object itself is the user, with no nested "user" key and no URL
				// prefix update.
				JSONObject userJson = (JSONObject)responseRh.getData();
				UserInfo user = new UserInfo();
				user.fromJson(userJson);
				rh = ResultHolder.create(1, user, null);
			} catch (Exception e) {
				rh = ResultHolder.create(0, null, LocalizedStrings.getString("get_data_err"));
				Log.d("SocialSdk-Single", e.toString());
			}
		}
		
		return rh;
	}
}
