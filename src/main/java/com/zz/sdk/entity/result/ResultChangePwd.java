/*
 * A password-change result that adds nothing beyond the inherited base result behavior.
 */
package com.zz.sdk.entity.result;

public class ResultChangePwd extends BaseResult{
	private static final long serialVersionUID = -7441222655384056558L;

}
