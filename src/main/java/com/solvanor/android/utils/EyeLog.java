/*
 * Thin wrappers over android.util.Log that give every message a shared "<eye>" prefix. info logs
 * at INFO level, and the other three public methods log at ERROR.
 */
package com.solvanor.android.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EyeLog {

	/**
	 * Prepends "<eye>" and two spaces, so "start" becomes "<eye>  start".
	 */
	private static String formatMessage(String message) {
		return "<eye>" + "  " + message;
	}

	public static void info(String tag, String message) {
		message = formatMessage(message);
		Log.i(tag, message);
	}

	public static void logError(String tag, String message) {
		message = formatMessage(message);
		Log.e(tag, message);
	}

	public static void logErrorThrowable(String tag, String message, Throwable e) {
		message = formatMessage(message);
		Log.e(tag, message, e);
	}

	/**
	 * Builds message + ",data:" followed by each entry of data1 and then data2 as key=value, each
	 * with a trailing ", ". For example, "fail" with {a=1} and null gives "<eye>  fail,data:a=1,
	 * ". Entry order follows HashMap iteration and is not fixed.
	 */
	public static void logErrorData(String tag, String message,
			HashMap<String, String> data1, HashMap<String, String> data2) {
		StringBuffer messageBuffer = new StringBuffer();

		message += ",data:";
		messageBuffer.append(message);
		appendMap(messageBuffer, data1);
		appendMap(messageBuffer, data2);

		message = formatMessage(messageBuffer.toString());
		Log.e(tag, message);
	}

	private static void appendMap(StringBuffer messageBuffer,
			HashMap<String, String> appendData) {
		// A null map adds nothing instead of throwing.
		if (appendData != null) {
			Set<Map.Entry<String, String>> entryList = appendData.entrySet();

			for (Map.Entry<String, String> entry : entryList) {
				messageBuffer.append(entry.getKey());
				messageBuffer.append("=");
				messageBuffer.append(entry.getValue());
				messageBuffer.append(", ");
			}
		}
	}

}
