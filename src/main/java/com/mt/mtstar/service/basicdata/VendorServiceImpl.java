/*
 * Spring bean vendorService for Vendor rows; it declares no operations itself and relies on
 * AbstractService, bound to Vendor by the constructor.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Vendor;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of VendorService.
 */
@org.springframework.stereotype.Service("vendorService")
@Transactional
public class VendorServiceImpl extends AbstractService<Vendor> implements VendorService {

	public VendorServiceImpl() {
		super(Vendor.class);
	}
}
