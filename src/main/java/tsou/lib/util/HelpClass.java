/*
 * Small static helpers for string checks, capitalising and date parsing.
 */
package tsou.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、日期的常用判断
 */
public class HelpClass {
	/** str 是否等于其中任一个 */
	public static boolean isEqual(String str, String... values) {
		// A null str or values array is never equal to anything; a null inside values just fails
		// to match.
		if (str == null || values == null) {
			return false;
		}
		for (String v : values) {
			if (str.equals(v)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only text also counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static String firstLetterToUpper(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// Locale.US keeps the change locale-independent; "news" becomes "News".
		return str.substring(0, 1).toUpperCase(Locale.US) + str.substring(1);
	}

	/** 解析 "yyyy-MM-dd HH:mm:ss"，失败时为当前时间 */
	public static Date getDateByString(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
		} catch (Exception e) {
			// Null or malformed text silently yields the current time rather than failing.
			return new Date();
		}
	}
}
