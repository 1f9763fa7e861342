/*
 * Spring service bean named taskExecService for TaskExec entities with String ids. Every operation
 * is inherited from AbstractService, and the class-level annotation runs each public call in a
 * transaction.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TaskExecService.
 */
@org.springframework.stereotype.Service("taskExecService")
@Transactional
public class TaskExecServiceImpl extends AbstractService<TaskExec> implements TaskExecService {

	public TaskExecServiceImpl() {
		super(TaskExec.class);
	}
}
