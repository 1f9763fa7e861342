/*
 * JPA PLU group entity with plain accessors whose equals and hashCode ignore the id, name, folder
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
 * PLU group. Equal by group number, so the number-0 entry added per send is held once.
 */
@Entity
public class PluGroup {
	/**
	 * The key is assigned by the caller and plays no part in equality.
	 */
	@Id
	private String id;
	private Integer groupNo;
	private String name;
	private Integer folderNo;
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getGroupNo() { return groupNo; }
	public void setGroupNo(Integer groupNo) { this.groupNo = groupNo; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }

	/**
	 * Groups with ids "a" and "b" but groupNo 3 are equal, so a HashSet keeps only one of them;
	 * two groups with a null groupNo are equal as well.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof PluGroup && Objects.equals(groupNo, ((PluGroup) o).groupNo);
	}

	/**
	 * A null groupNo hashes to 0, which matches equals. Changing groupNo while the object sits in
	 * a hash set leaves it under its old hash, where lookups miss it.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(groupNo);
	}
}
