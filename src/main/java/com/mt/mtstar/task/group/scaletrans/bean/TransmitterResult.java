package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.entity.Scale;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales a transmitter already finished before polling: those that succeeded and the ids of
 * those that failed. Both lists start empty and are filled in place.
 */
public class TransmitterResult {
	private final List<Scale> successfulScaleList = new ArrayList<Scale>();
	private final List<String> failedScaleIdList = new ArrayList<String>();

	public List<Scale> getSuccessfulScaleList() {
		return successfulScaleList;
	}

	public List<String> getFailedScaleIdList() {
		return failedScaleIdList;
	}
}
