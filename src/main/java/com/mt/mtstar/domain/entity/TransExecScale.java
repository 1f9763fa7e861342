/*
 * Persists one scale's outcome for one content item of a transmission execution, as counts, begin
 * and end timestamps and result codes. Loading a row also loads its execution and its scale. Every
 * field is a plain value with a getter and setter, so nothing here ties okCount and ngCount to
 * totalCount.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Result of one scale for one content item of a transmission execution.
 */
@Entity
public class TransExecScale {
	/**
	 * The id is assigned by the caller through setId, because no generation strategy is declared.
	 */
	@Id
	private String id;
	/**
	 * Eager fetching loads the execution, and below likewise the scale, together with each row
	 * instead of on first access.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private TransExec transExec;
	@ManyToOne(fetch = FetchType.EAGER)
	private Scale scale;
	/**
	 * Says which content item of the execution the counts and result describe.
	 */
	private Integer contentIndex;
	private Integer totalCount;
	private Integer okCount;
	private Integer ngCount;
	/**
	 * Mapped as TIMESTAMP, so the time of day is kept as well as the date. eDatetime below uses
	 * the same mapping.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date bDatetime;
	@Temporal(TemporalType.TIMESTAMP)
	private Date eDatetime;
	private Integer result;
	private Integer resultDetail;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public TransExec getTransExec() { return transExec; }
	public void setTransExec(TransExec transExec) { this.transExec = transExec; }
	public Scale getScale() { return scale; }
	public void setScale(Scale scale) { this.scale = scale; }
	public Integer getContentIndex() { return contentIndex; }
	public void setContentIndex(Integer contentIndex) { this.contentIndex = contentIndex; }
	public Integer getTotalCount() { return totalCount; }
	public void setTotalCount(Integer totalCount) { this.totalCount = totalCount; }
	public Integer getOkCount() { return okCount; }
	public void setOkCount(Integer okCount) { this.okCount = okCount; }
	public Integer getNgCount() { return ngCount; }
	public void setNgCount(Integer ngCount) { this.ngCount = ngCount; }
	public Date getbDatetime() { return bDatetime; }
	public void setbDatetime(Date bDatetime) { this.bDatetime = bDatetime; }
	public Date geteDatetime() { return eDatetime; }
	public void seteDatetime(Date eDatetime) { this.eDatetime = eDatetime; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
}
