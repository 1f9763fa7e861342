/*
 * Mutable holder for the state that polling code shares. It carries progress, a flag for whether
 * progress changed, the transfer log and its per-key details, retrieve parameters, data file paths
 * and a transfer type code. Every member is a plain getter or setter with no checks, so the caller
 * fills it in.
 */
package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;

import java.util.Map;

public class PollerParam {
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int progress;
	/**
	 * Its accessors are isProgressChanged and setProgressChanged, following bean naming for
	 * booleans.
	 */
	private boolean isProgressChanged;
	private TaskTransLog log;
	private Map<String, TaskTransLogDetail> logDetailMap;
	private RetrieveParam retrieveParam;
	
	private Map<String,String> dataFilePath;
	/**
	 * Primitive int, so it is 0 until set and never null, unlike the Integer code passed to
	 * ContentIterator.next.
	 */
	private int isScaleData;
	
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public TaskTransLog getLog() {
		return log;
	}
	public void setLog(TaskTransLog log) {
		this.log = log;
	}
	public Map<String, TaskTransLogDetail> getLogDetailMap() {
		return logDetailMap;
	}
	public void setLogDetailMap(Map<String, TaskTransLogDetail> logDetailMap) {
		this.logDetailMap = logDetailMap;
	}
	public boolean isProgressChanged() {
		return isProgressChanged;
	}
	public void setProgressChanged(boolean isProgressChanged) {
		this.isProgressChanged = isProgressChanged;
	}
	public RetrieveParam getRetrieveParam() {
		return retrieveParam;
	}
	public void setRetrieveParam(RetrieveParam retrieveParam) {
		this.retrieveParam = retrieveParam;
	}
	public Map<String, String> getDataFilePath() {
		return dataFilePath;
	}
	public void setDataFilePath(Map<String, String> dataFilePath) {
		this.dataFilePath = dataFilePath;
	}
	public int getIsScaleData() {
		return isScaleData;
	}
	public void setIsScaleData(int isScaleData) {
		this.isScaleData = isScaleData;
	}
	
	
}
