/*
 * POST is the only method. ZSGameHttpRequester sends its name() as the HTTP verb.
 */
package com.selrenix.zssuper.protocol;

/**
 * 请求方式.
 */
public enum ZSGameHttpMethod {
	POST
}
