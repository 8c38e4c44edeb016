/*
 * Lists the layout kinds, and key() builds each kind's global key, e.g. LoginMain gives
 * "global.layout_name.LoginMain".
 */
package com.zz.sdk.activity;

public enum LAYOUT_TYPE {
	LoginMain,
	PaymentList,
	Exchange;
	
	public String key() { return KeyLayoutName._TAG_+name(); }
}
