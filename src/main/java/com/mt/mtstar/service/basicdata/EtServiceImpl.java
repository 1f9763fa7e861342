/*
 * Registers the Spring bean etService; every operation is inherited from AbstractService, which
 * the constructor binds to the Et entity class.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Et;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of EtService.
 */
@org.springframework.stereotype.Service("etService")
@Transactional
public class EtServiceImpl extends AbstractService<Et> implements EtService {

	public EtServiceImpl() {
		super(Et.class);
	}
}
