/*
 * Receives the start, result or error of one game-info load.
 */
package com.alnevio.single.util;

import com.alnevio.single.domain.GameInfo;

public interface LoadCallback {
	public void onLoadStart();
	public void onLoaded(GameInfo gameInfo);
	public void onError();
}
