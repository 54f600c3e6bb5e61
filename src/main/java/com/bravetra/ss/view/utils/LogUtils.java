/*
 * Offers tagged logging calls at five levels plus an untagged one, so call sites can stay in place
 * while producing no output.
 */
package com.bravetra.ss.view.utils;

/**
 * 日志输出已关闭，所有方法均为空实现
 */
public class LogUtils {

	public static void log(String msg) {
	}
	
	public static void logVerbose(String tag, String msg) {
	}
	
	public static void logDebug(String tag, String msg) {
	}
	
	public static void logInfo(String tag, String msg) {
	}
	
	public static void logWarning(String tag, String msg) {
	}
	
	public static void logError(String tag, String msg) {
	}
	
}
