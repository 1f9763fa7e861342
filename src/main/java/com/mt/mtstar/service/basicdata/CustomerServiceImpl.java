/*
 * Serves customers through the generic JPA lookup, filtered listing, existence test, create and
 * update of AbstractService.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Customer;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of CustomerService.
 */
@org.springframework.stereotype.Service("customerService")
@Transactional
public class CustomerServiceImpl extends AbstractService<Customer> implements CustomerService {

	/**
	 * Passing Customer.class binds every query and id assignment to that entity.
	 */
	public CustomerServiceImpl() {
		super(Customer.class);
	}
}
