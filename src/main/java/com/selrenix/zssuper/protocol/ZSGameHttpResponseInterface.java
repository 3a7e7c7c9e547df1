/*
 * The callback contract between the engine and a handler. Every method carries the task id of the
 * request it reports on.
 */
package com.selrenix.zssuper.protocol;

/**
 * 网络请求回调，在请求线程中调用.
 */
public interface ZSGameHttpResponseInterface {

	void onSendRequest(int taskid);

	void onResponseSuccess(int taskid, String response);

	void onCancel(int taskid);

	void onException(int taskid, Exception e);
}
