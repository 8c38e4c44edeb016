/*
 * A device registration result that only supplies its own three-entry message table to the
 * inherited lookup.
 */
package com.zz.sdk.entity.result;

/**
 * Class description 设备登陆返回
 * 
 */
public class ResultDeviceRegister extends BaseResult {
	protected static final String[] ErrMsg = { "成功", "失败", "设备号已经存在" };

	@Override
	public String getErrDesc() {
		return getErrDesc(ErrMsg, 0);
	}

}
