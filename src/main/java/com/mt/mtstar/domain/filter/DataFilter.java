package com.mt.mtstar.domain.filter;

import com.mt.mtstar.domain.business.FilterFieldInfoDto;

import java.util.List;

/**
 * Conditions for listing entities; all conditions must hold.
 */
public interface DataFilter {
	List<FilterFieldInfoDto> getFilterFieldList();
}
