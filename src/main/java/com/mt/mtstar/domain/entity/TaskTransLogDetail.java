/*
 * Logs one scale's part in a TaskTransLog as a JPA entity. Besides an eager link to the Scale, it
 * copies the scale's connection data (store, number, address, port, type, connection type and
 * customer number) into its own columns. As a result, the row keeps the values used for that send
 * even if the Scale changes later. It also holds progress, counts, times, result codes and error
 * text.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Log of one scale within a TaskTransLog. The id is assigned on construction.
 */
@Entity
public class TaskTransLogDetail {
	@Id
	private String id;
	/**
	 * Both links are eager. Reading a detail also reads its TaskTransLog with that log's chain of
	 * task and runs, and the Scale with its type, category, departments and PLU groups.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private TaskTransLog taskTransLog;
	@ManyToOne(fetch = FetchType.EAGER)
	private Scale scale;
	private String storeNo;
	private Integer scaleNo;
	private String scaleIp;
	private Integer scalePort;
	/**
	 * This is a copy of the scale's type at the time of the send, held apart from Scale.scaleType.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private ScaleType scaleType;
	/**
	 * pskKeyboardType is plain text rather than a link to ScaleType, so any value can be stored in
	 * it.
	 */
	private String pskKeyboardType;
	private String wanCustomerNo;
	private Integer connType;
	private Short syncStatus;
	/**
	 * These four counters are primitive int. They start at 0 and can never be null, unlike the
	 * Integer result fields. Reading a row whose column holds NULL into them fails.
	 */
	private int progress;
	private int totalCount;
	private int okCount;
	private int ngCount;
	@Temporal(TemporalType.TIMESTAMP)
	private Date bDatetime;
	@Temporal(TemporalType.TIMESTAMP)
	private Date eDatetime;
	private Integer result;
	private Integer resultDetail;
	/**
	 * The error message can be up to 1000 characters, while resultText keeps the JPA default
	 * length of 255.
	 */
	@Column(length = 1000)
	private String skErrorMessage;
	private String resultText;

	/**
	 * Every construction sets a random UUID, so a detail has a usable id before it is saved. When
	 * JPA loads a row, the stored id replaces this one.
	 */
	public TaskTransLogDetail() {
		id = UUID.randomUUID().toString();
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public TaskTransLog getTaskTransLog() { return taskTransLog; }
	public void setTaskTransLog(TaskTransLog taskTransLog) { this.taskTransLog = taskTransLog; }
	public Scale getScale() { return scale; }
	public void setScale(Scale scale) { this.scale = scale; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public Integer getScaleNo() { return scaleNo; }
	public void setScaleNo(Integer scaleNo) { this.scaleNo = scaleNo; }
	public String getScaleIp() { return scaleIp; }
	public void setScaleIp(String scaleIp) { this.scaleIp = scaleIp; }
	public Integer getScalePort() { return scalePort; }
	public void setScalePort(Integer scalePort) { this.scalePort = scalePort; }
	public ScaleType getScaleType() { return scaleType; }
	public void setScaleType(ScaleType scaleType) { this.scaleType = scaleType; }
	public String getPskKeyboardType() { return pskKeyboardType; }
	public void setPskKeyboardType(String pskKeyboardType) { this.pskKeyboardType = pskKeyboardType; }
	public String getWanCustomerNo() { return wanCustomerNo; }
	public void setWanCustomerNo(String wanCustomerNo) { this.wanCustomerNo = wanCustomerNo; }
	public Integer getConnType() { return connType; }
	public void setConnType(Integer connType) { this.connType = connType; }
	public Short getSyncStatus() { return syncStatus; }
	public void setSyncStatus(Short syncStatus) { this.syncStatus = syncStatus; }
	public int getProgress() { return progress; }
	public void setProgress(int progress) { this.progress = progress; }
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
	public int getOkCount() { return okCount; }
	public void setOkCount(int okCount) { this.okCount = okCount; }
	public int getNgCount() { return ngCount; }
	public void setNgCount(int ngCount) { this.ngCount = ngCount; }
	public Date getbDatetime() { return bDatetime; }
	public void setbDatetime(Date bDatetime) { this.bDatetime = bDatetime; }
	public Date geteDatetime() { return eDatetime; }
	public void seteDatetime(Date eDatetime) { this.eDatetime = eDatetime; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
	public String getSkErrorMessage() { return skErrorMessage; }
	public void setSkErrorMessage(String skErrorMessage) { this.skErrorMessage = skErrorMessage; }
	public String getResultText() { return resultText; }
	public void setResultText(String resultText) { this.resultText = resultText; }
}
