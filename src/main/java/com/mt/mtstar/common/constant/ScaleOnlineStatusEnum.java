package com.mt.mtstar.common.constant;

/**
 * Online status of a scale, stored as a Short column.
 */
public enum ScaleOnlineStatusEnum {
	ONLINE((short) 1),
	OFFLINE((short) 0);

	private final Short value;

	ScaleOnlineStatusEnum(short value) {
		this.value = value;
	}

	public Short value() {
		return value;
	}
}
