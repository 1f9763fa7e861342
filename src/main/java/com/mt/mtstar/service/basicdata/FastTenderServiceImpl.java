/*
 * Registers the Spring bean fastTenderService with class-level transactions; it adds no methods,
 * taking all its operations from AbstractService, bound to FastTender by the constructor.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.FastTender;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of FastTenderService.
 */
@org.springframework.stereotype.Service("fastTenderService")
@Transactional
public class FastTenderServiceImpl extends AbstractService<FastTender> implements FastTenderService {

	public FastTenderServiceImpl() {
		super(FastTender.class);
	}
}
