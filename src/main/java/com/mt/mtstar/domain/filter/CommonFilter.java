/*
 * Collects equality and membership conditions as FilterFieldInfoDto entries in call order.
 * getFilterFieldList hands back that same list, so callers see later additions and can change it.
 */
package com.mt.mtstar.domain.filter;

import com.mt.mtstar.domain.business.FilterFieldInfoDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A filter of property conditions. Each add call appends a new condition; the list is live and
 * keeps insertion order.
 */
public class CommonFilter implements DataFilter {
	private final List<FilterFieldInfoDto> filterFieldList = new ArrayList<>();

	public void addWithin(String field, Object[] values) {
		addWithin(field, Arrays.asList(values));
	}

	public void addWithin(String field, Collection<?> values) {
		filterFieldList.add(FilterFieldInfoDto.buildWithinField(field, values));
	}

	/**
	 * The type is chosen by runtime class: a String gives the string type and a Date gives the
	 * date type. Anything else, including null and numbers such as 0, gives the other type.
	 */
	public void addExact(String field, Object value) {
		int valueType = value instanceof String ? FilterFieldInfoDto.VALUE_TYPE_STRING
				: value instanceof Date ? FilterFieldInfoDto.VALUE_TYPE_DATE : FilterFieldInfoDto.VALUE_TYPE_OTHER;
		filterFieldList.add(FilterFieldInfoDto.buildValueField(field, valueType, value, FilterFieldInfoDto.OPERATOR_EQUAL));
	}

	@Override
	public List<FilterFieldInfoDto> getFilterFieldList() {
		return filterFieldList;
	}
}
