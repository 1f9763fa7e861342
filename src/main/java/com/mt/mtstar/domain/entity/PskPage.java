/*
 * Maps one page of a preset keyboard as a JPA entity, sitting between PskKeyboard and its PskKey
 * entries. Keys are loaded eagerly with the page and sorted by keyNo.
 */
package com.mt.mtstar.domain.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A page of a preset keyboard with its keys, ordered by key number.
 */
@Entity
public class PskPage {
	@Id
	private String id;
	@ManyToOne(fetch = FetchType.EAGER)
	private PskKeyboard pskKeyboard;
	private Integer pageNo;
	private Integer pageType;
	/**
	 * Cascade ALL saves and removes keys together with the page. Because orphanRemoval is not set,
	 * a key dropped from this list stays in the database until it is deleted itself. Each key's
	 * pskPage field holds the foreign key, so it must point back to this page.
	 */
	@OneToMany(mappedBy = "pskPage", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy("keyNo")
	private List<PskKey> pskKeys = new ArrayList<>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public PskKeyboard getPskKeyboard() { return pskKeyboard; }
	public void setPskKeyboard(PskKeyboard pskKeyboard) { this.pskKeyboard = pskKeyboard; }
	public Integer getPageNo() { return pageNo; }
	public void setPageNo(Integer pageNo) { this.pageNo = pageNo; }
	public Integer getPageType() { return pageType; }
	public void setPageType(Integer pageType) { this.pageType = pageType; }
	public List<PskKey> getPskKeys() { return pskKeys; }
	public void setPskKeys(List<PskKey> pskKeys) { this.pskKeys = pskKeys; }
}
