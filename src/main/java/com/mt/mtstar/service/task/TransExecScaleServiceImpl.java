/*
 * Spring service bean for TransExecScale rows, the per-scale results of one transmission
 * execution. It adds a list insert and an upsert to AbstractService. The upsert uses
 * updateAttributes with a fixed key and field list.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TransExecScale;
import com.mt.mtstar.service.AbstractService;

import java.util.Arrays;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TransExecScaleService.
 */
@org.springframework.stereotype.Service("transExecScaleService")
@Transactional
public class TransExecScaleServiceImpl extends AbstractService<TransExecScale> implements TransExecScaleService {

	/**
	 * A stored row matches when both of these fields equal the given row's.
	 */
	private static final List<String> KEYS = Arrays.asList("transExec", "scale");

	/**
	 * Fields copied onto a matching row; any field not listed here is left as stored.
	 */
	private static final List<String> FIELDS = Arrays.asList("contentIndex", "totalCount", "okCount", "ngCount",
			"bDatetime", "eDatetime", "result", "resultDetail");

	public TransExecScaleServiceImpl() {
		super(TransExecScale.class);
	}

	@Override
	public void create(List<TransExecScale> execScales) {
		for (TransExecScale execScale : execScales) {
			create(execScale);
		}
	}

	@Override
	public void updateByContentScaleAndExec(List<TransExecScale> execScales) {
		for (TransExecScale execScale : execScales) {
			// A return of 0 means no stored row had this transExec and scale, so the row is
			// inserted instead. For example, a first result for scale S in execution E matches
			// nothing and is created, while a second result for S and E overwrites the first.
			if (updateAttributes(execScale, KEYS, FIELDS) == 0) {
				create(execScale);
			}
		}
	}
}
