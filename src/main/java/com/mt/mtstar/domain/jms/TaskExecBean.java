/*
 * Reports the progress of one task execution as plain fields: the task and execution ids, the
 * transmission type, a sub-task detail text and a progress value.
 */
package com.mt.mtstar.domain.jms;

/**
 * Progress of a scheduled task execution.
 */
public class TaskExecBean {
	private String taskId;
	private String taskExecId;
	private Integer transType;
	private String subTaskDetail;
	/**
	 * Boxed, so null until set. No range is enforced here.
	 */
	private Integer progress;

	public String getTaskId() { return taskId; }
	public void setTaskId(String taskId) { this.taskId = taskId; }
	public String getTaskExecId() { return taskExecId; }
	public void setTaskExecId(String taskExecId) { this.taskExecId = taskExecId; }
	public Integer getTransType() { return transType; }
	public void setTransType(Integer transType) { this.transType = transType; }
	public String getSubTaskDetail() { return subTaskDetail; }
	public void setSubTaskDetail(String subTaskDetail) { this.subTaskDetail = subTaskDetail; }
	public Integer getProgress() { return progress; }
	public void setProgress(Integer progress) { this.progress = progress; }
}
