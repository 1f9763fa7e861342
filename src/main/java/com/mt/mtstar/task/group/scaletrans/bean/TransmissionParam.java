/*
 * Mutable holder for the state of one sub-task run, passed to the transmission of each content
 * item. It has no logic: getters return the stored objects themselves, so lists and maps set here
 * are shared with whoever else holds them. Additions made through one holder are seen by all.
 */
package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.ImportInfoDto;
import com.mt.mtstar.domain.business.SubTaskResultDto;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.entity.TransExec;
import com.mt.mtstar.domain.jms.TaskExecBean;
import com.mt.mtstar.task.group.scaletrans.ContentIterator;

import java.util.List;
import java.util.Map;

/**
 * State of one sub-task run handed to the transmission of each content item. Nothing starts with
 * a value; everything is null until set.
 */
public class TransmissionParam {
	/**
	 * A boxed value that may be null; reading it into an int before it is set throws
	 * NullPointerException.
	 */
	private Integer retryCount;
	private TaskExecBean taskExecBean;
	private Map<String, ImportInfoDto> importInfoMap;
	private SubTaskResultDto result;
	private TaskTransmission trans;
	/**
	 * Holds scale ids, while targetScaleList holds Scale entities; the two lists are not kept in
	 * step here.
	 */
	private List<String> failedScaleIdList;
	/**
	 * Content items collected for another attempt; stays null until a list is set.
	 */
	private List<ContentInfoDto> retryContentList;
	private TransExec transExec;
	/**
	 * Iterator over the content items of the run; currentContent is the item being transmitted.
	 * The two are set separately, and nothing here keeps them in step.
	 */
	private ContentIterator iterator;
	private ContentInfoDto currentContent;
	private List<Scale> targetScaleList;

	public Integer getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public TaskExecBean getTaskExecBean() {
		return taskExecBean;
	}

	public void setTaskExecBean(TaskExecBean taskExecBean) {
		this.taskExecBean = taskExecBean;
	}

	public Map<String, ImportInfoDto> getImportInfoMap() {
		return importInfoMap;
	}

	public void setImportInfoMap(Map<String, ImportInfoDto> importInfoMap) {
		this.importInfoMap = importInfoMap;
	}

	public SubTaskResultDto getResult() {
		return result;
	}

	public void setResult(SubTaskResultDto result) {
		this.result = result;
	}

	public TaskTransmission getTrans() {
		return trans;
	}

	public void setTrans(TaskTransmission trans) {
		this.trans = trans;
	}

	public List<String> getFailedScaleIdList() {
		return failedScaleIdList;
	}

	public void setFailedScaleIdList(List<String> failedScaleIdList) {
		this.failedScaleIdList = failedScaleIdList;
	}

	public List<ContentInfoDto> getRetryContentList() {
		return retryContentList;
	}

	public void setRetryContentList(List<ContentInfoDto> retryContentList) {
		this.retryContentList = retryContentList;
	}

	public TransExec getTransExec() {
		return transExec;
	}

	public void setTransExec(TransExec transExec) {
		this.transExec = transExec;
	}

	public ContentIterator getIterator() {
		return iterator;
	}

	public void setIterator(ContentIterator iterator) {
		this.iterator = iterator;
	}

	public ContentInfoDto getCurrentContent() {
		return currentContent;
	}

	public void setCurrentContent(ContentInfoDto currentContent) {
		this.currentContent = currentContent;
	}

	/**
	 * Returns the stored list itself, or null when none was set.
	 */
	public List<Scale> getTargetScaleList() {
		return targetScaleList;
	}

	public void setTargetScaleList(List<Scale> targetScaleList) {
		this.targetScaleList = targetScaleList;
	}
}
