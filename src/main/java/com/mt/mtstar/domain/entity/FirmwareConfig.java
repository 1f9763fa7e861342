/*
 * JPA entity that pairs a firmware name with a version string, with getters and setters only.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A firmware known to the system.
 */
@Entity
public class FirmwareConfig {
	@Id
	private String id;
	private String firmwareName;
	/**
	 * The version is kept as a String, so the column implies no numeric ordering of versions.
	 */
	private String version;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFirmwareName() { return firmwareName; }
	public void setFirmwareName(String firmwareName) { this.firmwareName = firmwareName; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
