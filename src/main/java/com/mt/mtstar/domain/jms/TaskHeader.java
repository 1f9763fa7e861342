package com.mt.mtstar.domain.jms;

/**
 * What the task scheduler is given to run.
 */
public class TaskHeader {
	private final TaskBean taskBean;

	public TaskHeader(TaskBean taskBean) {
		this.taskBean = taskBean;
	}

	public TaskBean getTaskBean() { return taskBean; }
}
