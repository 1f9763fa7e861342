package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.FastTender;

import java.util.Set;

/**
 * Converts a fast tender to its scale record.
 */
public class FastTenderConverter {

	/**
	 * @param entity the fast tender
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<com.mt.mtstar.domain.scaleproxy.FastTender> convertToProxy(FastTender entity, Set<String> fields) {
		com.mt.mtstar.domain.scaleproxy.FastTender fastTender = new com.mt.mtstar.domain.scaleproxy.FastTender();
		fastTender.setID(entity.getFastTenderNo());
		if (fields == null || fields.contains("name")) {
			fastTender.setName(entity.getName());
		}
		if (fields == null || fields.contains("amount")) {
			fastTender.setAmount(entity.getAmount());
		}
		return new DataWrapperBean<>(fastTender);
	}
}
