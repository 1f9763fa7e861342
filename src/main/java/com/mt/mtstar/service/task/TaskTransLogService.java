package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.service.Service;

/**
 * Transmission logs. create keeps the id the log was constructed with.
 */
public interface TaskTransLogService extends Service<TaskTransLog, String> {
}
