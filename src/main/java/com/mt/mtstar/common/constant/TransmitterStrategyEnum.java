package com.mt.mtstar.common.constant;

/**
 * What a transmitter does with an unidentified scale: fail it, count it as done, or send anyway.
 */
public enum TransmitterStrategyEnum {
	END_ERROR,
	END_OK,
	CONTINUE
}
