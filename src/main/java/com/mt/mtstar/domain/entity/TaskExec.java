/*
 * Maps one run of a Task as a JPA entity, with start and end timestamps and a result code.
 * TransExec and TaskTransLog rows point to it. Comparing taskVersion with the task's current
 * mDatetime shows whether the task was edited after this run began. For example, a taskVersion of
 * 10:00 against an mDatetime of 10:30 means it was.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One execution of a task. taskVersion is the task's mDatetime when the execution started.
 */
@Entity
public class TaskExec {
	@Id
	private String id;
	/**
	 * Eager link, so every TaskExec read also reads its Task.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Task task;
	@Temporal(TemporalType.TIMESTAMP)
	private Date taskVersion;
	@Temporal(TemporalType.TIMESTAMP)
	private Date bDatetime;
	@Temporal(TemporalType.TIMESTAMP)
	private Date eDatetime;
	/**
	 * result is a nullable Integer code. A run that has no result yet can leave it null.
	 */
	private Integer result;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Task getTask() { return task; }
	public void setTask(Task task) { this.task = task; }
	public Date getTaskVersion() { return taskVersion; }
	public void setTaskVersion(Date taskVersion) { this.taskVersion = taskVersion; }
	public Date getbDatetime() { return bDatetime; }
	public void setbDatetime(Date bDatetime) { this.bDatetime = bDatetime; }
	public Date geteDatetime() { return eDatetime; }
	public void seteDatetime(Date eDatetime) { this.eDatetime = eDatetime; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
}
