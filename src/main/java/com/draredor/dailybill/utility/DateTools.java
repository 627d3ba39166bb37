/*
 * Static helpers that format and parse dates with SimpleDateFormat in the default locale and time
 * zone, making a new formatter on every call.
 */
package com.draredor.dailybill.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化和解析工具
 */
public class DateTools {

	/** 当前时间，格式yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDateTime() {
		return getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** 按pattern格式化日期 */
	public static String getFormatDateTime(Date pDate, String pPattern) {
		return new SimpleDateFormat(pPattern).format(pDate);
	}

	/** 按pattern解析日期，无法解析时返回null */
	public static Date getDate(String pDate, String pPattern) {
		try {
			// Parsing stops once the pattern is matched, so trailing text is ignored:
			// "2024-01-15x" with yyyy-MM-dd parses.
			return new SimpleDateFormat(pPattern).parse(pDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 短日期，格式yyyy-MM-dd，与账单的billdate一致 */
	public static String getFormatShortTime(Date pDate) {
		return getFormatDateTime(pDate, "yyyy-MM-dd");
	}
}
