package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.scaleproxy.PresetDefinition;
import com.mt.mtstar.service.ScaleDataService;
import com.mt.mtstar.service.basicdata.PskKeyboardService;

import javax.annotation.Resource;

/**
 * Imports preset keyboards through PskKeyboardService; every step is the inherited one.
 */
public class PresetKeyBatchWriter extends AbstractGenericBatchWriter<PskKeyboard, PresetDefinition>
		implements BatchWriter {
	@Resource
	private PskKeyboardService pskKeyboardService;

	@Override
	protected ScaleDataService<PskKeyboard, String, PresetDefinition> getDataService() {
		return pskKeyboardService;
	}
}
