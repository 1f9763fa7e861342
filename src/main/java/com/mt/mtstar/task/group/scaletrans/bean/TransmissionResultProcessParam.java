/*
 * Mutable holder of what is needed to store and report the outcome of one content item: its log,
 * the per-scale details, the sub-task result, the retry list and the execution bean. Only the
 * detail map is created here, and it is never replaced.
 */
package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.SubTaskResultDto;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.jms.TaskExecBean;
import com.mt.mtstar.task.group.scaletrans.ContentIterator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What is needed to store and report the outcome of one content item. The detail map starts
 * empty (keyed by scale id, in insertion order) and is filled in place.
 */
public class TransmissionResultProcessParam {
	private ContentInfoDto currentContent;
	private ContentIterator iterator;
	private TaskTransLog log;
	private SubTaskResultDto result;
	private List<ContentInfoDto> retryContentList;
	private TaskExecBean taskExecBean;
	/**
	 * Final and returned as is, so callers fill this one map. A later put with the same scale id
	 * replaces the earlier detail, and iteration follows first-insertion order.
	 */
	private final Map<String, TaskTransLogDetail> logDetailMap = new LinkedHashMap<String, TaskTransLogDetail>();
	/**
	 * True when the item had no target scale; defaults to false.
	 */
	private boolean emptyTargetScales;

	public ContentInfoDto getCurrentContent() {
		return currentContent;
	}

	public void setCurrentContent(ContentInfoDto currentContent) {
		this.currentContent = currentContent;
	}

	public ContentIterator getIterator() {
		return iterator;
	}

	public void setIterator(ContentIterator iterator) {
		this.iterator = iterator;
	}

	public TaskTransLog getLog() {
		return log;
	}

	public void setLog(TaskTransLog log) {
		this.log = log;
	}

	public SubTaskResultDto getResult() {
		return result;
	}

	public void setResult(SubTaskResultDto result) {
		this.result = result;
	}

	public List<ContentInfoDto> getRetryContentList() {
		return retryContentList;
	}

	public void setRetryContentList(List<ContentInfoDto> retryContentList) {
		this.retryContentList = retryContentList;
	}

	public TaskExecBean getTaskExecBean() {
		return taskExecBean;
	}

	public void setTaskExecBean(TaskExecBean taskExecBean) {
		this.taskExecBean = taskExecBean;
	}

	/**
	 * The live map, not a copy; changes through it change this holder.
	 */
	public Map<String, TaskTransLogDetail> getLogDetailMap() {
		return logDetailMap;
	}

	public boolean isEmptyTargetScales() {
		return emptyTargetScales;
	}

	/**
	 * Set to true when the item had no target scale; otherwise the default false stays.
	 */
	public void setEmptyTargetScales(boolean emptyTargetScales) {
		this.emptyTargetScales = emptyTargetScales;
	}
}
