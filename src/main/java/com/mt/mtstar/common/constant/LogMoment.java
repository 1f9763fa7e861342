package com.mt.mtstar.common.constant;

/**
 * When a scale online log entry was written.
 */
public enum LogMoment {
	LAST_BEFORE_STOP_MONITOR,
	FIRST_AFTER_SERVER_START,
	FIRST_AFTER_REMONITOR,
	REGULAR
}
