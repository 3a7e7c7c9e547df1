/*
 * Static logging front end that sends every message to the Android log under one fixed tag,
 * prefixed with a bracketed area name. Two flags switch output, and a message is written only
 * while both are true.
 */
package com.selrenix.zssuper.protocol.utils;

import android.util.Log;

/**
 * Loggable Class.
 */
public class ZSLog {

	/**
	 * Both flags default to true, so logging stays on until either setter turns it off.
	 */
	private static volatile boolean writeDebugLogs = true;
	private static volatile boolean writeLogs = true;
	private static final String SG_TAG = "zsgame";

	/**
	 * Throws, so the class can only be used through its static methods, even when reached by
	 * reflection.
	 */
	private ZSLog() {
		throw new UnsupportedOperationException(
				"The QLLog class does not support the new operation.");
	}

	public static final void writeDebugLogs(boolean flag) {
		writeDebugLogs = flag;
	}

	public static final void writeLogs(boolean flag) {
		writeLogs = flag;
	}

	/**
	 * Logger d.
	 */
	public static final void d(String area, String text) {
		if (writeDebugLogs && writeLogs) {
			Log.d(SG_TAG, makeLogsMessage(area, text));
		}
	}

	/**
	 * Logger e.
	 */
	public static final void e(String area, String text) {
		if (writeDebugLogs && writeLogs) {
			Log.e(SG_TAG, makeLogsMessage(area, text));
		}
	}

	/**
	 * Logger i.
	 */
	public static final void i(String area, String text) {
		if (writeDebugLogs && writeLogs) {
			Log.i(SG_TAG, makeLogsMessage(area, text));
		}
	}

	/**
	 * Logger w.
	 */
	public static final void w(String area, String text) {
		if (writeDebugLogs && writeLogs) {
			Log.w(SG_TAG, makeLogsMessage(area, text));
		}
	}

	/**
	 * Logger v.
	 */
	public static final void v(String area, String text) {
		if (writeDebugLogs && writeLogs) {
			Log.v(SG_TAG, makeLogsMessage(area, text));
		}
	}

	/**
	 * Make Logs Message.
	 */
	private static String makeLogsMessage(final String area, final String text) {
		// For area "pay" and text "ok", the result is " [pay]: ok".
		StringBuilder result = new StringBuilder();
		result.append(" [");
		result.append(area);
		result.append("]: ");
		result.append(filterSensitiveString(text));
		return result.toString();
	}

	/**
	 * Filter Some Sensitive String.
	 */
	protected static String filterSensitiveString(final String valueString) {
		// Returns the text unchanged, so messages are logged exactly as given.
		return valueString;
	}

}
