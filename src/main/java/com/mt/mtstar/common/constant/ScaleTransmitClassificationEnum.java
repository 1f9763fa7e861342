package com.mt.mtstar.common.constant;

/**
 * How data is matched to scales when sending: by PLU group or by department.
 */
public enum ScaleTransmitClassificationEnum {
	CLASSIFY_IN_GROUP("GROUP"),
	CLASSIFY_IN_DEPT("DEPT");

	private final String value;

	ScaleTransmitClassificationEnum(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
