package com.mt.mtstar.domain.business;

/**
 * Result of a data import handed to a send by version: the import's version
 * ("yyyy-MM-dd HH:mm:ss.SSS") and the records it deleted ("storeNo,no;..." text).
 */
public class ImportInfoDto {
	private String dataToDelete;
	private String version;

	public String getDataToDelete() { return dataToDelete; }
	public void setDataToDelete(String dataToDelete) { this.dataToDelete = dataToDelete; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
