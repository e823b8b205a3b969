/*
 * Forwards a throwable to DalvotorLogger.exception, which logs its message and stack trace at
 * error level.
 */
package cn.dalvotor.commonsdk.log;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;

public class ErrorLog {

	public static void error(String tag, Throwable e) {
		DalvotorLogger.exception(tag, e);
	}
}
