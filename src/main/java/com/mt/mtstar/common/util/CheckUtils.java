package com.mt.mtstar.common.util;

import com.mt.mtstar.common.constant.OnOffEnum;

/**
 * Null-safe conversions of values read from the database or the middleware.
 */
public final class CheckUtils {

	private CheckUtils() {
	}

	/**
	 * Null gives 0.
	 */
	public static int checkInteger(Integer value) {
		return value == null ? 0 : value.intValue();
	}

	/**
	 * Null gives "".
	 */
	public static String checkString(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Parses a trimmed integer; null, empty or unparsable text gives 0.
	 */
	public static int checkStringToInteger(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Null gives the default; ON gives true and any other value false.
	 */
	public static boolean checkShortToBoolean(Short value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return OnOffEnum.ON.value().equals(value);
	}
}
