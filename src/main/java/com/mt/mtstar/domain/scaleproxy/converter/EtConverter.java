package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Et;
import com.mt.mtstar.domain.scaleproxy.ExtraText;

import java.util.Set;

/**
 * Converts an extra text to its scale record; the record goes to the scales of its department or
 * group.
 */
public class EtConverter {

	/**
	 * @param entity the extra text
	 * @param fields names of the fields to send besides the number, null for all
	 */
	public DataWrapperBean<ExtraText> convertToProxy(Et entity, Set<String> fields) {
		ExtraText extraText = new ExtraText();
		extraText.setID(entity.getEtNo());
		if (fields == null || fields.contains("text")) {
			extraText.setText(entity.getText());
		}
		if (fields == null || fields.contains("deptno")) {
			extraText.setDepartmentID(entity.getDeptNo());
		}
		DataWrapperBean<ExtraText> wrapper = new DataWrapperBean<>(extraText);
		wrapper.setDeptNo(entity.getDeptNo());
		wrapper.setGroupNo(entity.getGroupNo());
		return wrapper;
	}
}
