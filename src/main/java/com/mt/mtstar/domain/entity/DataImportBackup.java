/*
 * JPA entity that stores, for each imported record, its identifying numbers, a content digest and
 * the import time; it carries data only.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Digest of one imported record, used to find the records changed by an import.
 */
@Entity
public class DataImportBackup {
	/**
	 * No generator is declared, so the id must be assigned before the row is persisted.
	 */
	@Id
	private String id;
	/**
	 * dataType and folderNo are plain columns rather than relations, so they are matched by value
	 * and never joined.
	 */
	private String dataType;
	private Integer folderNo;
	private String dataId;
	private String storeNo;
	private Integer deptNo;
	private Integer dataNo;
	/**
	 * The digest is stored as text, so two digests only compare meaningfully if every writer
	 * builds them the same way over the same fields.
	 */
	private String dataContentDigest;
	/**
	 * TIMESTAMP keeps the time of day, so several imports on one day stay ordered.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date importDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public String getDataId() { return dataId; }
	public void setDataId(String dataId) { this.dataId = dataId; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public Integer getDeptNo() { return deptNo; }
	public void setDeptNo(Integer deptNo) { this.deptNo = deptNo; }
	public Integer getDataNo() { return dataNo; }
	public void setDataNo(Integer dataNo) { this.dataNo = dataNo; }
	public String getDataContentDigest() { return dataContentDigest; }
	public void setDataContentDigest(String dataContentDigest) { this.dataContentDigest = dataContentDigest; }
	public Date getImportDatetime() { return importDatetime; }
	public void setImportDatetime(Date importDatetime) { this.importDatetime = importDatetime; }
}
