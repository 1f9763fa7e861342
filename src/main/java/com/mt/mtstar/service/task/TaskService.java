package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.service.Service;

/**
 * Tasks; exist checks that a task still has the version an execution started with.
 */
public interface TaskService extends Service<Task, String> {
}
