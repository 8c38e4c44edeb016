/*
 * Pairs each payment error with a type, a numeric code and a Chinese description.
 */
package com.zz.sdk.entity;

public enum PayErr {
    SUCCESS(0, "成功"),
	SUCCESS_PAY(0, "支付成功"),
	USER_NOTFOUND(1, "用户不存在"),
	PAY_FAILED_ORDER(1, "产生订单失败"),
	;
    
	private final static int __BASE_CODE__ = 1000;

	
	PayErr(int errType, String error) {
		type = errType;
		desc = error;
		// The code comes from declaration order, so SUCCESS is 1000 and USER_NOTFOUND is 1002.
		code = __BASE_CODE__ + ordinal();
	}
	PayErr(int errType, int errCode, String error) {
		type = errType;
		// A negative errCode falls back to the bare ordinal, without the 1000 base.
		code = errCode<0 ? ordinal():errCode;
		desc = error;
	}

	
	private final int type;
	private final int code;
	private final String desc;
	public int getType() {
		return type;
	}
	public int getCode() {
		return code;
	}	
    public String getDesc() {
    	return desc;
	}

}
