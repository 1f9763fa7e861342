package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.jms.TaskBean;
import com.mt.mtstar.service.Service;

import java.util.List;

/**
 * Transmissions of tasks.
 */
public interface TaskTransmissionService extends Service<TaskTransmission, String> {

	/**
	 * Saves the task (when it is new) and the transmission linked to it, and returns the bean
	 * that schedules the task; null when either argument is null.
	 */
	TaskBean create(Task task, TaskTransmission taskTransmission);

	/**
	 * The transmissions of a task in transOrder.
	 */
	List<TaskTransmission> listByTask(String taskId);
}
