package com.mt.mtstar.common.constant;

/**
 * How the data of a transmission is selected.
 */
public enum DataSelectTypeEnum {
	ALL(0),
	BY_RANGE(1),
	BY_NATURAL_ID(2),
	BY_ID(3),
	BY_VERSION(4);

	private final Integer value;

	DataSelectTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
