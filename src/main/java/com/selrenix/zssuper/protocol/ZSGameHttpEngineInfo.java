/*
 * Bundles everything one request needs: url, method, signed parameters and callback. Each instance
 * also gets its own ZSGameHttpRequester.
 */
package com.selrenix.zssuper.protocol;

/**
 * 一次请求的信息.
 */
final class ZSGameHttpEngineInfo {

	final String url;
	final ZSGameHttpMethod httpMethod;
	final ZSGameHttpSignGenerator requestParams;
	final ZSGameHttpResponseInterface handler;
	final ZSGameHttpRequester requester;

	ZSGameHttpEngineInfo(String url, ZSGameHttpMethod httpMethod, ZSGameHttpSignGenerator requestParams,
			ZSGameHttpResponseInterface handler) {
		this.url = url;
		this.httpMethod = httpMethod;
		this.requestParams = requestParams;
		this.handler = handler;
		// A new requester is created per request rather than shared across them.
		this.requester = new ZSGameHttpRequester();
	}
}
