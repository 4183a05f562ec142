/*
 * Formats and parses dates by pattern, building a new SimpleDateFormat on every call so no
 * formatter is ever shared between threads.
 */
package cn.uc.paysdk.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String format(final Date date, final String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date parse(final String text, final String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}
}
