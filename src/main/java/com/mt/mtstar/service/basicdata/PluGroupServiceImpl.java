/*
 * Spring bean pluGroupService for PluGroup rows: the constructor passes PluGroup.class to
 * AbstractService, which supplies every operation, each run in a transaction by the class
 * annotation.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.PluGroup;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of PluGroupService.
 */
@org.springframework.stereotype.Service("pluGroupService")
@Transactional
public class PluGroupServiceImpl extends AbstractService<PluGroup> implements PluGroupService {

	public PluGroupServiceImpl() {
		super(PluGroup.class);
	}
}
