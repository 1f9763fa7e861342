/*
 * JPA entity for a numbered text entry that is tied by plain number columns to a department, a
 * group and a store, with getters and setters only.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Extra text data.
 */
@Entity
public class Et {
	@Id
	private String id;
	private Integer etNo;
	/**
	 * The column is declared 1000 characters long, so longer text does not fit the column the
	 * schema defines.
	 */
	@Column(length = 1000)
	private String text;
	/**
	 * deptNo and groupNo are stored numbers, not relations, so nothing here checks that a Dept or
	 * PluGroup with that number exists.
	 */
	private Integer deptNo;
	private Integer groupNo;
	private String storeNo;
	private Integer folderNo;
	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getEtNo() { return etNo; }
	public void setEtNo(Integer etNo) { this.etNo = etNo; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public Integer getDeptNo() { return deptNo; }
	public void setDeptNo(Integer deptNo) { this.deptNo = deptNo; }
	public Integer getGroupNo() { return groupNo; }
	public void setGroupNo(Integer groupNo) { this.groupNo = groupNo; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
}
