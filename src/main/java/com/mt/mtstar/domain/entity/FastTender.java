/*
 * JPA entity for a numbered fast tender with a name and an integer amount, with getters and
 * setters only.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Fast tender data.
 */
@Entity
public class FastTender {
	/**
	 * A String key with no generator, so it must be assigned before the row is persisted.
	 */
	@Id
	private String id;
	private Integer fastTenderNo;
	private String name;
	/**
	 * Integer, so the amount may be null; this class fixes no unit or scale for it.
	 */
	private Integer amount;
	/**
	 * folderNo is a plain number column, not a relation to DataFolder, so no foreign key checks
	 * it.
	 */
	private Integer folderNo;
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getFastTenderNo() { return fastTenderNo; }
	public void setFastTenderNo(Integer fastTenderNo) { this.fastTenderNo = fastTenderNo; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getAmount() { return amount; }
	public void setAmount(Integer amount) { this.amount = amount; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
}
