/*
 * A login result variant whose success check also accepts code 3, with its own message table.
 */
package com.zz.sdk.entity.result;

public class ResultAntiaddiction extends ResultLogin{
	private static final String [] errMsg = {"更改成功","用户不存在","密码错误","之前验证过"};  
	@Override
	public boolean isSuccess() {
		return super.isSuccess() || getCodeNumber()==3;
	}
	@Override
	public String getErrDesc() {
		return getErrDesc(errMsg, 0);
	}
}
