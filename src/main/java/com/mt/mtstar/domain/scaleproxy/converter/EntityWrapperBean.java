package com.mt.mtstar.domain.scaleproxy.converter;

/**
 * An entity converted from scale-proxy data, with whether the scale reported it as deleted.
 */
public class EntityWrapperBean<T> {

	private T entity;
	private boolean deleted;

	public EntityWrapperBean() {
	}

	public EntityWrapperBean(T entity, boolean deleted) {
		this.entity = entity;
		this.deleted = deleted;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
