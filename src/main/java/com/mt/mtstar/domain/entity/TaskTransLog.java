/*
 * Logs one content item sent during a transmission run, as a JPA entity. It links to the Task,
 * TaskExec and TransExec it belongs to. It keeps its own copies of transmission options such as
 * isByDept, isByCategory, isClear, stores and folderNo, and adds counts, times and results. The
 * per-scale rows are TaskTransLogDetail entities that point back here. The set of those rows on
 * this class is not stored and has to be filled in by the caller.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Log of one content item of a transmission execution. The id is assigned on construction,
 * because it is the middleware task id before the log is saved.
 */
@Entity
public class TaskTransLog {
	@Id
	private String id;
	/**
	 * Three eager links form a chain: the task, the run of that task and the transmission run
	 * inside it. Reading one log therefore also reads all three rows and, through TransExec, the
	 * TaskTransmission. Nothing here checks that the links agree, for example that
	 * transExec.getTaskExec() is the same run as taskExec.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Task task;
	@ManyToOne(fetch = FetchType.EAGER)
	private TaskExec taskExec;
	@ManyToOne(fetch = FetchType.EAGER)
	private TransExec transExec;
	private String contentType;
	/**
	 * transType and the three flags below are stored on the log itself, so they keep the values
	 * used for this run even if the transmission is edited later.
	 */
	private Integer transType;
	private Short isByDept;
	private Short isByCategory;
	private Short isClear;
	/**
	 * retryCount, dataCount and scaleCount are nullable Integers, unlike the primitive counters on
	 * TaskTransLogDetail, so they can be null before they are set.
	 */
	private Integer retryCount;
	private Integer dataCount;
	private Integer scaleCount;
	@Temporal(TemporalType.TIMESTAMP)
	private Date bDatetime;
	@Temporal(TemporalType.TIMESTAMP)
	private Date eDatetime;
	private Short syncStatus;
	private String operator;
	private Integer folderNo;
	/**
	 * Same 1000-character limit as Task.stores.
	 */
	@Column(length = 1000)
	private String stores;
	private Integer result;
	private Integer resultDetail;
	/**
	 * elapsed is stored on its own, apart from bDatetime and eDatetime, and this class does not
	 * set its unit.
	 */
	private Integer elapsed;
	@Transient
	private Set<TaskTransLogDetail> taskTransLogDetails;

	/**
	 * Every construction sets a random 36-character UUID string, even when JPA builds the object
	 * to load a row. In that case the stored id then replaces it. Because of this, a new log has a
	 * usable id before it is saved.
	 */
	public TaskTransLog() {
		id = UUID.randomUUID().toString();
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Task getTask() { return task; }
	public void setTask(Task task) { this.task = task; }
	public TaskExec getTaskExec() { return taskExec; }
	public void setTaskExec(TaskExec taskExec) { this.taskExec = taskExec; }
	public TransExec getTransExec() { return transExec; }
	public void setTransExec(TransExec transExec) { this.transExec = transExec; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public Integer getTransType() { return transType; }
	public void setTransType(Integer transType) { this.transType = transType; }
	public Short getIsByDept() { return isByDept; }
	public void setIsByDept(Short isByDept) { this.isByDept = isByDept; }
	public Short getIsByCategory() { return isByCategory; }
	public void setIsByCategory(Short isByCategory) { this.isByCategory = isByCategory; }
	public Short getIsClear() { return isClear; }
	public void setIsClear(Short isClear) { this.isClear = isClear; }
	public Integer getRetryCount() { return retryCount; }
	public void setRetryCount(Integer retryCount) { this.retryCount = retryCount; }
	public Integer getDataCount() { return dataCount; }
	public void setDataCount(Integer dataCount) { this.dataCount = dataCount; }
	public Integer getScaleCount() { return scaleCount; }
	public void setScaleCount(Integer scaleCount) { this.scaleCount = scaleCount; }
	public Date getbDatetime() { return bDatetime; }
	public void setbDatetime(Date bDatetime) { this.bDatetime = bDatetime; }
	public Date geteDatetime() { return eDatetime; }
	public void seteDatetime(Date eDatetime) { this.eDatetime = eDatetime; }
	public Short getSyncStatus() { return syncStatus; }
	public void setSyncStatus(Short syncStatus) { this.syncStatus = syncStatus; }
	public String getOperator() { return operator; }
	public void setOperator(String operator) { this.operator = operator; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public String getStores() { return stores; }
	public void setStores(String stores) { this.stores = stores; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
	public Integer getElapsed() { return elapsed; }
	public void setElapsed(Integer elapsed) { this.elapsed = elapsed; }
	public Set<TaskTransLogDetail> getTaskTransLogDetails() { return taskTransLogDetails; }
	public void setTaskTransLogDetails(Set<TaskTransLogDetail> taskTransLogDetails) { this.taskTransLogDetails = taskTransLogDetails; }
}
