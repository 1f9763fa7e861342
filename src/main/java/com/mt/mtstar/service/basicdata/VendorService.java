package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Vendor;
import com.mt.mtstar.service.Service;

/**
 * Vendors sent to scales as scale users.
 */
public interface VendorService extends Service<Vendor, String> {
}
