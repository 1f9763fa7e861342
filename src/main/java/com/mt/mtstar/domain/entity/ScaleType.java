package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Scale type. Its id is "<platform>.<model>"; Arch-One types start with "A1.". It is also the
 * preset keyboard type.
 */
@Entity
public class ScaleType {
	@Id
	private String id;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
