package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.service.Service;

/**
 * Departments.
 */
public interface DeptService extends Service<Dept, String> {
}
