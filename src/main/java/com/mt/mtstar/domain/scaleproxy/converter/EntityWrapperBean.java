package com.mt.mtstar.domain.scaleproxy.converter;

/**
 * An entity converted from scale-proxy data, with whether the scale reported it as deleted.
 */
public class EntityWrapperBean<T> {

	private final T entity;
	private final boolean deleted;

	public EntityWrapperBean(T entity, boolean deleted) {
		this.entity = entity;
		this.deleted = deleted;
	}

	public T getEntity() {
		return entity;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
