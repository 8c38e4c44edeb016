/*
 * Stands in for the account server of the zz account SDK (com.zz.sdk.util.ConnectionUtil.BASE,
 * http://account.zz.example:18080/zzsdk/): help info, bind-phone code and bind, find-password code,
 * code check and password reset. It listens on the address account.zz.example resolves to, logs
 * every call and answers from what clients send and what a test registers: users and passwords,
 * the code issued per phone, phone bindings and reset tokens.
 */
package stub.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {
	public static final String HOST = "account.zz.example";
	public static final int PORT = 18080;

	/** login name → password */
	public final Map<String, String> users = Collections.synchronizedMap(new HashMap<>());
	/** phone → the last code sent to it */
	public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
	/** phone → the login name bound to it */
	public final Map<String, String> bindings = Collections.synchronizedMap(new HashMap<>());
	/** phone → the token of its last code check */
	public final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());

	/** Its own settings, sent as help info. */
	public String bindTip = "绑定手机后可用手机找回密码", ptell = "020-12345678", pmail = "kefu@zz.example",
			utell = "020-87654321", uemail = "vip@zz.example";

	private final Random random = new Random();
	private final HttpServer server;

	public AccountServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
		server.createContext("/zzsdk/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String action = ex.getRequestURI().getPath().substring("/zzsdk/".length());
		Map<String, String> p = new HashMap<>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		System.out.println("[account stand-in] " + action + " " + p);
		byte[] body;
		try {
			body = answer(action, p).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IOException(e);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private synchronized JSONObject answer(String action, Map<String, String> p) throws Exception {
		String phone = p.getOrDefault("phone", "");
		String name = p.getOrDefault("loginName", "");
		switch (action) {
		case "help_info":
			return ok().put("bindTip", bindTip).put("ptell", ptell).put("pmail", pmail).put("utell", utell)
					.put("uemail", uemail);
		case "bind_getcode":
			if (!users.containsKey(name)) {
				return fail(2, "用户不存在");
			}
			return sendCode(phone);
		case "findpwd_getcode":
			if (!bindings.containsKey(phone)) {
				return fail(2, "该手机号码未绑定帐号");
			}
			return sendCode(phone);
		case "bind_phone":
			if (!users.containsKey(name)) {
				return fail(2, "用户不存在");
			}
			if (!codeMatches(phone, p.get("code"))) {
				return fail(1, "验证码错误");
			}
			bindings.put(phone, name);
			return ok();
		case "findpwd_authcode":
			if (!codeMatches(phone, p.get("code"))) {
				return fail(1, "验证码错误");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(phone, token);
			return ok().put("token", token);
		case "findpwd_reset":
			String account = bindings.get(phone);
			if (account == null || !p.getOrDefault("token", "").equals(tokens.get(phone))) {
				return fail(1, "验证已失效，请重新获取验证码");
			}
			tokens.remove(phone);
			users.put(account, p.get("password"));
			return ok().put("loginName", account);
		default:
			return fail(9, "未知请求");
		}
	}

	private JSONObject sendCode(String phone) throws Exception {
		if (phone.isEmpty()) {
			return fail(1, "手机号码不能为空");
		}
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return ok();
	}

	/** A code is good once: a match uses it up. */
	private boolean codeMatches(String phone, String code) {
		return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("codes", 0);
	}

	private static JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("codes", code).put("errmsg", msg);
	}
}
