/*
 * Holds the address that log uploads go to; tests swap it and put it back.
 */
package cn.uc.paysdk.common;

public class CommonVars {

	/**
	 * The log server that LogFileUtil.uploadLogFile posts to: the game servers' stand-in on this
	 * machine. Set it to point elsewhere.
	 */
	public static String LOG_SERVER = "http://127.0.0.1:18080/log";
}
