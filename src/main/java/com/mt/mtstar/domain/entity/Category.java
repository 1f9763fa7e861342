/*
 * Maps a category row through JPA, keyed by a String id, with its number, name, data folder
 * number, modification time and enabled flag.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Category data.
 */
@Entity
public class Category {
	@Id
	private String id;
	private Integer categoryNo;
	private String name;
	private Integer folderNo;
	/**
	 * TIMESTAMP keeps both the date and the time of the last change.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;
	/**
	 * CheckUtils.checkShortToBoolean turns a Short flag like this into a boolean, with null taking
	 * the caller's default.
	 */
	private Short isEnabled;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getCategoryNo() { return categoryNo; }
	public void setCategoryNo(Integer categoryNo) { this.categoryNo = categoryNo; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
	public Short getIsEnabled() { return isEnabled; }
	public void setIsEnabled(Short isEnabled) { this.isEnabled = isEnabled; }
}
