package com.mt.mtstar.common.constant;

/**
 * Task type; also the key of its retry strategy.
 */
public enum TaskTypeEnum {
	SCALE_TRANSMISSION("SCALE_TRANSMISSION");

	private final String value;

	TaskTypeEnum(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
