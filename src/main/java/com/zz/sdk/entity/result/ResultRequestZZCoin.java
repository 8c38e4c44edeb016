/*
 * Coin payment result whose only change is its error-message table, which it hands with offset -2
 * to the inherited lookup.
 */
package com.zz.sdk.entity.result;

public class ResultRequestZZCoin extends ResultRequest {

	private static final long serialVersionUID = -4215573212577706831L;

	static final String[] ErrMsg = { "余额不足", null, "成功", "失败" };

	@Override
	public String getErrDesc() {
		return getErrDesc(ErrMsg, -2);
	}
}
