package com.mt.mtstar.task.group;

import com.mt.mtstar.domain.business.SubTaskResultDto;

import java.util.Map;

/**
 * One step of a task run by the scheduler.
 */
public interface SubTask {
	/**
	 * Runs the step with the values the scheduler put into the context (for a scale
	 * transmission: taskId, taskExecId, importInfo, subTaskInfo, retryCount, isScheduled, creator
	 * and execBean) and returns its result with the retry settings.
	 */
	SubTaskResultDto execute(Map<String, Object> context);
}
