/*
 * Gathers one content item's transmission status: the log's ids, types and result, plus one
 * TransScaleStatusBean per scale built from the detail rows. The map is a LinkedHashMap, so
 * iterating it follows the order in which the details were given. The constructor never fills
 * contentTypeText, so it stays null until a caller sets it.
 */
package com.mt.mtstar.domain.jms;

import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Transmission status of one content item: the log's values and one status per scale, keyed by
 * scale id.
 */
public class TransStatusBean {
	private String logId;
	private String taskId;
	private String taskExecId;
	private String contentType;
	private String contentTypeText;
	private Integer transType;
	private Integer result;
	private Integer resultDetail;
	/**
	 * Keyed by scale id. It starts empty, so a bean made with the no-argument constructor has no
	 * scales rather than a null map.
	 */
	private Map<String, TransScaleStatusBean> scales = new LinkedHashMap<>();

	public TransStatusBean() {
	}

	/**
	 * details must not be null. An empty collection leaves the scales map empty.
	 */
	public TransStatusBean(TaskTransLog log, Collection<TaskTransLogDetail> details) {
		logId = log.getId();
		// The task and the execution are optional on the log. A missing one gives a null id here
		// instead of an exception.
		taskId = log.getTask() != null ? log.getTask().getId() : null;
		taskExecId = log.getTaskExec() != null ? log.getTaskExec().getId() : null;
		contentType = log.getContentType();
		transType = log.getTransType();
		result = log.getResult();
		resultDetail = log.getResultDetail();
		// Two details for the same scale id collapse into one entry: put replaces the value but
		// keeps the first position, so the last detail's status wins.
		for (TaskTransLogDetail detail : details) {
			TransScaleStatusBean scaleStatus = new TransScaleStatusBean(detail);
			scales.put(scaleStatus.getScaleId(), scaleStatus);
		}
	}

	public String getLogId() { return logId; }
	public void setLogId(String logId) { this.logId = logId; }
	public String getTaskId() { return taskId; }
	public void setTaskId(String taskId) { this.taskId = taskId; }
	public String getTaskExecId() { return taskExecId; }
	public void setTaskExecId(String taskExecId) { this.taskExecId = taskExecId; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public String getContentTypeText() { return contentTypeText; }
	public void setContentTypeText(String contentTypeText) { this.contentTypeText = contentTypeText; }
	public Integer getTransType() { return transType; }
	public void setTransType(Integer transType) { this.transType = transType; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
	public Map<String, TransScaleStatusBean> getScales() { return scales; }
	public void setScales(Map<String, TransScaleStatusBean> scales) { this.scales = scales; }
}
