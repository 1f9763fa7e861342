package com.mt.mtstar.domain.business;

/**
 * Identifies the sub-task (the TaskTransmission) a sub-task run executes.
 */
public class SubTaskDto {
	private String id;

	public SubTaskDto() {
	}

	public SubTaskDto(String id) {
		this.id = id;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
