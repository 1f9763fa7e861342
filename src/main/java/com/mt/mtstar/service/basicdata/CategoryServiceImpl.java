/*
 * Serves categories through the generic JPA lookup, filtered listing, existence test, create and
 * update of AbstractService.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Category;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of CategoryService.
 */
@org.springframework.stereotype.Service("categoryService")
@Transactional
public class CategoryServiceImpl extends AbstractService<Category> implements CategoryService {

	/**
	 * Passing Category.class binds every query and id assignment to that entity.
	 */
	public CategoryServiceImpl() {
		super(Category.class);
	}
}
