/*
 * Checks how BaseResult and its subclasses turn a reply's codes and errmsg into getErrDesc,
 * isSuccess and isExistent. Each case builds a result, feeds it one JSON object through parseJson
 * and reads the outcome; the replies use org.json's lenient syntax with unquoted keys and single
 * quotes.
 */
package com.zz.sdk.entity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class BaseResultTest {
	private static <T extends BaseResult> T reply(T result, String json) throws Exception {
		result.parseJson(new JSONObject(json));
		return result;
	}

	@Test
	public void codeIndexesTheTableFromItsBaseElseTheServersMessage() throws Exception {
		// For ResultRequestZZCoin, codes -2, 0 and 1 each map to their own fixed text, while code
		// -1 with an errmsg returns that errmsg.
		assertEquals("余额不足", reply(new ResultRequestZZCoin(), "{codes:-2}").getErrDesc());
		assertEquals("成功", reply(new ResultRequestZZCoin(), "{codes:0}").getErrDesc());
		assertEquals("失败", reply(new ResultRequestZZCoin(), "{codes:1}").getErrDesc());
		assertEquals("订单已关闭", reply(new ResultRequestZZCoin(), "{codes:-1,errmsg:'订单已关闭'}").getErrDesc());
		// ResultAuthLogin's code 2 returns its table text over errmsg 'x', but code 7 returns the
		// errmsg; a plain BaseResult's code 5 without errmsg gives the unknown-error text with 5
		// in parentheses.
		assertEquals("密码错误", reply(new ResultAuthLogin(), "{codes:2,errmsg:'x'}").getErrDesc());
		assertEquals("帐号已冻结", reply(new ResultAuthLogin(), "{codes:7,errmsg:'帐号已冻结'}").getErrDesc());
		assertEquals("验证码错误", reply(new BaseResult(), "{codes:1,errmsg:'验证码错误'}").getErrDesc());
		assertEquals("未知错误(5)", reply(new BaseResult(), "{codes:5}").getErrDesc());
	}

	@Test
	public void onlyCodeZeroSucceedsAndAReplyWithoutCodeIsANetworkFailure() throws Exception {
		assertTrue(reply(new BaseResult(), "{codes:0}").isSuccess());
		assertFalse(reply(new BaseResult(), "{codes:1}").isSuccess());
		// Subclasses widen the outcome: ResultAntiaddiction counts code 3 as success, and
		// ResultRegister's code 2 sets isExistent.
		assertTrue(reply(new ResultAntiaddiction(), "{codes:3}").isSuccess());
		assertTrue(reply(new ResultRegister(), "{codes:2}").isExistent());

		// A result never given a reply reads code -1, is not successful and gives the
		// network-failure text.
		BaseResult none = new FindpwdResult();
		assertFalse(none.isSuccess());
		assertEquals(-1, none.getCodeNumber());
		assertEquals("网络连接失败，请稍后再试", none.getErrDesc());
		assertEquals("网络连接失败，请稍后再试", new ResultAuthRegister().getErrDesc());
	}
}
