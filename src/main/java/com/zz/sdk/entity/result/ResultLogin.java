/*
 * Adds no fields or parsing, so it carries only BaseResult's code and message.
 */
package com.zz.sdk.entity.result;

public class ResultLogin extends BaseResult {
	private static final long serialVersionUID = 1L;
}
