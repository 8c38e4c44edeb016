/*
 * Register response that reuses the login fields and supplies its own error-message table.
 */
package com.zz.sdk.entity.result;

public class ResultRegister extends ResultLogin {

	private static final long serialVersionUID = 1584296429216404270L;

	final String[] errMsg = { "成功", "失败", "用户名已经存在" };

	@Override
	public String getErrDesc() {
		return getErrDesc(errMsg, 0);
	}

	public boolean isExistent() {
		// The null check comes first because comparing with 2 unboxes the code.
		return mCodeNumber != null && 2 == mCodeNumber;
	}
}
