/*
 * Spring service bean named importTransTypeService for ImportTransType entities, keyed by String
 * ids. It adds no operations of its own: all of them come from AbstractService, and each public
 * call runs in a transaction.
 */
package com.mt.mtstar.service.system;

import com.mt.mtstar.domain.entity.ImportTransType;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of ImportTransTypeService.
 */
@org.springframework.stereotype.Service("importTransTypeService")
@Transactional
public class ImportTransTypeServiceImpl extends AbstractService<ImportTransType> implements ImportTransTypeService {

	public ImportTransTypeServiceImpl() {
		super(ImportTransType.class);
	}
}
