/*
 * Maps a preset keyboard as a JPA entity that owns its pages, with each PskPage in turn holding
 * its PskKey entries. Pages are loaded eagerly with the keyboard, sorted by pageNo, and saved and
 * deleted along with it. clone gives a copy that still points at the same rows.
 */
package com.mt.mtstar.domain.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Preset keyboard with its pages, ordered by page number.
 */
@Entity
public class PskKeyboard implements Cloneable {
	@Id
	private String id;
	private String keyboardName;
	@ManyToOne(fetch = FetchType.EAGER)
	private ScaleType keyboardType;
	private Integer folderNo;
	/**
	 * Mapped as TIMESTAMP, so the time of day is stored as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;
	/**
	 * mappedBy means the page's pskKeyboard field holds the foreign key, so a page added to this
	 * list also needs setPskKeyboard(this) or its link is stored as null. orphanRemoval deletes a
	 * page once it is taken out of this list. SUBSELECT loads the pages of all keyboards read by
	 * one query with a single second query.
	 */
	@OneToMany(mappedBy = "pskKeyboard", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy("pageNo")
	private List<PskPage> pskPages = new ArrayList<>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getKeyboardName() { return keyboardName; }
	public void setKeyboardName(String keyboardName) { this.keyboardName = keyboardName; }
	public ScaleType getKeyboardType() { return keyboardType; }
	public void setKeyboardType(ScaleType keyboardType) { this.keyboardType = keyboardType; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
	public List<PskPage> getPskPages() { return pskPages; }
	public void setPskPages(List<PskPage> pskPages) { this.pskPages = pskPages; }

	/**
	 * Shallow copy: the copy shares the pages list and the keyboard type.
	 */
	@Override
	public PskKeyboard clone() {
		try {
			// Object.clone copies fields only, so the copy also keeps the same id; saving it would
			// address the original's row.
			return (PskKeyboard) super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here; the catch only
			// turns the checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
