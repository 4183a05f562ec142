/*
 * Formats stat batches, tagging them with LogFileUtil.STAT_TYPE.
 */
package cn.uc.paysdk.log.format;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class StatLogFormatter extends LogFormatter {

	public StatLogFormatter() {
		super(LogFileUtil.STAT_TYPE);
	}
}
