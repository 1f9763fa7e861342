package com.mt.mtstar.service;

import com.mt.mtstar.domain.business.OrderByDto;
import com.mt.mtstar.domain.filter.DataFilter;

import java.util.List;

/**
 * Basic data access of one type: look up by id, list or test by filter, create and update.
 */
public interface Service<T, ID> {

	/**
	 * Null when nothing matches.
	 */
	T find(ID id);

	/**
	 * A null filter lists all rows; null orderBys leaves the order open.
	 */
	List<T> list(DataFilter filter, List<OrderByDto> orderBys);

	boolean exist(DataFilter filter);

	void create(T entity);

	void update(T entity);
}
