/*
 * Records one change of a scale's online status as a JPA entity. Each row holds the scale, the
 * time of the check, the status before and after, the moment at which it was logged and a sync
 * status. Because the previous status is stored in the row itself, a change can be read without
 * looking up an earlier log row.
 */
package com.mt.mtstar.domain.entity;

import com.mt.mtstar.common.constant.LogMoment;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A change of a scale's online status.
 */
@Entity
public class ScaleOnlineLog {
	@Id
	private String id;
	/**
	 * Eager link, so reading a log row also reads the Scale with all of that scale's own eager
	 * links.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Scale scale;
	@Temporal(TemporalType.TIMESTAMP)
	private Date checkDatetime;
	private Short lastOnlineStatus;
	private Short onlineStatus;
	/**
	 * STRING stores the constant's name. Renaming a LogMoment constant stops existing rows from
	 * loading, while reordering the constants does no harm.
	 */
	@Enumerated(EnumType.STRING)
	private LogMoment logMoment;
	private Short syncStatus;
	/**
	 * storeNo is stored on the row next to the scale link, so it can be read without going through
	 * Scale.
	 */
	private String storeNo;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Scale getScale() { return scale; }
	public void setScale(Scale scale) { this.scale = scale; }
	public Date getCheckDatetime() { return checkDatetime; }
	public void setCheckDatetime(Date checkDatetime) { this.checkDatetime = checkDatetime; }
	public Short getLastOnlineStatus() { return lastOnlineStatus; }
	public void setLastOnlineStatus(Short lastOnlineStatus) { this.lastOnlineStatus = lastOnlineStatus; }
	public Short getOnlineStatus() { return onlineStatus; }
	public void setOnlineStatus(Short onlineStatus) { this.onlineStatus = onlineStatus; }
	public LogMoment getLogMoment() { return logMoment; }
	public void setLogMoment(LogMoment logMoment) { this.logMoment = logMoment; }
	public Short getSyncStatus() { return syncStatus; }
	public void setSyncStatus(Short syncStatus) { this.syncStatus = syncStatus; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
}
