/*
 * Delivers one asynchronous outcome: any object on success, or a text message on failure.
 */
package com.meldelin.core.interfaces;

/**
 * 通用结果回调
 */
public interface UnionCallBack {

    void onSuccess(Object o);

    void onFailure(String msg);
}
