package com.mt.mtstar.common.constant;

/**
 * Where a task came from; Task.taskSource stores name().
 */
public enum TaskSourceEnum {
	MANNUAL_IMMEDIATE
}
