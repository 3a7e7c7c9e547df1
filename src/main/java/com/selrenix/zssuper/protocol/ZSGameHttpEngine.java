/*
 * Runs HTTP POST tasks on a thread pool and tracks them by id so that they can be cancelled. post
 * wraps the caller's callback in HttpResponseInterceptor and builds a task. submitTask stores the
 * task in tasks and executes it. The interceptor removes the task on success, cancel or exception
 * before passing the event on. Once shutdown clears the pool, submitTask returns -1 and runs
 * nothing.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通信引擎.
 *
 */
public abstract class ZSGameHttpEngine {

	/** TAG */
	private static final String TAG = ZSGameHttpEngine.class.getSimpleName();
	
	/**
	 * Keyed by task id; entries are removed by cancelTask, which the interceptor calls on every
	 * outcome. Concurrent, as the callers put and the pool threads remove at the same time.
	 */
	ConcurrentHashMap<Integer, ZSGameHttpEngineTask> tasks;
	ExecutorService httpThreadPool;
	
	protected ZSGameHttpEngine(int threadPoolSize) {
		// A size of 0 or below also gives a single worker thread.
		if(threadPoolSize <= 1){
			httpThreadPool = Executors.newSingleThreadExecutor();
		}else{
			httpThreadPool = Executors.newFixedThreadPool(threadPoolSize);
		}
		tasks = new ConcurrentHashMap<Integer, ZSGameHttpEngineTask>();
	}
	
    public void shutdown() {
    	if (httpThreadPool != null && !httpThreadPool.isShutdown()) {
    		httpThreadPool.shutdown();
    		// Nulling the pool makes isShutdown true and blocks new submits; tasks already queued
    		// still run, because shutdown does not interrupt them.
    		httpThreadPool = null;
    		ZSLog.d(TAG, "Destroy QLGameHttpEngine thread pool");
    	}
    }
    
    public boolean isShutdown() {
    	return httpThreadPool == null ? true : httpThreadPool.isShutdown();
    }
    
	protected int submitTask(ZSGameHttpEngineTask engineTask) {
		int taskid = -1;
		if (httpThreadPool != null && !httpThreadPool.isShutdown()) {
			taskid = engineTask.getCurrentTaskId();
			// Stored before execute, so the entry exists when the task's callbacks call cancelTask
			// to remove it.
			tasks.put(taskid, engineTask);
			httpThreadPool.execute(engineTask);
			ZSLog.d(TAG, "Submit new task, id: " + taskid);
		}
		return taskid;
	}
	
	public void cancelTask(int taskid) {
		ZSLog.d(TAG, "Cancel old task, id: " + taskid);
		// Removing first means a repeated cancel for the same id finds nothing. The flag only
		// stops the read loop at its next check.
		ZSGameHttpEngineTask oldTask = tasks.remove(taskid);
		if (oldTask != null && !oldTask.isCancelledTask()) {
			oldTask.cancel();
		}
	}
	
	protected int post(String url, ZSGameHttpSignGenerator requestParams,
			ZSGameHttpResponseHander httpResponseHandler) {
		// A null handler gives a null interface, and the interceptor still removes the finished
		// task from tasks.
		ZSGameHttpResponseInterface httpInterface = httpResponseHandler == null ? null
				: httpResponseHandler.getHttpResponseInterface();//注册回调函数
		//执行http请求消息的前处理， 执行网路请求后的后处理
		ZSGameHttpEngineTask engineTask = ZSGameHttpEngineTask.createHttpPostEngineTask(url, requestParams,
				new HttpResponseInterceptor(httpInterface));
		return submitTask(engineTask);
	}
	
	/**
	 * 拦截请求回调，请求结束后移除对应任务.
	 */
	private class HttpResponseInterceptor implements ZSGameHttpResponseInterface {
		
		private final ZSGameHttpResponseInterface responseInterface;

		HttpResponseInterceptor(ZSGameHttpResponseInterface responseInterface) {
			this.responseInterface = responseInterface;
		}

		@Override
		public void onSendRequest(int taskid) {
			if (responseInterface != null) {
				responseInterface.onSendRequest(taskid);
			}
		}
		
		@Override
		public void onResponseSuccess(int taskid, String response) {
			// Called after the read loop is done, so setting the flag here only clears the map
			// entry.
			cancelTask(taskid);
			if (responseInterface != null) {
				responseInterface.onResponseSuccess(taskid, response);
			}
		}

		@Override
		public void onCancel(int taskid) {
			cancelTask(taskid);
			if (responseInterface != null) {
				responseInterface.onCancel(taskid);
			}
		}
		
		@Override
		public void onException(int taskid, Exception e) {
			cancelTask(taskid);
			if (responseInterface != null) {
				responseInterface.onException(taskid, e);
			}
		}
	}
}
