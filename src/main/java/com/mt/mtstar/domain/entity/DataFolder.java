/*
 * JPA entity that holds one row per numbered folder of an import type, with getters and setters
 * only.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Records the last change of a data folder of one import type.
 */
@Entity
public class DataFolder {
	@Id
	private String id;
	/**
	 * The import type's id is stored as a plain String column, not as a JPA relation, so no join
	 * or foreign key is mapped.
	 */
	private String importTransTypeId;
	private Integer folderNo;
	private String mUser;
	/**
	 * TIMESTAMP keeps both the date and the time of day in the column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImportTransTypeId() { return importTransTypeId; }
	public void setImportTransTypeId(String importTransTypeId) { this.importTransTypeId = importTransTypeId; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public String getmUser() { return mUser; }
	public void setmUser(String mUser) { this.mUser = mUser; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
}
