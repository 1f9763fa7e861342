package com.mt.mtstar.task.scalestatus;

import java.util.Date;

/**
 * Outcome of one status check of a scale: whether it answered, and when it was checked.
 */
public class ScaleStatusBean {
	private Short onlineStatus;
	private Date checkDatetime;

	public ScaleStatusBean(Short onlineStatus, Date checkDatetime) {
		this.onlineStatus = onlineStatus;
		this.checkDatetime = checkDatetime;
	}

	public Short getOnlineStatus() {
		return onlineStatus;
	}

	public Date getCheckDatetime() {
		return checkDatetime;
	}
}
