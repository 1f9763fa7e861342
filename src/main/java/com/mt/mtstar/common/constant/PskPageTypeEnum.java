/*
 * Lists preset-key page types, each carrying the Integer code that value() returns: NORMAL 0, PLU
 * self-service 1.
 */
package com.mt.mtstar.common.constant;

/**
 * Type of a preset-key page.
 */
public enum PskPageTypeEnum {
	NORMAL(0),
	PLU_SELF_SERVICE(1);

	private final Integer value;

	PskPageTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
