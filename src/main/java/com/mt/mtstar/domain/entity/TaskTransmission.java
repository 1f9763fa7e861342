/*
 * Maps one transmission of a task as a JPA entity. It holds its place within the task, the kind of
 * transfer, the content to send, how failures are retried, and which scales it reaches, given as
 * select types plus stored lists. TransExec records each run of it, and TaskTransLog keeps copies
 * of several of its options.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A transmission of a task: what is sent to, deleted from or retrieved from which scales.
 */
@Entity
public class TaskTransmission {
	@Id
	private String id;
	/**
	 * Eager link, so each transmission read also reads its Task.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Task task;
	/**
	 * transOrder is the transmission's place within its task. Nothing in this class keeps the
	 * numbers unique or without gaps.
	 */
	private Integer transOrder;
	private Integer transType;
	/**
	 * isScaleData is an Integer, while the other is-fields in this class are Short.
	 */
	private Integer isScaleData;
	/**
	 * Column limits differ: contentData takes up to 1000 characters, while contentInfo, transScope
	 * and scales take up to 4000 each. Values must fit within these limits.
	 */
	@Column(length = 1000)
	private String contentData;
	@Column(length = 4000)
	private String contentInfo;
	/**
	 * canRetry and isDisableFailed are Short flags, so they can be null or hold codes other than 0
	 * and 1.
	 */
	private Short canRetry;
	private Short isDisableFailed;
	/**
	 * The retry settings are three separate nullable Integers (interval, count limit and duration
	 * limit), and their units are not fixed here.
	 */
	private Integer retryInterval;
	private Integer retryCountLimit;
	private Integer retryDurationLimit;
	/**
	 * Each target is split into a numeric type and a text payload: transScopeType goes with
	 * transScope, and scaleSelectType goes with scales. The text format is not defined in this
	 * class.
	 */
	private Integer transScopeType;
	@Column(length = 4000)
	private String transScope;
	private Integer scaleSelectType;
	@Column(length = 4000)
	private String scales;
	/**
	 * The same three flags appear on TaskTransLog, which keeps its own copies.
	 */
	private Short isByDept;
	private Short isByCategory;
	private Short isClear;
	private Integer dataSelectType;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Task getTask() { return task; }
	public void setTask(Task task) { this.task = task; }
	public Integer getTransOrder() { return transOrder; }
	public void setTransOrder(Integer transOrder) { this.transOrder = transOrder; }
	public Integer getTransType() { return transType; }
	public void setTransType(Integer transType) { this.transType = transType; }
	public Integer getIsScaleData() { return isScaleData; }
	public void setIsScaleData(Integer isScaleData) { this.isScaleData = isScaleData; }
	public String getContentData() { return contentData; }
	public void setContentData(String contentData) { this.contentData = contentData; }
	public String getContentInfo() { return contentInfo; }
	public void setContentInfo(String contentInfo) { this.contentInfo = contentInfo; }
	public Short getCanRetry() { return canRetry; }
	public void setCanRetry(Short canRetry) { this.canRetry = canRetry; }
	public Short getIsDisableFailed() { return isDisableFailed; }
	public void setIsDisableFailed(Short isDisableFailed) { this.isDisableFailed = isDisableFailed; }
	public Integer getRetryInterval() { return retryInterval; }
	public void setRetryInterval(Integer retryInterval) { this.retryInterval = retryInterval; }
	public Integer getRetryCountLimit() { return retryCountLimit; }
	public void setRetryCountLimit(Integer retryCountLimit) { this.retryCountLimit = retryCountLimit; }
	public Integer getRetryDurationLimit() { return retryDurationLimit; }
	public void setRetryDurationLimit(Integer retryDurationLimit) { this.retryDurationLimit = retryDurationLimit; }
	public Integer getTransScopeType() { return transScopeType; }
	public void setTransScopeType(Integer transScopeType) { this.transScopeType = transScopeType; }
	public String getTransScope() { return transScope; }
	public void setTransScope(String transScope) { this.transScope = transScope; }
	public Integer getScaleSelectType() { return scaleSelectType; }
	public void setScaleSelectType(Integer scaleSelectType) { this.scaleSelectType = scaleSelectType; }
	public String getScales() { return scales; }
	public void setScales(String scales) { this.scales = scales; }
	public Short getIsByDept() { return isByDept; }
	public void setIsByDept(Short isByDept) { this.isByDept = isByDept; }
	public Short getIsByCategory() { return isByCategory; }
	public void setIsByCategory(Short isByCategory) { this.isByCategory = isByCategory; }
	public Short getIsClear() { return isClear; }
	public void setIsClear(Short isClear) { this.isClear = isClear; }
	public Integer getDataSelectType() { return dataSelectType; }
	public void setDataSelectType(Integer dataSelectType) { this.dataSelectType = dataSelectType; }
}
