/*
 * JPA department entity with plain accessors whose equals and hashCode ignore the id, name, folder
 * and timestamp.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Department. Equal by department number, so the number-0 entry added per send is held once.
 */
@Entity
public class Dept {
	/**
	 * The key is assigned by the caller and plays no part in equality.
	 */
	@Id
	private String id;
	private Integer deptNo;
	private String name;
	private Integer folderNo;
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getDeptNo() { return deptNo; }
	public void setDeptNo(Integer deptNo) { this.deptNo = deptNo; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }

	/**
	 * Two Depts with ids "a" and "b" but deptNo 5 are equal, so a HashSet keeps only the first one
	 * added; two Depts with a null deptNo are equal as well.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Dept && Objects.equals(deptNo, ((Dept) o).deptNo);
	}

	/**
	 * Objects.hashCode returns 0 for a null deptNo, which matches equals. Changing deptNo while
	 * the object sits in a hash set leaves it under its old hash, so lookups miss it.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(deptNo);
	}
}
