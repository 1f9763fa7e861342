package com.mt.mtstar.service.device;

import com.mt.mtstar.domain.entity.ScaleAdvConfigValue;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.service.ScaleDataService;

import java.util.List;

/**
 * Advanced scale settings, exchanged with scales as ConfigValues.
 */
public interface ScaleAdvConfigValueService extends ScaleDataService<ScaleAdvConfigValue, String, ConfigValue> {

	/**
	 * Saves each value on the stored rows of its config name, inserting the names not stored yet.
	 */
	void updateValue(List<ScaleAdvConfigValue> scaleAdvConfigValues);
}
