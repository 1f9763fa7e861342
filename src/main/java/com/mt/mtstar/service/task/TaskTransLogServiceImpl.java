/*
 * Spring service bean named taskTransLogService for TaskTransLog entities. It adds nothing to
 * AbstractService, whose operations each run in a transaction.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TaskTransLogService.
 */
@org.springframework.stereotype.Service("taskTransLogService")
@Transactional
public class TaskTransLogServiceImpl extends AbstractService<TaskTransLog> implements TaskTransLogService {

	public TaskTransLogServiceImpl() {
		super(TaskTransLog.class);
	}
}
