package com.mt.mtstar.domain.business;

/**
 * Sort order of a list: a property path and its direction.
 */
public class OrderByDto {
	private final String field;
	private final boolean descending;

	public OrderByDto(String field, boolean descending) {
		this.field = field;
		this.descending = descending;
	}

	public String getField() { return field; }
	public boolean isDescending() { return descending; }
}
