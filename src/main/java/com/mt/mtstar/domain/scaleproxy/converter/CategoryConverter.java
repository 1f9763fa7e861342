package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Category;

import java.util.Set;

/**
 * Converts a category to its scale record; the record goes to the scales of that category.
 */
public class CategoryConverter {

	/**
	 * @param entity the category
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<com.mt.mtstar.domain.scaleproxy.Category> convertToProxy(Category entity, Set<String> fields) {
		com.mt.mtstar.domain.scaleproxy.Category category = new com.mt.mtstar.domain.scaleproxy.Category();
		category.setID(entity.getCategoryNo());
		if (fields == null || fields.contains("name")) {
			category.setName(entity.getName());
		}
		DataWrapperBean<com.mt.mtstar.domain.scaleproxy.Category> wrapper = new DataWrapperBean<>(category);
		wrapper.setCategoryNo(entity.getCategoryNo());
		return wrapper;
	}
}
