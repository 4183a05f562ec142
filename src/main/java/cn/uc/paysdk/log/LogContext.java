/*
 * Keeps one shared LogContext, created on first request, and a static flag holding the result of
 * the last log upload.
 */
package cn.uc.paysdk.log;

public class LogContext {

	/**
	 * Whether the last upload of a log file was accepted by the log server.
	 */
	public static boolean sIsUploadSuccess = false;

	private static LogContext instance;

	/**
	 * Synchronized so two threads asking at once get the same instance.
	 */
	public static synchronized LogContext getInstance() {
		if (instance == null) {
			instance = new LogContext();
		}
		return instance;
	}
}
