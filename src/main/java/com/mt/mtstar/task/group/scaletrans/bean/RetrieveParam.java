package com.mt.mtstar.task.group.scaletrans.bean;

import com.mt.mtstar.domain.business.ContentInfoDto;

/**
 * Settings of a retrieve that the poller needs to store the retrieved data.
 */
public class RetrieveParam {
	private ContentInfoDto currentContent;
	/**
	 * The transmission's isClear flag; may be null.
	 */
	private Short isClear;

	public ContentInfoDto getCurrentContent() {
		return currentContent;
	}

	public void setCurrentContent(ContentInfoDto currentContent) {
		this.currentContent = currentContent;
	}

	public Short getIsClear() {
		return isClear;
	}

	public void setIsClear(Short isClear) {
		this.isClear = isClear;
	}
}
