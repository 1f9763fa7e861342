/*
 * Serves discounts through the generic JPA lookup, filtered listing, existence test, create and
 * update of AbstractService.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Discount;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of DiscountService.
 */
@org.springframework.stereotype.Service("discountService")
@Transactional
public class DiscountServiceImpl extends AbstractService<Discount> implements DiscountService {

	/**
	 * Passing Discount.class binds every query and id assignment to that entity.
	 */
	public DiscountServiceImpl() {
		super(Discount.class);
	}
}
