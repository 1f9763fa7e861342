package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.domain.entity.Scale;

/**
 * A null scale gives null from DefaultScaleAuthChecker, not false.
 */
public interface ScaleAuthChecker {
	/*
	 * return:
	 * true - authenticated (authorized)
	 * false - NOT authenticated (unauthorized)
	 * null - no authentication
	 */
	Boolean check(Scale scale);
}
