package com.mt.mtstar.common.constant;

/**
 * How scale data files are used: normal data, whole-scale packet send/backup, or copy between scales.
 */
public enum TransferTypeEnum {
	Default(0),
	SendAll(1),
	RetrivevAll(2),
	RetrieveDiffScale(3),
	SendAllDiffScale(4);

	private final Integer value;

	TransferTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer value() {
		return value;
	}
}
