package com.mt.mtstar.domain.jms;

/**
 * What the task scheduler is given to run.
 */
public class TaskHeader {
	private TaskBean taskBean;

	public TaskHeader() {
	}

	public TaskHeader(TaskBean taskBean) {
		this.taskBean = taskBean;
	}

	public TaskBean getTaskBean() { return taskBean; }
	public void setTaskBean(TaskBean taskBean) { this.taskBean = taskBean; }
}
