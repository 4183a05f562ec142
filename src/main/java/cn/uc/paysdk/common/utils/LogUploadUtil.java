/*
 * Sends one JSON batch of log entries to a server in a single HTTP POST and reports whether it
 * answered 200.
 */
package cn.uc.paysdk.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogUploadUtil {

	/**
	 * POSTs a batch of logs to the log server.
	 *
	 * @return true when the server accepts it
	 * @throws IOException when the server can't be reached
	 */
	public static boolean postLogToRemoteServerByBatch(final String url, final String content) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			// Both timeouts are 10 seconds, so a silent server ends the call with an IOException
			// instead of blocking it.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				// The body is the content's UTF-8 bytes, matching the charset named in the header.
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// Any status other than 200 counts as refused and gives false; only a failure to
			// connect or send throws.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			// Runs on every exit, including a thrown IOException, so the connection is always
			// released.
			connection.disconnect();
		}
	}
}
