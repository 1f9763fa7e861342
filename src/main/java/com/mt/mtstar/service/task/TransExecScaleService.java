package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TransExecScale;
import com.mt.mtstar.service.Service;

import java.util.List;

/**
 * Per-scale results of transmission executions.
 */
public interface TransExecScaleService extends Service<TransExecScale, String> {

	void create(List<TransExecScale> execScales);

	/**
	 * Writes each row's fields, contentIndex included, onto the stored row of the same
	 * transExec and scale; inserts the row when there is none.
	 */
	void updateByContentScaleAndExec(List<TransExecScale> execScales);
}
