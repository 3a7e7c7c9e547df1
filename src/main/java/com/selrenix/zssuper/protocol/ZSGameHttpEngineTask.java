/*
 * A Runnable that sends one request through ZSGameHttpRequester, reads the body as UTF-8 and
 * reports through a ZSGameHttpResponseInterface. Each task takes its id from a static counter at
 * construction. run first calls onSendRequest, then onResponseSuccess, onException or onCancel for
 * the outcomes it catches. cancel and thread interrupts are checked after the stream opens and
 * after each chunk is read.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * 已采用可控制的网络请求.
 *
 */
public final class ZSGameHttpEngineTask implements Runnable {
	
	/** TAG */
	private static final String TAG = ZSGameHttpEngineTask.class.getSimpleName();

	private static class EngineTaskCount {
		
		private static int count = 0;
		
		/**
		 * Ids count up from 1; when the increment wraps past Integer.MAX_VALUE to a negative
		 * value, count is reset and 0 is returned.
		 */
		public static int init(){
			if(++count < 0){
				count = 0;
			}
			return count;
		}
	}
	
	static class TaskCancelledException extends Exception {

	}

	private AtomicBoolean isCanceled = new AtomicBoolean(false);
	private final ZSGameHttpRequester httpRequester;
	private final ZSGameHttpResponseInterface handler;
	private final ZSGameHttpEngineInfo engineInfo;
	private final int taskCount;

	public static ZSGameHttpEngineTask createHttpPostEngineTask(String url,
			ZSGameHttpSignGenerator requestParams,
			ZSGameHttpResponseInterface responseHandler) {
		ZSGameHttpEngineInfo engineInfo = new ZSGameHttpEngineInfo(url, ZSGameHttpMethod.POST,
				requestParams, responseHandler);
		return new ZSGameHttpEngineTask(engineInfo);
	}

	private ZSGameHttpEngineTask(ZSGameHttpEngineInfo engineInfo) {
		this.httpRequester = engineInfo.requester;
		this.handler = engineInfo.handler;
		this.engineInfo = engineInfo;
		this.taskCount = EngineTaskCount.init();
	}
	
	public final int getCurrentTaskId(){
		return taskCount;
	}
	
	public final void cancel() {
		isCanceled.set(true);
	}

	private void checkTaskCancelled() throws TaskCancelledException {
		if (isTaskInterrupted() || isCancelledTask()) {
			throw new TaskCancelledException();
		}
	}

	private boolean isTaskInterrupted() {
		// Thread.interrupted also clears the interrupt flag, so one interrupt is seen by one
		// check.
		if (Thread.interrupted()) {
			ZSLog.d(TAG, "isTaskInterrupted ---> Thread is interrupted.");
			return true;
		}
		return false;
	}

	boolean isCancelledTask() {
		return isCanceled.get();
	}

	@Override
	public void run() {
		
		if (handler != null) {
			handler.onSendRequest(taskCount);
		}
		StringBuilder response = new StringBuilder();
		InputStream inputSteam = null;
		InputStreamReader in = null;
		
		try {
			//httpRequester中实现网络的发送
			inputSteam = httpRequester.getInputStream(engineInfo.url,
					engineInfo.httpMethod, engineInfo.requestParams);
			in = new InputStreamReader(inputSteam, "utf-8");
			// Checked once before reading, so a cancel that arrives while connecting is noticed
			// without reading any data.
			checkTaskCancelled();
			int lenght = 0;
			char[] buff = new char[1024];
			// Reads in chunks of up to 1024 chars; a 2500-char body arrives as 1024, 1024 and 452,
			// then -1 ends the loop.
			while ((lenght = in.read(buff)) != -1) {
				response.append(buff, 0, lenght);
				checkTaskCancelled();
			}

			if (handler != null) {
				handler.onResponseSuccess(taskCount, response.toString());
			}
			ZSLog.i(TAG, "run ---> response result: " + response.toString());
			
		} catch (UnsupportedEncodingException e) {
			ZSLog.e(TAG, "run ---> UnsupportedEncodingException");
			if (handler != null) {
				handler.onException(taskCount, e);
			}	
		} catch(IOException e){
			e.printStackTrace();
			ZSLog.e(TAG, "run ---> IOException");
			if (handler != null) {
				handler.onException(taskCount, e);
			}	
		}catch (TaskCancelledException e) {
			ZSLog.e(TAG, "run ---> TaskCancelledException");
			if (handler != null) {
				handler.onCancel(taskCount);
			}
		} finally {
			// Both closes tolerate the null left when getInputStream fails, and the reader is
			// closed before the stream under it.
			IoUtils.closeSilently(in);
			IoUtils.closeSilently(inputSteam);
		}
	}
}
