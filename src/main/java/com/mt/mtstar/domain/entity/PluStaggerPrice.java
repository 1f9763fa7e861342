/*
 * JPA entity for one stagger price row of a Plu, holding its price index, a condition and a new
 * unit price.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * One stagger price of a PLU.
 */
@Entity
public class PluStaggerPrice {
	@Id
	private String id;
	/**
	 * This side owns the foreign key. LAZY leaves the Plu unloaded until it is read, and reading
	 * it needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Plu plu;
	/**
	 * Plu sorts its list of these entries by this value when loading.
	 */
	private Integer unitPriceIndex;
	/**
	 * The column name conditionValue keeps clear of CONDITION, which is a reserved word in MySQL,
	 * while JPQL still uses the field name condition.
	 */
	@Column(name = "conditionValue")
	private Integer condition;
	private Integer newUnitPrice;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Plu getPlu() { return plu; }
	public void setPlu(Plu plu) { this.plu = plu; }
	public Integer getUnitPriceIndex() { return unitPriceIndex; }
	public void setUnitPriceIndex(Integer unitPriceIndex) { this.unitPriceIndex = unitPriceIndex; }
	public Integer getCondition() { return condition; }
	public void setCondition(Integer condition) { this.condition = condition; }
	public Integer getNewUnitPrice() { return newUnitPrice; }
	public void setNewUnitPrice(Integer newUnitPrice) { this.newUnitPrice = newUnitPrice; }
}
