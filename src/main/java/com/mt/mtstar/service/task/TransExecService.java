package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TransExec;
import com.mt.mtstar.service.Service;

/**
 * Executions of one transmission within one task execution.
 */
public interface TransExecService extends Service<TransExec, String> {

	/**
	 * The execution of the transmission in the task execution; null when there is none.
	 */
	TransExec find(String taskId, String taskExecId, String transmissionId);

	/**
	 * Removes the executions of the transmission in the task execution with their per-scale
	 * rows; nothing happens when there are none.
	 */
	void delete(String taskId, String taskExecId, String transmissionId);
}
