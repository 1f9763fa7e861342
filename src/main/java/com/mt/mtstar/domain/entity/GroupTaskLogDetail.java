/*
 * JPA entity for one entry of a group task log, linked many-to-one to its GroupTaskLog and to a
 * TaskTransLog. Both links load eagerly, so reading an entry also reads those rows. The remaining
 * fields are flags, type codes, a remark and result numbers, and the class holds no logic beyond
 * its accessors.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An entry of a group task log (start or end of a sub-task).
 */
@Entity
public class GroupTaskLogDetail {
	/**
	 * No generator is declared, so the id must be assigned before the row is persisted.
	 */
	@Id
	private String id;
	/**
	 * Many entries share one GroupTaskLog. This side holds the foreign key, and EAGER loads the
	 * parent with every entry.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private GroupTaskLog groupTaskLog;
	/**
	 * The flags are Short, not boolean, so they can be null or hold any small number; this class
	 * does not restrict their values.
	 */
	private Short isOpLog;
	private Integer subtaskType;
	private String contentType;
	@Temporal(TemporalType.TIMESTAMP)
	private Date logDatetime;
	private Short isSubtaskStart;
	/**
	 * The relation is optional by JPA default, so an entry may have no TaskTransLog and this
	 * getter then returns null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private TaskTransLog taskTransLog;
	/**
	 * The remark is declared 1000 characters long in the schema.
	 */
	@Column(length = 1000)
	private String remark;
	/**
	 * result and resultDetail are nullable Integers with no value range fixed here.
	 */
	private Integer result;
	private Integer resultDetail;
	private Short syncStatus;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public GroupTaskLog getGroupTaskLog() { return groupTaskLog; }
	public void setGroupTaskLog(GroupTaskLog groupTaskLog) { this.groupTaskLog = groupTaskLog; }
	public Short getIsOpLog() { return isOpLog; }
	public void setIsOpLog(Short isOpLog) { this.isOpLog = isOpLog; }
	public Integer getSubtaskType() { return subtaskType; }
	public void setSubtaskType(Integer subtaskType) { this.subtaskType = subtaskType; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public Date getLogDatetime() { return logDatetime; }
	public void setLogDatetime(Date logDatetime) { this.logDatetime = logDatetime; }
	public Short getIsSubtaskStart() { return isSubtaskStart; }
	public void setIsSubtaskStart(Short isSubtaskStart) { this.isSubtaskStart = isSubtaskStart; }
	public TaskTransLog getTaskTransLog() { return taskTransLog; }
	public void setTaskTransLog(TaskTransLog taskTransLog) { this.taskTransLog = taskTransLog; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
	public Short getSyncStatus() { return syncStatus; }
	public void setSyncStatus(Short syncStatus) { this.syncStatus = syncStatus; }
}
