package com.mt.mtstar.common.constant;

/**
 * On/off flag stored as a Short column: ON is 1, OFF is 0.
 */
public enum OnOffEnum {
	ON((short) 1),
	OFF((short) 0);

	private final Short value;

	OnOffEnum(short value) {
		this.value = value;
	}

	public Short value() {
		return value;
	}
}
