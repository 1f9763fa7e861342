/*
 * Holds one filter condition, built only through its two factories. buildValueField stores a value
 * with an operator and value type chosen by the caller. buildWithinField copies the values into a
 * new list and fixes the operator to OPERATOR_WITHIN, leaving value null and valueType 0, which is
 * VALUE_TYPE_OTHER.
 */
package com.mt.mtstar.domain.business;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One condition of a filter: a property path (e.g. "depts.id") equal to a value, or within a
 * list of values.
 */
public class FilterFieldInfoDto {
	public static final int OPERATOR_EQUAL = 0;
	public static final int OPERATOR_WITHIN = 1;
	public static final int VALUE_TYPE_OTHER = 0;
	public static final int VALUE_TYPE_STRING = 4;
	public static final int VALUE_TYPE_DATE = 5;

	private String field;
	private int valueType;
	private Object value;
	private List<Object> withinList;
	private int operator;

	public static FilterFieldInfoDto buildValueField(String field, int valueType, Object value, int operator) {
		FilterFieldInfoDto dto = new FilterFieldInfoDto();
		dto.field = field;
		dto.valueType = valueType;
		dto.value = value;
		dto.operator = operator;
		return dto;
	}

	public static FilterFieldInfoDto buildWithinField(String field, Collection<?> values) {
		FilterFieldInfoDto dto = new FilterFieldInfoDto();
		dto.field = field;
		// Because of the copy, later changes to the caller's collection do not alter the
		// condition. A null collection throws NullPointerException here.
		dto.withinList = new ArrayList<Object>(values);
		dto.operator = OPERATOR_WITHIN;
		return dto;
	}

	public String getField() { return field; }
	public int getValueType() { return valueType; }
	public Object getValue() { return value; }
	public List<Object> getWithinList() { return withinList; }
	public int getOperator() { return operator; }
}
