/*
 * Holds what a transmitter needs for one content item: the item itself, import info keyed by
 * string, the transmission, its log and per-key details, the target scales and a transfer type
 * code. Unlike StoreSendParam, there is no constructor argument and no collection is created up
 * front.
 */
package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.ImportInfoDto;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;

import java.util.List;
import java.util.Map;

public class TransmitterParam {
	private ContentInfoDto currentContent;
	/**
	 * Null until set, as are logDetailMap and targetScaleList, so callers must set them before
	 * use.
	 */
	private Map<String, ImportInfoDto> importInfoMap;
	private TaskTransmission trans;
	private TaskTransLog log;
	private Map<String, TaskTransLogDetail> logDetailMap; 
	private List<Scale> targetScaleList;
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int isScaleData;
	
	public ContentInfoDto getCurrentContent() {
		return currentContent;
	}
	public void setCurrentContent(ContentInfoDto currentContent) {
		this.currentContent = currentContent;
	}
	public Map<String, ImportInfoDto> getImportInfoMap() {
		return importInfoMap;
	}
	public void setImportInfoMap(Map<String, ImportInfoDto> importInfoMap) {
		this.importInfoMap = importInfoMap;
	}
	public TaskTransmission getTrans() {
		return trans;
	}
	public void setTrans(TaskTransmission trans) {
		this.trans = trans;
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
	public List<Scale> getTargetScaleList() {
		return targetScaleList;
	}
	public void setTargetScaleList(List<Scale> targetScaleList) {
		this.targetScaleList = targetScaleList;
	}
	public int getIsScaleData() {
		return isScaleData;
	}
	public void setIsScaleData(int isScaleData) {
		this.isScaleData = isScaleData;
	}
	
	
}
