package com.mt.mtstar.domain.jms;

import java.util.ArrayList;
import java.util.List;

/**
 * A task to run, with its transmissions in order.
 */
public class TaskBean {
	private String taskId;
	private String taskName;
	private String creator;
	private Short isScheduled;
	private List<String> taskTransmissionIds = new ArrayList<>();

	public String getTaskId() { return taskId; }
	public void setTaskId(String taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public Short getIsScheduled() { return isScheduled; }
	public void setIsScheduled(Short isScheduled) { this.isScheduled = isScheduled; }
	public List<String> getTaskTransmissionIds() { return taskTransmissionIds; }
	public void setTaskTransmissionIds(List<String> taskTransmissionIds) { this.taskTransmissionIds = taskTransmissionIds; }
}
