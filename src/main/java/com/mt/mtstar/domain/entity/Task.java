/*
 * Maps a task as a JPA entity: a named unit with its creator, stores, scheduling flag and source.
 * TaskTransmission, TaskExec, TransExec and TaskTransLog all link to a task, while the task itself
 * holds no collection of them. Its mDatetime is the value that TaskExec.taskVersion records.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A task: one or more transmissions run together.
 */
@Entity
public class Task {
	@Id
	private String id;
	private String taskName;
	private String creator;
	/**
	 * All stores of a task share one text column of up to 1000 characters, and its format is not
	 * defined in this class.
	 */
	@Column(length = 1000)
	private String stores;
	/**
	 * Short rather than boolean, so the value can also be null or a code other than 0 and 1.
	 */
	private Short isScheduled;
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;
	private String taskSource;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public String getStores() { return stores; }
	public void setStores(String stores) { this.stores = stores; }
	public Short getIsScheduled() { return isScheduled; }
	public void setIsScheduled(Short isScheduled) { this.isScheduled = isScheduled; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
	public String getTaskSource() { return taskSource; }
	public void setTaskSource(String taskSource) { this.taskSource = taskSource; }
}
