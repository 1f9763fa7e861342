package com.mt.mtstar.domain.business;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskSourceEnum;
import com.mt.mtstar.domain.entity.Task;

import java.util.Date;
import java.util.UUID;

/**
 * Builds tasks started by the server itself.
 */
public final class TaskBuilder {
	private TaskBuilder() {
	}

	/**
	 * A new, unscheduled task named after the transmission it runs.
	 */
	public static Task createImmediateTransmission(String creator, TaskSourceEnum source, String transmissionId) {
		Task task = new Task();
		task.setId(UUID.randomUUID().toString());
		task.setTaskName(transmissionId);
		task.setCreator(creator);
		task.setIsScheduled(OnOffEnum.OFF.value());
		task.setmDatetime(new Date());
		task.setTaskSource(source.name());
		return task;
	}
}
