package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Category;
import com.mt.mtstar.service.Service;

/**
 * Categories sent to scales.
 */
public interface CategoryService extends Service<Category, String> {
}
