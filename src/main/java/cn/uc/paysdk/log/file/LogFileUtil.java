/*
 * Stores log entries in files as length-prefixed UTF-8 records, names those files by log type and
 * date, and uploads them. Writers append one record per call through writeLogFile and
 * writeLogEntry, and readLogs and countLogEntries walk the same 4-byte length plus bytes layout.
 * uploadLogFile reads every record of a file and picks a formatter from the file name prefix. It
 * posts the result to CommonVars.LOG_SERVER and deletes the file when LogContext.sIsUploadSuccess
 * is set and the caller asks. Upload names come from buildUploadFileName, and parseLogFileDate
 * reads their date stamp back.
 */
package cn.uc.paysdk.log.file;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.format.AnrLogFormatter;
import cn.uc.paysdk.log.format.FatalLogFormatter;
import cn.uc.paysdk.log.format.StatLogFormatter;
import cn.uc.paysdk.log.format.SysLogFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class LogFileUtil {

	private static final String TAG = "LogUtil";

	public static final String SYS_TYPE = "sys";

	public static final String STAT_TYPE = "stat";

	public static final String MARK_TYPE = "mark";

	public static final String FATAL_TYPE = "fatal";

	public static final String ANR_TYPE = "anr";

	static final String DATE_TIME_PATTERN = "yyyyMMddHHmmss";

	static final String DATE_PATTERN = "yyyyMMdd";

	static final int DATE_TIME_PATTERN_LENGTH = DATE_TIME_PATTERN.length();

	static final int DATE_PATTERN_LENGTH = DATE_PATTERN.length();

	/**
	 * Upper bound of the upload name counter, 2^30; nextSequence wraps to 0 once it is passed.
	 */
	static final int MAX_SEQUENCE = 1024 * 1024 * 1024;

	public static final String UPLOAD_SUFFIX = "_upload";

	/**
	 * Shared by every buildUploadFileName call in the process; it starts at 0 and is not
	 * persisted, so numbering restarts with each process.
	 */
	private static int sequence = 0;

	public static String formatDateTime(final Date date) {
		return DateUtil.format(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDate(final Date date, final String formatter) {
		return DateUtil.format(date, formatter);
	}

	/**
	 * Reads records in the layout writeLogEntry writes: a big-endian int length followed by that
	 * many UTF-8 bytes. Each decoded string is appended to the array in file order. It stops at
	 * the first short read or on any exception and returns the records read so far.
	 */
	public static JSONArray readLogs(final InputStream in) {
		JSONArray logs = new JSONArray();

		DataInputStream input = null;

		try {
			input = new DataInputStream(in);
			while (input.available() > 0) {
				int len = input.readInt();
				byte[] buffer = new byte[len];
				// A single read may return fewer bytes than asked; that case is treated as a
				// damaged file and ends the loop.
				int readed = input.read(buffer);
				if (readed != len) {
					Log.w(TAG, "read log error");
					break;
				}
				String log = new String(buffer, "UTF-8");
				logs.put(logs.length(), log);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(input);
		}

		return logs;
	}

	/**
	 * Appends one record to the file at fullPath, creating missing parent directories first. It
	 * returns false if the parent can't be found or made, or if writing fails.
	 */
	public static boolean writeLogFile(final String fullPath, final String log) {

		try {

			boolean canWrite = true;
			File file = new File(fullPath);

			if (!file.exists()) {
				File parent = file.getParentFile();
				if (parent == null) {
					canWrite = false;
					Log.e(TAG, "getParentFile result in null, path:" + fullPath);
				} else if (!parent.exists()) {
					if (!parent.mkdirs()) {
						canWrite = false;
						Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + fullPath + " failed!");
					}
				}
			}

			if (canWrite) {
				// Append mode keeps earlier records, so a day's file grows by one record per call.
				return writeLogEntry(new FileOutputStream(fullPath, true), log);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Writes the layout readLogs expects: for example "ab" becomes the int 2 and then two bytes,
	 * six bytes in all. The stream is passed to StreamUtil.close afterwards, so callers hand over
	 * a stream they won't reuse.
	 */
	public static boolean writeLogEntry(final OutputStream output, final String log) {
		boolean result = true;

		DataOutputStream out = null;

		try {
			out = new DataOutputStream(output);

			byte bytes[] = log.getBytes("UTF-8");

			out.writeInt(bytes.length);
			out.write(bytes);
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		} finally {
			StreamUtil.close(out);
		}

		return result;

	}

	public static int countLogsInFile(final String fullPath) {
		int count = 0;

		try {
			count = countLogEntries(new FileInputStream(fullPath));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * Counts records by reading each length and skipping its bytes without decoding them; an
	 * exception, such as a truncated length, ends the count early.
	 */
	public static int countLogEntries(final InputStream inputStream) {
		int count = 0;

		DataInputStream input = null;

		try {
			input = new DataInputStream(inputStream);
			while (input.available() > 0) {
				int len = input.readInt();
				input.skipBytes(len);
				count++;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(input);
		}

		return count;
	}

	/**
	 * Builds the daily name "<type>_yyyyMMdd_log". Type 1 gives sys, 2 stat, 3 mark, 4 fatal and 5
	 * anr; any other value leaves the type empty, so the name starts with "_".
	 */
	public static String buildLogFileName(final int logType) {

		String typeDesc = "";

		switch (logType) {
		case 4:
			typeDesc = FATAL_TYPE;

			break;
		case 2:
			typeDesc = STAT_TYPE;

			break;
		case 1:
			typeDesc = SYS_TYPE;

			break;
		case 5:
			typeDesc = ANR_TYPE;

			break;
		case 3:
			typeDesc = MARK_TYPE;

			break;
		}

		return typeDesc + "_" + formatDate(new Date(), DATE_PATTERN) + "_log";
	}

	/**
	 * 对已存在的文件名称添加上传文件名后缀
	 */
	public static String buildUploadFileName(final String srcName) {
		// Every run of eight digits, normally the yyyyMMdd stamp, becomes the current
		// yyyyMMddHHmmss stamp. On the first call "stat_yyyyMMdd_log" turns into
		// "stat_yyyyMMddHHmmss_log_upload1".
		String name = srcName.replaceAll("[0-9]{8}", formatDate(new Date(), DATE_TIME_PATTERN));
		return name + UPLOAD_SUFFIX + nextSequence();
	}

	/**
	 * Increments the shared counter; after 2^30 it resets to 0, and that call returns 0.
	 */
	private static int nextSequence() {
		sequence++;
		if (sequence > MAX_SEQUENCE) {
			sequence = 0;
		}
		return sequence;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date parseLogFileDate(final String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}

		// The date is the second "_"-separated field. "stat_yyyyMMddHHmmss_log_upload3" gives a
		// 14-character stamp parsed with DATE_TIME_PATTERN, and a daily file gives 8 characters
		// parsed with DATE_PATTERN. Other lengths or parse errors return null.
		String[] items = fileName.split("_");
		if (items == null || items.length < 2) {
			return null;
		}

		String date = items[1];

		String formatter = null;
		int len = -1;

		if (date.length() == DATE_TIME_PATTERN_LENGTH) {
			len = DATE_TIME_PATTERN_LENGTH;
			formatter = DATE_TIME_PATTERN;
		} else if (date.length() == DATE_PATTERN_LENGTH) {
			len = DATE_PATTERN_LENGTH;
			formatter = DATE_PATTERN;
		}

		if (len > 0 && !TextUtils.isEmpty(formatter)) {
			try {
				return DateUtil.parse(date.substring(0, len), formatter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 上传日志文件，读取或格式化出错时返回false
	 */
	public static boolean uploadLogFile(final String fullPath, final boolean deleteAfterUpload) {

		InputStream input = null;

		File file = new File(fullPath);

		// A missing file counts as nothing to upload and reports success.
		if (!file.exists()) {
			return true;
		}

		boolean result = true;
		try {
			input = new FileInputStream(file);
			JSONArray logItems = readLogs(input);
			String postContent = formatLogs(fullPath, logItems);
			// An empty formatted body is also treated as success and leaves the file in place.
			if (TextUtils.isEmpty(postContent)) {
				return true;
			}
			// 首次按LOG_SERVER请求，若发生IO异常，则转换为http再次尝试请求。

			String host = CommonVars.LOG_SERVER;
			
			boolean bRequestServerName = false;
			// Reset before posting, so a failed attempt can't reuse an earlier success flag and
			// delete the file.
			LogContext.sIsUploadSuccess = false;
			
			if (!TextUtils.isEmpty(host)) {

				try {
					LogContext.sIsUploadSuccess = LogUploadUtil
							.postLogToRemoteServerByBatch(CommonVars.LOG_SERVER,
									postContent);
				} catch (IOException e) {
					// An IO failure on the configured URL marks a retry. getHost only keeps host
					// non-empty, because the retry below rebuilds the URL from LOG_SERVER.
					host = getHost(CommonVars.LOG_SERVER);
					bRequestServerName = true;
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (!TextUtils.isEmpty(host) && bRequestServerName) {
				try {

					host = CommonVars.LOG_SERVER;
					//将https替换为http
					host = host.replace("https:", "http:");
					// The retry posts to the same URL with "https:" swapped for "http:".
					LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(host,
							postContent);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The file is deleted only after a successful post and only when the caller asks for
			// it; otherwise it stays for a later attempt.
			if (LogContext.sIsUploadSuccess && deleteAfterUpload) {
				// 上传成功，删除上传的文件
				file.delete();
			}
		} catch (JSONException e) {
			// 数据格式化错误，删除文件
			file.delete();
			// Formatting errors delete the file, since the same records would fail again, and
			// report false.
			result = false;
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(TAG, "upload failed:" + e.toString());
			result = false;
		} finally {
			StreamUtil.close(input);
		}

		return result;
	}

	private static String formatLogs(final String fullPath, final JSONArray logItems) throws JSONException {
		LogFormatter formater = getFormatter(fullPath);
		return formater.format(LogContext.getInstance(), logItems);
	}

	/**
	 * Chooses the formatter from the prefix of the last path segment. Names matching none of sys,
	 * stat, fatal or anr, including mark files, get null.
	 */
	private static LogFormatter getFormatter(final String fullPath) {
		LogFormatter formater = null;
		String[] fileArrar = fullPath.split(File.separator);
		if (fileArrar != null && fileArrar.length > 0) {
			String fileName = fileArrar[fileArrar.length - 1];

			if (fileName.startsWith(SYS_TYPE)) {
				formater = new SysLogFormatter();
			} else if (fileName.startsWith(STAT_TYPE)) {
				formater = new StatLogFormatter();
			} else if (fileName.startsWith(FATAL_TYPE)) {
				formater = new FatalLogFormatter();
			} else if (fileName.startsWith(ANR_TYPE)) {
				formater = new AnrLogFormatter();
			}
		}

		return formater;
	}

	/**
	 * 获取主机地址
	 * 
	 * @param urlStr
	 *            http地址
	 * 
	 * @return 主机地址
	 */
	public static String getHost(final String urlStr) {

		// Returns the host part of the URL, or an empty string when it can't be parsed.
		URL url;
		try {
			url = new URL(urlStr);
			return url.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return "";
	}
}
