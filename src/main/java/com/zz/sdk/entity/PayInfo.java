package com.zz.sdk.entity;

/**
 * One stored payment record of a user. status is the pay result code: 0-19 success, 20-21 held.
 */
public class PayInfo {
	public String orderNum;
	public String propName;
	public String amount;
	public int status;
	public String time;
}
