package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.PresetDefinition;
import com.mt.mtstar.service.ScaleDataService;

import java.util.List;

/**
 * Preset keyboards with their pages and keys, exchanged with scales as PresetDefinitions.
 */
public interface PskKeyboardService extends ScaleDataService<PskKeyboard, String, PresetDefinition> {

	/**
	 * Removes the stored keyboards that have the keyboard name and type of one of the given ones.
	 */
	void deleteByKey(List<PskKeyboard> pskKeyboards);

	/**
	 * One PresetDefinition per keyboard, and an empty list of config values for the caller to fill.
	 */
	Data convertToProxy(List<PskKeyboard> pskKeyboards);
}
