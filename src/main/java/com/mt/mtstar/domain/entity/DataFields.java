/*
 * JPA entity that maps one row per field of a data type, with plain getters and setters and no
 * logic of its own.
 */
package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A field of a data type; the enabled, commonly visible ones are sent to the scales.
 */
@Entity
public class DataFields {
	@Id
	private String id;
	private String dataType;
	private String fieldName;
	/**
	 * This is an Integer rather than an int, so a row may have no order, and any sort on it has to
	 * place nulls.
	 */
	private Integer fieldOrder;
	private Short isCommonVisible;
	private Short isEnabled;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	public String getFieldName() { return fieldName; }
	public void setFieldName(String fieldName) { this.fieldName = fieldName; }
	public Integer getFieldOrder() { return fieldOrder; }
	public void setFieldOrder(Integer fieldOrder) { this.fieldOrder = fieldOrder; }
	public Short getIsCommonVisible() { return isCommonVisible; }
	public void setIsCommonVisible(Short isCommonVisible) { this.isCommonVisible = isCommonVisible; }
	public Short getIsEnabled() { return isEnabled; }
	public void setIsEnabled(Short isEnabled) { this.isEnabled = isEnabled; }
}
