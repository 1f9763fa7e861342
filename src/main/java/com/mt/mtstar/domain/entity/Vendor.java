/*
 * Maps one vendor row: a caller-assigned id, vendor number, name, folder number and a timestamp,
 * with plain getters and setters and no checks on any value.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Vendor (a scale user) data.
 */
@Entity
public class Vendor {
	@Id
	private String id;
	private Integer vendorNo;
	private String name;
	private Integer folderNo;
	/**
	 * TIMESTAMP mapping keeps the time of day, not only the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getVendorNo() { return vendorNo; }
	public void setVendorNo(Integer vendorNo) { this.vendorNo = vendorNo; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
}
