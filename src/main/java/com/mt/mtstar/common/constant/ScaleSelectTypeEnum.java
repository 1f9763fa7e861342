package com.mt.mtstar.common.constant;

/**
 * How the target scales of a transmission are selected.
 */
public enum ScaleSelectTypeEnum {
	ALL(0),
	BY_ID(1);

	private final Integer value;

	ScaleSelectTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
