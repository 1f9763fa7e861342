/*
 * Spring service bean for TaskTransLogDetail entities. It adds a collection insert on top of the
 * single-entity operations inherited from AbstractService.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.service.AbstractService;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TaskTransLogDetailService.
 */
@org.springframework.stereotype.Service("taskTransLogDetailService")
@Transactional
public class TaskTransLogDetailServiceImpl extends AbstractService<TaskTransLogDetail>
		implements TaskTransLogDetailService {

	public TaskTransLogDetailServiceImpl() {
		super(TaskTransLogDetail.class);
	}

	@Override
	public void create(Collection<TaskTransLogDetail> details) {
		// Details are inserted one by one in the collection's iteration order, all inside this
		// call's transaction. An empty collection inserts nothing, and a null one throws
		// NullPointerException.
		for (TaskTransLogDetail detail : details) {
			create(detail);
		}
	}
}
