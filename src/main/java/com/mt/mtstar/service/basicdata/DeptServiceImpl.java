/*
 * Serves departments through the generic JPA operations of AbstractService, all bound to the Dept
 * entity.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of DeptService.
 */
@org.springframework.stereotype.Service("deptService")
@Transactional
public class DeptServiceImpl extends AbstractService<Dept> implements DeptService {

	/**
	 * Spring builds the bean through this no-argument constructor.
	 */
	public DeptServiceImpl() {
		super(Dept.class);
	}
}
