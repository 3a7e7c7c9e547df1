/*
 * Exposes the engine's POST under the name request, with the thread-pool size passed straight to
 * the parent.
 */
package com.selrenix.zssuper.protocol;

/**
 * ZSGameSDK 使用的通信引擎.
 */
public class ZSGameHttpClient extends ZSGameHttpEngine {

	public ZSGameHttpClient(int threadPoolSize) {
		super(threadPoolSize);
	}

	public int request(String url, ZSGameHttpSignGenerator requestParams,
			ZSGameHttpResponseHander httpResponseHandler) {
		// Returns the engine's result unchanged. ZSGameSDK treats -1 as the engine being shut
		// down.
		return post(url, requestParams, httpResponseHandler);
	}
}
