package com.mt.mtstar.common.util;

import java.util.Locale;

/**
 * Facts about the running platform, from the JVM's system properties.
 */
public final class SystemUtils {

	private SystemUtils() {
	}

	/**
	 * True on a 64-bit JVM (os.arch contains "64").
	 */
	public static boolean isX64() {
		return System.getProperty("os.arch", "").contains("64");
	}

	/**
	 * True when os.name starts with "Windows".
	 */
	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
	}
}
