package com.mt.mtstar.common.constant;

/**
 * Result of a task, transmission or scale detail.
 */
public enum TaskResultEnum {
	SUCCESSFUL(1),
	FAILED(2),
	PARTIAL_SUCCESSFUL(3);

	private final Integer value;

	TaskResultEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
