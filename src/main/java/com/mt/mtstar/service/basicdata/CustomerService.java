package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Customer;
import com.mt.mtstar.service.Service;

/**
 * Customers sent to scales.
 */
public interface CustomerService extends Service<Customer, String> {
}
