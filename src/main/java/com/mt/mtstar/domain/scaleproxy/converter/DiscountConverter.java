package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Discount;

import java.util.Set;

/**
 * Converts a discount to its scale record.
 */
public class DiscountConverter {

	/**
	 * @param entity the discount
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<com.mt.mtstar.domain.scaleproxy.Discount> convertToProxy(Discount entity, Set<String> fields) {
		com.mt.mtstar.domain.scaleproxy.Discount discount = new com.mt.mtstar.domain.scaleproxy.Discount();
		discount.setID(entity.getDiscountNo());
		if (fields == null || fields.contains("name")) {
			discount.setName(entity.getName());
		}
		if (fields == null || fields.contains("rate")) {
			discount.setRate(entity.getRate());
		}
		return new DataWrapperBean<>(discount);
	}
}
