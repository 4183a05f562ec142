/*
 * Formats fatal batches, tagging them with LogFileUtil.FATAL_TYPE.
 */
package cn.uc.paysdk.log.format;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class FatalLogFormatter extends LogFormatter {

	public FatalLogFormatter() {
		super(LogFileUtil.FATAL_TYPE);
	}
}
