/*
 * getInstance makes one shared instance lazily under a lock and does not keep the Context. Each
 * public method names an action and a fresh result object. post encodes the name/value pairs as a
 * UTF-8 form, sends it, reads the whole reply and has the result parse it. Any exception is passed
 * to Logger.d, and the result object is returned as it stands.
 */
package com.zz.sdk.util;

import android.content.Context;

import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.entity.result.FindpwdResult;
import com.zz.sdk.entity.result.ResultFindpwdReset;
import com.zz.sdk.entity.result.ResultHelpInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the account server: each call POSTs a form to BASE + action and parses the JSON reply.
 * Calls block, so they run off the UI thread. A call never returns null: when no reply arrives, the
 * result has no code and is not a success.
 */
public class ConnectionUtil {
	public static final String BASE = "http://account.zz.example:18080/zzsdk/";

	private static ConnectionUtil sInstance;

	public static synchronized ConnectionUtil getInstance(Context ctx) {
		if (sInstance == null) {
			// Created on the first call; the method's lock keeps two threads from each making one.
			sInstance = new ConnectionUtil();
		}
		return sInstance;
	}

	public ResultHelpInfo getHelpInfo(String type) {
		return post("help_info", new ResultHelpInfo(), "type", type);
	}

	public BaseResult bindGetCode(String loginName, String phone) {
		return post("bind_getcode", new BaseResult(), "loginName", loginName, "phone", phone);
	}

	public BaseResult bindPhoneNum(String code, String loginName, String phone) {
		return post("bind_phone", new BaseResult(), "code", code, "loginName", loginName, "phone", phone);
	}

	public BaseResult findpwdgetCode(String phone) {
		return post("findpwd_getcode", new BaseResult(), "phone", phone);
	}

	public FindpwdResult authCode(String phone, String code) {
		return post("findpwd_authcode", new FindpwdResult(), "phone", phone, "code", code);
	}

	public ResultFindpwdReset updatepwd(String phone, String token, String newPwd) {
		return post("findpwd_reset", new ResultFindpwdReset(), "phone", phone, "token", token, "password", newPwd);
	}

	/** kv: parameter names and values in turn. */
	private <T extends BaseResult> T post(String action, T result, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			// kv must hold pairs; values are URL-encoded and null becomes empty, while names are
			// sent as given. Example: kv "type", "a b", "x", null gives "type=a+b&x=".
			for (int i = 0; i < kv.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=')
						.append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(BASE + action).openConnection();
			// Ten seconds each for connecting and for every read; a timeout throws into the catch.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send the request as POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// HTTP statuses of 400 and up make getInputStream throw, so such replies are never
			// parsed.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The whole body is collected before decoding, so UTF-8 characters split across reads
			// come out whole.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			// A body that is not a JSON object throws here, leaving the result unparsed.
			result.parseJson(new JSONObject(body.toString("UTF-8")));
		} catch (Exception e) {
			Logger.d(e);
		}
		// The same object passed in is returned, whether filled or not.
		return result;
	}
}
