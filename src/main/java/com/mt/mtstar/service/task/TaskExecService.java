package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.service.Service;

/**
 * Executions of tasks.
 */
public interface TaskExecService extends Service<TaskExec, String> {
}
