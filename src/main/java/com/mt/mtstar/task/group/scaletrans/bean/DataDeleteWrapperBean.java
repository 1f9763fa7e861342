package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.scaleproxy.Data;

/**
 * Records to delete from the scales of one store, and how many they are. The count stays 0
 * until set.
 */
public class DataDeleteWrapperBean {
	private Data data;
	private int delCount;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public int getDelCount() {
		return delCount;
	}

	public void setDelCount(int delCount) {
		this.delCount = delCount;
	}
}
