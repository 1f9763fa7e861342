package com.mt.mtstar.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Group task log of a scheduled task execution; its id is the TaskExec id.
 */
@Entity
public class GroupTaskLog {
	@Id
	private String id;
	@Temporal(TemporalType.TIMESTAMP)
	private Date bDatetime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Date getbDatetime() { return bDatetime; }
	public void setbDatetime(Date bDatetime) { this.bDatetime = bDatetime; }
}
