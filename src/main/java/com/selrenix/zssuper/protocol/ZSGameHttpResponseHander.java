/*
 * Turns the request-thread callback interface into two abstract methods that run on the main
 * thread. Every outcome is posted through one shared Handler.
 */
package com.selrenix.zssuper.protocol;

import android.os.Handler;
import android.os.Looper;

/**
 * 把请求线程的回调转到主线程：成功给出响应文本，取消或异常给出失败原因.
 */
public abstract class ZSGameHttpResponseHander {

	/**
	 * Bound to the main looper, so subclasses may be constructed on any thread and still receive
	 * results on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract void onSuccess(String response);

	public abstract void onFailure(String msg);

	/**
	 * Each call builds a new adapter, and every adapter posts to this instance's mainHandler.
	 */
	public ZSGameHttpResponseInterface getHttpResponseInterface() {
		return new ZSGameHttpResponseInterface() {
			// The send notification is ignored. Only outcomes reach subclasses.
			@Override
			public void onSendRequest(int taskid) {
			}

			@Override
			public void onResponseSuccess(int taskid, final String response) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onSuccess(response);
					}
				});
			}

			@Override
			public void onCancel(int taskid) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cancellation and exceptions both end in onFailure; only the message
						// tells them apart.
						onFailure("request cancelled");
					}
				});
			}

			@Override
			public void onException(int taskid, final Exception e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// String.valueOf turns a null exception message into the text null, so
						// onFailure never receives null.
						onFailure(String.valueOf(e.getMessage()));
					}
				});
			}
		};
	}
}
