/*
 * JPA entity for a numbered discount with a name and an integer rate, with getters and setters
 * only.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Discount data.
 */
@Entity
public class Discount {
	/**
	 * No generator is declared, so the String id must be set before the row is persisted.
	 */
	@Id
	private String id;
	private Integer discountNo;
	private String name;
	/**
	 * Integer, so the rate may be null; this class fixes no unit or scale for it.
	 */
	private Integer rate;
	private Integer folderNo;
	/**
	 * Stored with both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getDiscountNo() { return discountNo; }
	public void setDiscountNo(Integer discountNo) { this.discountNo = discountNo; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getRate() { return rate; }
	public void setRate(Integer rate) { this.rate = rate; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
}
