/*
 * Per-store settings for sending content to scales. The constructor takes only the store number,
 * and everything else is set through plain setters. Among them are the current content, a data
 * filter, a wrapper of data to delete, per-key log details, target scales, selected fields, the
 * XML task id, option flags, a resource name and the transmission itself.
 */
package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.filter.CommonFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreSendParam {
	
	private ContentInfoDto currentContent;
	private String storeNo;
	// filter is used to do real filter. 
	private CommonFilter dataFilter;
	/**
	 * Stays null until set.
	 */
	private DataDeleteWrapperBean xmlDataToDelWrapper;
	/**
	 * Created empty, so callers can add entries without a null check until a setter replaces the
	 * map.
	 */
	private Map<String, TaskTransLogDetail> logDetailMap = new HashMap<String, TaskTransLogDetail>();
	/**
	 * Created empty for the same reason. setTargetScaleList swaps in the caller's list rather than
	 * copying it into this one.
	 */
	private List<Scale> targetScaleList = new ArrayList<Scale>();
	/**
	 * Null until set, unlike the two collections above.
	 */
	private Set<String> fields;
	private String xmlTaskId;
	/**
	 * The four flags below default to false until set.
	 */
	private boolean isByDept;
	private boolean isByCat;
	private boolean isClear;
	private boolean shouldUseCommonDataFile;
	
	private String dataTypeResourceName;
	private TaskTransmission trans;
	
	/**
	 * Store number is the only value required at construction.
	 */
	public StoreSendParam(String storeNo) {
		this.storeNo = storeNo;
	}
	public ContentInfoDto getCurrentContent() {
		return currentContent;
	}
	public void setCurrentContent(ContentInfoDto currentContent) {
		this.currentContent = currentContent;
	}
	public String getStoreNo() {
		return storeNo;
	}
	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}
	
	public String getDataTypeResourceName() {
		return dataTypeResourceName;
	}
	public void setDataTypeResourceName(String dataTypeResourceName) {
		this.dataTypeResourceName = dataTypeResourceName;
	}
	
	public Map<String, TaskTransLogDetail> getLogDetailMap() {
		return logDetailMap;
	}
	public void setLogDetailMap(Map<String, TaskTransLogDetail> logDetailMap) {
		this.logDetailMap = logDetailMap;
	}
	public TaskTransmission getTrans() {
		return trans;
	}
	public void setTrans(TaskTransmission trans) {
		this.trans = trans;
	}
	public List<Scale> getTargetScaleList() {
		return targetScaleList;
	}
	public void setTargetScaleList(List<Scale> targetScaleList) {
		this.targetScaleList = targetScaleList;
	}
	public Set<String> getFields() {
		return fields;
	}
	public void setFields(Set<String> fields) {
		this.fields = fields;
	}
	public CommonFilter getDataFilter() {
		return dataFilter;
	}
	public void setDataFilter(CommonFilter dataFilter) {
		this.dataFilter = dataFilter;
	}
	public String getXmlTaskId() {
		return xmlTaskId;
	}
	public void setXmlTaskId(String xmlTaskId) {
		this.xmlTaskId = xmlTaskId;
	}
	public DataDeleteWrapperBean getXmlDataToDelWrapper() {
		return xmlDataToDelWrapper;
	}
	public void setXmlDataToDelWrapper(DataDeleteWrapperBean xmlDataToDelWrapper) {
		this.xmlDataToDelWrapper = xmlDataToDelWrapper;
	}
	public boolean isByDept() {
		return isByDept;
	}
	public void setByDept(boolean isByDept) {
		this.isByDept = isByDept;
	}
	public boolean isByCat() {
		return isByCat;
	}
	public void setByCat(boolean isByCat) {
		this.isByCat = isByCat;
	}
	public boolean isClear() {
		return isClear;
	}
	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}
	public boolean isShouldUseCommonDataFile() {
		return shouldUseCommonDataFile;
	}
	public void setShouldUseCommonDataFile(boolean shouldUseCommonDataFile) {
		this.shouldUseCommonDataFile = shouldUseCommonDataFile;
	}
}
