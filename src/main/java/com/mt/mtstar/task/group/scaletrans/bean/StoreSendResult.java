/*
 * Outcome of a send for one store: folder number, result codes, the scales that succeeded and the
 * ids of those that failed, scale devices for XML mode, and a data count. Only the store number is
 * taken at construction, and the rest is set afterwards.
 */
package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.scaleproxy.Devices;

import java.util.ArrayList;
import java.util.List;

public class StoreSendResult {
	private String storeNo;
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int folderNo;
	/**
	 * Integer, so it and resultDetail stay null until set, unlike folderNo.
	 */
	private Integer result;
	private Integer resultDetail;
	
	/**
	 * This list and failedScaleIdList start empty and non-null, so callers can add to them
	 * directly. Setters replace them with the given lists.
	 */
	private List<Scale> successfulScaleList = new ArrayList<Scale>();
	private List<String> failedScaleIdList = new ArrayList<String>();

	/**
	 * Null until set.
	 */
	private Devices xmlScales;

	//xml模式记录发送数据的条数
	private int dataCount;
	
	public StoreSendResult(String storeNo) {
		this.storeNo = storeNo;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public int getFolderNo() {
		return folderNo;
	}

	public void setFolderNo(int folderNo) {
		this.folderNo = folderNo;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Integer getResultDetail() {
		return resultDetail;
	}

	public void setResultDetail(Integer resultDetail) {
		this.resultDetail = resultDetail;
	}

	public List<Scale> getSuccessfulScaleList() {
		return successfulScaleList;
	}

	public void setSuccessfulScaleList(List<Scale> successfulScaleList) {
		this.successfulScaleList = successfulScaleList;
	}

	public List<String> getFailedScaleIdList() {
		return failedScaleIdList;
	}

	public void setFailedScaleIdList(List<String> failedScaleIdList) {
		this.failedScaleIdList = failedScaleIdList;
	}

	public Devices getXmlScales() {
		return xmlScales;
	}

	public void setXmlScales(Devices xmlScales) {
		this.xmlScales = xmlScales;
	}

	
	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}
	
}
