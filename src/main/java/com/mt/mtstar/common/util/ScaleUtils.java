package com.mt.mtstar.common.util;

import java.util.Locale;

/**
 * Rules on scale types and on the values a scale reports in its DeviceStatus.
 */
public final class ScaleUtils {

	private ScaleUtils() {
	}

	/** Arch-One scale types are the ids starting with this. */
	public static final String ARCH_ONE_TYPE_PREFIX = "A1.";

	/** Arch-One scale types are the ids starting with ARCH_ONE_TYPE_PREFIX. */
	public static boolean isArchOneScale(String scaleTypeId) {
		return scaleTypeId != null && scaleTypeId.startsWith(ARCH_ONE_TYPE_PREFIX);
	}

	/** The region is the country name trimmed and upper-cased; null when blank. */
	public static String checkRegion(String scaleType, String countryName) {
		return countryName == null || countryName.trim().isEmpty() ? null : countryName.trim().toUpperCase(Locale.ROOT);
	}

	/** "TPS" when the image version contains "TPS" (any case), else "LPS"; null when unknown. */
	public static String checkTpsLps(String scaleType, String imageVersion) {
		return imageVersion == null ? null : imageVersion.toUpperCase(Locale.ROOT).contains("TPS") ? "TPS" : "LPS";
	}

	/** "OPENMARKET" when the scale reports no UCID, else "CHAINSTORE". */
	public static String checkOpenMarketChainStore(String scaleType, String ucid, String imageVersion) {
		return ucid == null || ucid.trim().isEmpty() ? "OPENMARKET" : "CHAINSTORE";
	}
}
