/*
 * A device synchronization result with no fields beyond the inherited base result.
 */
package com.zz.sdk.entity.result;

/**
 * Class description 同步Device信息
 * 
 */
public class ResultDeviceSyn extends BaseResult{
	private static final long serialVersionUID = 7699822848197773564L;
}
