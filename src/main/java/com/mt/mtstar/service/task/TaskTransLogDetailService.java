package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.service.Service;

import java.util.Collection;

/**
 * Per-scale details of transmission logs.
 */
public interface TaskTransLogDetailService extends Service<TaskTransLogDetail, String> {

	/**
	 * Inserts the details, keeping the ids they were constructed with.
	 */
	void create(Collection<TaskTransLogDetail> details);
}
