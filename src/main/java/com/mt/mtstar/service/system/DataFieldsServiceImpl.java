/*
 * Spring bean dataFieldsService with class-wide transactions; the constructor binds
 * AbstractService to DataFields, and no operation is added or overridden.
 */
package com.mt.mtstar.service.system;

import com.mt.mtstar.domain.entity.DataFields;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of DataFieldsService.
 */
@org.springframework.stereotype.Service("dataFieldsService")
@Transactional
public class DataFieldsServiceImpl extends AbstractService<DataFields> implements DataFieldsService {

	public DataFieldsServiceImpl() {
		super(DataFields.class);
	}
}
