package com.mt.mtstar.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date parsing helpers.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * Parses text with the given SimpleDateFormat pattern. Null, blank or unparsable text throws,
	 * so a caller never gets a null date back.
	 */
	public static Date string2Date(String text, String pattern) throws ParseException {
		if (text == null || text.trim().isEmpty()) {
			throw new ParseException("Empty date text.", 0);
		}
		return new SimpleDateFormat(pattern).parse(text.trim());
	}
}
