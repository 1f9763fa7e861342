/*
 * Pushes strict-mode configuration to a collection of scales.
 */
package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.domain.entity.Scale;

import java.util.Collection;

public interface ScaleStrictModeSender {
	void forceObscured(Collection<Scale> scales);
}
