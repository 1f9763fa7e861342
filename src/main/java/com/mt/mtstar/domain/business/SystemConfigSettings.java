package com.mt.mtstar.domain.business;

import com.mt.mtstar.common.constant.ScaleTransmitClassificationEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * System settings read from the classpath file mtstar.properties. A system property of the same
 * name overrides the file; it is read on every call.
 */
public final class SystemConfigSettings {
	private static final Logger logger = LoggerFactory.getLogger(SystemConfigSettings.class);
	private static final SystemConfigSettings INSTANCE = new SystemConfigSettings();

	private final Properties properties = new Properties();

	private SystemConfigSettings() {
		try (InputStream in = SystemConfigSettings.class.getClassLoader().getResourceAsStream("mtstar.properties")) {
			if (in != null) {
				properties.load(in);
			} else {
				logger.warn("mtstar.properties not found on the classpath, default settings apply.");
			}
		} catch (IOException e) {
			logger.error("Exception while reading mtstar.properties.", e);
		}
	}

	public static SystemConfigSettings getInstance() {
		return INSTANCE;
	}

	private String get(String key, String defaultValue) {
		return System.getProperty(key, properties.getProperty(key, defaultValue)).trim();
	}

	/**
	 * ScaleTransmitClassificationEnum value: "GROUP" or "DEPT" (default).
	 */
	public String getScaleTransClassification() {
		return get("system.scaleTransClassification", ScaleTransmitClassificationEnum.CLASSIFY_IN_DEPT.value());
	}

	public boolean isSingleStore() {
		return Boolean.parseBoolean(get("system.singleStore", "true"));
	}

	public boolean isAutoEnableScale() {
		return Boolean.parseBoolean(get("system.autoEnableScale", "false"));
	}

	public boolean isAutoDisableScale() {
		return Boolean.parseBoolean(get("system.autoDisableScale", "false"));
	}

	/**
	 * Offline hours after which a scale is disabled; 0 or less turns this off.
	 */
	public int getAutoDisableScaleTimeout() {
		return Integer.parseInt(get("system.autoDisableScaleTimeout", "0"));
	}
}
