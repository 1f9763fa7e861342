package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.Scale;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of transmitting one content item: the next item to transmit (null to stop) and the
 * scales that succeeded. The list starts empty, so it can be added to even when never set.
 */
public class TransmissionResult {
	private ContentInfoDto nextContent;
	private List<Scale> successfulScaleList = new ArrayList<Scale>();

	public ContentInfoDto getNextContent() {
		return nextContent;
	}

	public void setNextContent(ContentInfoDto nextContent) {
		this.nextContent = nextContent;
	}

	public List<Scale> getSuccessfulScaleList() {
		return successfulScaleList;
	}

	public void setSuccessfulScaleList(List<Scale> successfulScaleList) {
		this.successfulScaleList = successfulScaleList;
	}
}
