package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Import type of a data type. The id is the data type code, e.g. "PLU"; pkFields is a comma list
 * of the key columns of table tableName.
 */
@Entity
public class ImportTransType {
	@Id
	private String id;
	private String typeName;
	private String pkFields;
	private String tableName;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
	public String getPkFields() { return pkFields; }
	public void setPkFields(String pkFields) { this.pkFields = pkFields; }
	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }
}
