/*
 * Closes a Closeable, doing nothing for null and swallowing any exception close throws; the class
 * cannot be instantiated.
 */
package com.selrenix.zssuper.protocol.utils;

import java.io.Closeable;

/**
 * IO 工具.
 */
public final class IoUtils {

	private IoUtils() {
	}

	/**
	 * 关闭流，忽略 null 和关闭时的异常.
	 */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}
}
