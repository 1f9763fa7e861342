package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.domain.scaleproxy.Department;

import java.util.Set;

/**
 * Converts a department to its scale record.
 */
public class DeptConverter {

	/**
	 * @param entity the department
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<Department> convertToProxy(Dept entity, Set<String> fields) {
		Department department = new Department();
		department.setID(entity.getDeptNo());
		if (fields == null || fields.contains("name")) {
			department.setName(entity.getName());
		}
		return new DataWrapperBean<>(department);
	}
}
