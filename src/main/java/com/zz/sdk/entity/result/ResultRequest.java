/*
 * Adds nothing to BaseResult: only the result code and message are parsed.
 */
package com.zz.sdk.entity.result;

public class ResultRequest extends BaseResult {
	private static final long serialVersionUID = 1L;
}
