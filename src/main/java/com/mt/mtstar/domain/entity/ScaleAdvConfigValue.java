/*
 * Maps one advanced configuration entry as a JPA entity with a string id, a name and a value. It
 * holds no link to a Scale.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * An advanced scale configuration value (name and value as the scale names them).
 */
@Entity
public class ScaleAdvConfigValue {
	@Id
	private String id;
	private String configName;
	/**
	 * The value column allows up to 1000 characters, while configName keeps the JPA default length
	 * of 255.
	 */
	@Column(length = 1000)
	private String configValue;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
	public String getConfigValue() { return configValue; }
	public void setConfigValue(String configValue) { this.configValue = configValue; }
}
