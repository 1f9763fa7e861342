package com.mt.mtstar.common.constant;

/**
 * Kind of transmission: send to, delete from or retrieve from scales.
 */
public enum TransTypeEnum {
	SEND(1),
	DELETE(2),
	RETRIEVE(3);

	private final Integer value;

	TransTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
