/*
 * Formats sys batches, tagging them with LogFileUtil.SYS_TYPE.
 */
package cn.uc.paysdk.log.format;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class SysLogFormatter extends LogFormatter {

	public SysLogFormatter() {
		super(LogFileUtil.SYS_TYPE);
	}
}
