package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Customer;

import java.util.Set;

/**
 * Converts a customer to its scale record.
 */
public class CustomerConverter {

	/**
	 * @param entity the customer
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<com.mt.mtstar.domain.scaleproxy.Customer> convertToProxy(Customer entity, Set<String> fields) {
		com.mt.mtstar.domain.scaleproxy.Customer customer = new com.mt.mtstar.domain.scaleproxy.Customer();
		customer.setID(entity.getCustomerNo());
		if (fields == null || fields.contains("name")) {
			customer.setName(entity.getName());
		}
		return new DataWrapperBean<>(customer);
	}
}
