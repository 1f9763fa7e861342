package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Discount;
import com.mt.mtstar.service.Service;

/**
 * Discounts sent to scales.
 */
public interface DiscountService extends Service<Discount, String> {
}
