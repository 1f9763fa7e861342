package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Vendor;
import com.mt.mtstar.domain.scaleproxy.User;

import java.util.Set;

/**
 * Converts a vendor to the scale's user record.
 */
public class VendorConverter {

	/**
	 * @param entity the vendor
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<User> convertToProxy(Vendor entity, Set<String> fields) {
		User user = new User();
		user.setID(entity.getVendorNo());
		if (fields == null || fields.contains("name")) {
			user.setName(entity.getName());
		}
		return new DataWrapperBean<>(user);
	}
}
