/*
 * Spring service bean named taskService for Task entities. It declares no methods of its own, so
 * every operation comes from AbstractService and runs in a transaction.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TaskService.
 */
@org.springframework.stereotype.Service("taskService")
@Transactional
public class TaskServiceImpl extends AbstractService<Task> implements TaskService {

	public TaskServiceImpl() {
		super(Task.class);
	}
}
