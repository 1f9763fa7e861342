/*
 * Maps one run of a TaskTransmission within a TaskExec as a JPA entity. It links the Task, the
 * TaskExec and the TaskTransmission, all loaded eagerly, and adds a store number and retry
 * content. TaskTransLog rows point to it.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Execution of one transmission within a task execution.
 */
@Entity
public class TransExec {
	@Id
	private String id;
	/**
	 * Reading one TransExec loads the task, its run and the transmission together, each with its
	 * own eager links.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Task task;
	@ManyToOne(fetch = FetchType.EAGER)
	private TaskExec taskExec;
	@ManyToOne(fetch = FetchType.EAGER)
	private TaskTransmission taskTransmission;
	/**
	 * storeNo holds one store number, unlike the multi-store stores text on Task and TaskTransLog.
	 */
	private String storeNo;
	/**
	 * Same 4000-character limit as TaskTransmission.contentInfo, so a value taken from contentInfo
	 * fits here.
	 */
	@Column(length = 4000)
	private String retryContentInfo;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Task getTask() { return task; }
	public void setTask(Task task) { this.task = task; }
	public TaskExec getTaskExec() { return taskExec; }
	public void setTaskExec(TaskExec taskExec) { this.taskExec = taskExec; }
	public TaskTransmission getTaskTransmission() { return taskTransmission; }
	public void setTaskTransmission(TaskTransmission taskTransmission) { this.taskTransmission = taskTransmission; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public String getRetryContentInfo() { return retryContentInfo; }
	public void setRetryContentInfo(String retryContentInfo) { this.retryContentInfo = retryContentInfo; }
}
