package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Price unit lookup (PLU price units A to F).
 */
@Entity
public class PriceUnit {
	@Id
	private String id;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
