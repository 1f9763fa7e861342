/*
 * Re-runs a transfer starting from the contents that failed before, then continues along the full
 * list. failedContentList holds failed items whose getIndex() is their position in contentList.
 * The iterator keeps two cursors: one into the failed list and one into the full list.
 */
package com.mt.mtstar.task.group.scaletrans;

import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.domain.business.ContentInfoDto;

import java.util.List;

public class RetryContentIterator implements ContentIterator {

	private List<ContentInfoDto> contentList;

	private List<ContentInfoDto> failedContentList;

	/**
	 * Current position in contentList. It is moved both by sequential steps and by jumps to a
	 * failed item's own index.
	 */
	private int index = -1;

	private int failedIndex = -1;

	public RetryContentIterator(List<ContentInfoDto> contentList,
			List<ContentInfoDto> failedContentList) {
		this.contentList = contentList;
		this.failedContentList = failedContentList;
	}

	@Override
	public ContentInfoDto first() {
		if (failedContentList.isEmpty()) {
			return null;
		}
		failedIndex = 0;
		ContentInfoDto c = failedContentList.get(failedIndex);
		// Starts the sequential cursor at the failed item's own position, so a later successful
		// step continues right after it.
		index = c.getIndex();
		return c;
	}

	@Override
	public ContentInfoDto next(Integer result, boolean isEmptyTargetScales, Integer isScaleData) {
		// After a failure, or a success with an empty-target flag, the iterator jumps to the next
		// failed item ahead of the current position instead of stepping sequentially.
		if (TaskResultEnum.FAILED.value().equals(result) ) {
			failedIndex++;
			while (failedContentList.size() > failedIndex) {
				ContentInfoDto c = failedContentList.get(failedIndex);
				// Failed items at or behind the current position are skipped. For example, with
				// failed indices 2 and 5: start at 2, succeed twice (3, 4), succeed again to 5,
				// then fail. No failed index is greater than 5, so the result is null.
				if (c.getIndex() > index) {
					index = c.getIndex();
					return c;
				}
				failedIndex++;
			}
		}else if(isEmptyTargetScales&& TaskResultEnum.SUCCESSFUL.value().equals(result)){
			failedIndex++;
			while (failedContentList.size() > failedIndex) {
				ContentInfoDto c = failedContentList.get(failedIndex);
				if (c.getIndex() > index) {
					index = c.getIndex();
					return c;
				}
				failedIndex++;
			}
		}else {
			// On success with targets, the iterator steps through contentList one element at a
			// time, revisiting failed items in order along the way.
			index++;
			if (contentList.size() > index) {
				return contentList.get(index);
			}
		}
		return null;
	}
}
