package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.scaleproxy.Commands;

import java.util.Set;

/**
 * Converts a scale to the middleware's device entry. The device id is the scale id, which the
 * middleware echoes in its results, and the scale's commands file is named after it.
 */
public class ScaleConverter {

	/**
	 * @param entity the scale
	 * @param fields not used; every device field is always set
	 */
	public DataWrapperBean<com.mt.mtstar.domain.scaleproxy.Scale> convertToProxy(Scale entity, Set<String> fields) {
		com.mt.mtstar.domain.scaleproxy.Scale scale = new com.mt.mtstar.domain.scaleproxy.Scale();
		scale.setDeviceID(entity.getId());
		if (entity.getScaleType() != null) {
			scale.setScaleType(entity.getScaleType().getId());
		}
		scale.setIP(entity.getScaleIp());
		scale.setPort(entity.getScalePort());
		scale.setScaleNo(entity.getScaleNo());
		scale.setDataFile("scale_" + entity.getId() + ".xml");
		scale.setCommands(new Commands());
		return new DataWrapperBean<>(scale);
	}
}
