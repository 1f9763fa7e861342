/*
 * Decides between strict and compatible mode from an SCMode setting, read from the registry on
 * Windows and from a properties file elsewhere. Only the exact value "1" means strict; a missing
 * setting, any other value or a read failure yields compatible.
 */
package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.common.util.SystemUtils;
import com.mt.mtstar.common.util.WinRegistry;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModeReader {
	
	private static final Logger logger = LoggerFactory.getLogger(ModeReader.class);
	
	/**
	 * Passed as the registry access flag: 256 on 64-bit systems, 0 otherwise.
	 */
	private static final int WOW_64_KEY = SystemUtils.isX64() ? 256 : 0;
	
	private static final String REG_MT_KEY = "SOFTWARE\\Mettler Toledo";
	private static final String REG_KEY_STRICT_COMPATIBLE_MODE = "SCMode";
	private static final String STRICT_VALUE = "1";
	
	public static boolean isStrictMode() {
		String mode = "";
		try {
			if (SystemUtils.isWindows()) {
				// -2147483646 is HKEY_LOCAL_MACHINE (0x80000002)
				mode = WinRegistry.readString(-2147483646, 
						REG_MT_KEY, REG_KEY_STRICT_COMPATIBLE_MODE, WOW_64_KEY);
			} else {
				try (InputStream in = new BufferedInputStream(
						new FileInputStream("/etc/ratstm/init.properties"))) {
					Properties properties = new Properties();
					properties.load(in);
					// getProperty returns null when the key is absent, and the equals check below
					// treats null as compatible.
					mode = properties.getProperty(REG_KEY_STRICT_COMPATIBLE_MODE);
				}
			}
		} catch (Exception e) {
			logger.error("Exception reading registry info.", e);
		}

		if (STRICT_VALUE.equals(mode)) {
			logger.debug("System Use Strict!");
			return true;
		} else {
			logger.debug("System Use Compatible!");
			return false;
		}
	}
}
