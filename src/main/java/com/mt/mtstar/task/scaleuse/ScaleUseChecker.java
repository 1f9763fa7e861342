package com.mt.mtstar.task.scaleuse;

import com.mt.mtstar.domain.entity.Scale;

import java.util.Collection;
import java.util.List;

/**
 * Reads how much of each scale is in use (records, capacity, versions) into the scale.
 */
public interface ScaleUseChecker {
	/**
	 * Returns the scales whose fields were updated and must be saved.
	 */
	List<Scale> checkUse(Collection<Scale> scales);
}
