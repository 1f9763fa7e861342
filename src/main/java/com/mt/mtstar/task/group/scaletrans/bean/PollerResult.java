package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.entity.Scale;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales that one poll found finished successfully or failed. Both lists start empty.
 */
public class PollerResult {
	private final List<Scale> successfulScaleList = new ArrayList<Scale>();
	private final List<String> failedScaleIdList = new ArrayList<String>();

	public List<Scale> getSuccessfulScaleList() {
		return successfulScaleList;
	}

	public List<String> getFailedScaleIdList() {
		return failedScaleIdList;
	}
}
