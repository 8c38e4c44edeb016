/*
 * Background job that resolves one product id. Blank ids and cache hits are answered at once;
 * otherwise the server is queried. Each outcome is reported through a Runnable posted to the
 * caller's Handler.
 */
package com.alnevio.single.util;

import android.os.Handler;

import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.ResultHolder;

final class GameInfoTask implements Runnable {
	final String productId; //要载入的游戏信息ID
	final Handler handler;
	final LoadCallback callback;
	
	GameInfoTask (String productId, Handler handler, LoadCallback callback) {
		this.productId = productId;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (StringUtils.isBlank(productId)) {
			handler.post(new GameInvalidIdTask(this));
		} else if (GameInfoLoader.gameInfoCache.containsKey(productId)) {
			handler.post(new CachedResultTask(this));
		} else {	// 开始从服务器加载
			handler.post(new GameLoadStartTask(this));
            ResultHolder rh = SocialApi.getProductDetail(productId);
            
			// Code 0 means failure and is not cached, so a later request for the id retries.
			// Success is cached before the callback is posted.
			if (rh.getCode() == 0) {
	            handler.post(new LoadErrorTask(this));
			} else {
				GameInfo gameInfo = (GameInfo)rh.getData(); 
				GameInfoLoader.gameInfoCache.put(productId, gameInfo);
	            handler.post(new GameLoadSuccessTask(this, gameInfo));
			}
		}
	}
}
