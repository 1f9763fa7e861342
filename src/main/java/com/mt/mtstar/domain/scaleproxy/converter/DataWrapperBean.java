package com.mt.mtstar.domain.scaleproxy.converter;

/**
 * A scale-proxy record with the department, group and category numbers its entity belongs to,
 * used to pick the scales that receive it. A null number means the record has none.
 */
public class DataWrapperBean<U> {

	private U data;
	private Integer deptNo;
	private Integer groupNo;
	private Integer categoryNo;

	public DataWrapperBean(U data) {
		this.data = data;
	}

	public U getData() {
		return data;
	}

	public Integer getDeptNo() {
		return deptNo;
	}

	public void setDeptNo(Integer deptNo) {
		this.deptNo = deptNo;
	}

	public Integer getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(Integer groupNo) {
		this.groupNo = groupNo;
	}

	public Integer getCategoryNo() {
		return categoryNo;
	}

	public void setCategoryNo(Integer categoryNo) {
		this.categoryNo = categoryNo;
	}
}
