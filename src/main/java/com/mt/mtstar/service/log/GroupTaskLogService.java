package com.mt.mtstar.service.log;

import com.mt.mtstar.domain.entity.GroupTaskLog;
import com.mt.mtstar.service.Service;

/**
 * Group task logs of scheduled task executions (id = the TaskExec id).
 */
public interface GroupTaskLogService extends Service<GroupTaskLog, String> {
}
