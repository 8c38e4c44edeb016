/*
 * A registration result in which code 2 means the user name already exists, as checked by
 * isExistent.
 */
package com.zz.sdk.entity.result;

/**
 * 注册返回类
 * 
 * 
 */
public class ResultAuthRegister extends ResultAuthUser {
	private static final long serialVersionUID = 1584296429216404270L;

	final String[] ErrMsg = { "成功", "失败", "用户名已经存在" };

	public boolean isExistent() {
		return this.getCodeNumber() == 2;
	}

	@Override
	public String getErrDesc() {
		return getErrDesc(this.ErrMsg, 0);
	}

}
