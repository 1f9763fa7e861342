/*
 * Batch writer for preset keyboards. The base class's conversion, folder and merge steps go to
 * PskKeyboardService through getDataService. The one override adds the scale type id as the only
 * retrieve argument, so converted keyboards are tied to the type of the scale they came from.
 */
package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.entity.ScaleType;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.scaleproxy.PresetDefinition;
import com.mt.mtstar.service.ScaleDataService;
import com.mt.mtstar.service.basicdata.PskKeyboardService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

/**
 * Imports preset keyboards through PskKeyboardService; a retrieved keyboard is of its scale's type.
 */
public class PresetKeyBatchWriter extends AbstractGenericBatchWriter<PskKeyboard, PresetDefinition>
		implements BatchWriter {
	/**
	 * The field is injected by the container; until it is set, getDataService returns null and the
	 * base class skips its guarded steps.
	 */
	@Resource
	private PskKeyboardService pskKeyboardService;

	/**
	 * Once injected, this return is non-null, so every null-guarded step of the base class runs.
	 */
	@Override
	protected ScaleDataService<PskKeyboard, String, PresetDefinition> getDataService() {
		return pskKeyboardService;
	}

	@Override
	public List<Object> prepareRetrieveArgs(TaskTransLogDetail logDetail, ContentInfoDto currentContent) {
		List<Object> retrieveArgs = new ArrayList<>();
		// The detail's scale must not be null; a scale without a type still gives one argument.
		ScaleType scaleType = logDetail.getScale().getScaleType();
		// The list always has exactly one element: the type id, or null when the scale has no
		// type.
		retrieveArgs.add(scaleType != null ? scaleType.getId() : null);
		return retrieveArgs;
	}
}
