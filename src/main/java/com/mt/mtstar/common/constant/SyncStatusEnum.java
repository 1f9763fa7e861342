package com.mt.mtstar.common.constant;

/**
 * Synchronisation status of a log record.
 */
public enum SyncStatusEnum {
	UNSYNCHRONIZED(0);

	private final Integer value;

	SyncStatusEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
