/*
 * Carries a task to run: its id, name, creator and scheduled flag, the ids of its transmissions in
 * order, and import results keyed by data type and folder.
 */
package com.mt.mtstar.domain.jms;

import com.mt.mtstar.domain.business.ImportInfoDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A task to run, with its transmissions in order.
 */
public class TaskBean {
	private String taskId;
	private String taskName;
	private String creator;
	/**
	 * A boxed Short, so it stays null until set.
	 */
	private Short isScheduled;
	/**
	 * Starts as an empty list, so ids can be added without a null check. The getter returns this
	 * live list, and the setter replaces it.
	 */
	private List<String> taskTransmissionIds = new ArrayList<>();
	/**
	 * Import results by data type and folder (e.g. "PLU0"), for sends by version.
	 */
	private Map<String, ImportInfoDto> importInfo;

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
	public Map<String, ImportInfoDto> getImportInfo() { return importInfo; }
	public void setImportInfo(Map<String, ImportInfoDto> importInfo) { this.importInfo = importInfo; }
}
