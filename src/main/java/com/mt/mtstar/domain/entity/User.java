package com.mt.mtstar.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user of the system. Table "Users", because USER is an SQL keyword.
 */
@Entity
@Table(name = "Users")
public class User {
	@Id
	private String id;
	private String loginName;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
}
