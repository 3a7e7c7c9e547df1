/*
 * Unchecked SDK error, built from either a message or a wrapped cause.
 */
package com.u2020.sdk.env.core.exception;

/**
 * sdk异常
 */

public class SdkException extends RuntimeException {

	public SdkException(Throwable ex) {
		super(ex);
	}

	public SdkException(String message) {
		super(message);
	}

}
