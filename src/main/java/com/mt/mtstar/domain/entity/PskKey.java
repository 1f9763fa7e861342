/*
 * Maps one preset key as a JPA entity. Each key belongs to one PskPage, which lists its keys
 * ordered by keyNo. keyDest is plain text rather than a link to another entity, so no foreign key
 * ties it to a stored PLU.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A preset key; keyDest holds the PLU number the key calls.
 */
@Entity
public class PskKey {
	@Id
	private String id;
	/**
	 * Loaded eagerly, so reading a key also loads its page and, through the page's own eager link,
	 * the whole keyboard row.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private PskPage pskPage;
	private Integer keyNo;
	private String keyDest;
	private String keyTitle;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public PskPage getPskPage() { return pskPage; }
	public void setPskPage(PskPage pskPage) { this.pskPage = pskPage; }
	public Integer getKeyNo() { return keyNo; }
	public void setKeyNo(Integer keyNo) { this.keyNo = keyNo; }
	public String getKeyDest() { return keyDest; }
	public void setKeyDest(String keyDest) { this.keyDest = keyDest; }
	public String getKeyTitle() { return keyTitle; }
	public void setKeyTitle(String keyTitle) { this.keyTitle = keyTitle; }
}
