package com.mt.mtstar.common.constant;

/**
 * Sub-task type recorded in a group task log entry.
 */
public enum GroupTaskLogSubTaskTypeEnum {
	CLEAR_SEND_SCALE(1),
	SEND_SCALE(2),
	RETRIEVE_SCALE(3),
	DELETE_SCALE(4);

	private final Integer value;

	GroupTaskLogSubTaskTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
