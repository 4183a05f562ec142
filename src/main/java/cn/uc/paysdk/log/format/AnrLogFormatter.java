/*
 * Formats ANR batches, tagging them with LogFileUtil.ANR_TYPE.
 */
package cn.uc.paysdk.log.format;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class AnrLogFormatter extends LogFormatter {

	public AnrLogFormatter() {
		super(LogFileUtil.ANR_TYPE);
	}
}
