/*
 * Closes any Closeable quietly, so a cleanup step never throws to its caller.
 */
package cn.uc.paysdk.common.security;

import java.io.Closeable;

public class StreamUtil {

	/**
	 * Closes the stream, passing over null and errors.
	 */
	public static void close(final Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			// The failure is only printed, and the caller goes on as if the stream were closed.
			e.printStackTrace();
		}
	}
}
