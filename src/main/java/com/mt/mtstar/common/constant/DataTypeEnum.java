package com.mt.mtstar.common.constant;

/**
 * Data types that are transmitted. value() is the content data type, the transmitter key and the
 * ImportTransType id; scaleKeyType() is the scale-proxy class simple name, which is also the
 * middleware command text and the batch writer key.
 */
public enum DataTypeEnum {
	PLU("PLU", "Item"),
	PRESETKEY("PRESETKEY", "PresetDefinition"),
	DEVICE_CONFIG("DEVICE_CONFIG", "ConfigValue"),
	ACCESS_RIGHTS("ACCESS_RIGHTS", "AccessRights"),
	DIRECTORY("DIRECTORY", "Directory"),
	FILE("FILE", "File"),
	FIRMWARE("FIRMWARE", "Firmware"),
	BRAM("BRAM", "Bram"),
	CATEGORY("CATEGORY", "Category"),
	CUSTOMER("CUSTOMER", "Customer"),
	DEPT("DEPT", "Department"),
	DISCOUNT("DISCOUNT", "Discount"),
	ET("ET", "ExtraText"),
	FAST_TENDER("FAST_TENDER", "FastTender"),
	VENDOR("VENDOR", "User");

	private final String value;
	private final String scaleKeyType;

	DataTypeEnum(String value, String scaleKeyType) {
		this.value = value;
		this.scaleKeyType = scaleKeyType;
	}

	public String value() {
		return value;
	}

	public String scaleKeyType() {
		return scaleKeyType;
	}
}
