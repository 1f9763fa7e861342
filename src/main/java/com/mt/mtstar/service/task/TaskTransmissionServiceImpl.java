/*
 * Spring service bean for TaskTransmission entities. It saves a transmission together with its
 * task in one transaction and builds the scheduling bean from both. It also lists a task's
 * transmissions through a read-only JPQL query on the entity manager that AbstractService
 * provides.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.jms.TaskBean;
import com.mt.mtstar.service.AbstractService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TaskTransmissionService.
 */
@org.springframework.stereotype.Service("taskTransmissionService")
@Transactional
public class TaskTransmissionServiceImpl extends AbstractService<TaskTransmission> implements TaskTransmissionService {

	public TaskTransmissionServiceImpl() {
		super(TaskTransmission.class);
	}

	@Override
	public TaskBean create(Task task, TaskTransmission taskTransmission) {
		if (task == null || taskTransmission == null) {
			return null;
		}
		// The task is inserted only when it has no id or no stored row carries its id; assignId
		// runs first so the task has an id to persist. A task that is already stored is only
		// linked to the transmission.
		if (task.getId() == null || em.find(Task.class, task.getId()) == null) {
			assignId(task);
			em.persist(task);
		}
		// The link is set before create so the transmission is stored with its task reference.
		taskTransmission.setTask(task);
		create(taskTransmission);

		TaskBean bean = new TaskBean();
		bean.setTaskId(task.getId());
		bean.setTaskName(task.getTaskName());
		bean.setCreator(task.getCreator());
		bean.setIsScheduled(task.getIsScheduled());
		// The bean carries exactly one id, read after create so it is the transmission's stored
		// id.
		List<String> taskTransmissionIds = new ArrayList<String>();
		taskTransmissionIds.add(taskTransmission.getId());
		bean.setTaskTransmissionIds(taskTransmissionIds);
		return bean;
	}

	@Override
	@Transactional(readOnly = true)
	public List<TaskTransmission> listByTask(String taskId) {
		// Sorted by ascending transOrder; an unknown or null taskId gives an empty list.
		return em.createQuery("select t from TaskTransmission t where t.task.id = :taskId order by t.transOrder",
				TaskTransmission.class)
				.setParameter("taskId", taskId)
				.getResultList();
	}
}
