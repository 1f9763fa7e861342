/*
 * Walks a content list in order for send tasks. first() starts at element 0, and each next() call
 * uses the previous item's result, an empty-target flag and a transfer type code to decide whether
 * to stop early. When nothing follows, it returns null.
 */
package com.mt.mtstar.task.group.scaletrans;

import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransferTypeEnum;
import com.mt.mtstar.domain.business.ContentInfoDto;

import java.util.List;

/**
 * 普通的内容迭代器，用于发送任务
 */
public class NormalContentIterator implements ContentIterator{

	private List<ContentInfoDto> contentList;

	/**
	 * Position of the last returned element. It starts at -1, so calling next() before first()
	 * still returns element 0 once it pre-increments.
	 */
	private int index = -1;

	/**
	 * 普通的内容迭代器，用于发送任务
	 * @param contentList
	 */
	public NormalContentIterator(List<ContentInfoDto> contentList) {
		this.contentList = contentList;
	}

	@Override
	public ContentInfoDto first() {

		if (contentList.isEmpty()) {
			return null;
		}

		index = 0;
		return contentList.get(index);
	}

	@Override
	public ContentInfoDto next(Integer result, boolean isEmptyTargetScales, Integer isScaleData) {

		// For these four transfer types a failed item does not stop the walk. Only success
		// together with an empty-target flag ends it early.
		if(TransferTypeEnum.SendAll.value().equals(isScaleData)
				||TransferTypeEnum.RetrivevAll.value().equals(isScaleData)
				|| TransferTypeEnum.RetrieveDiffScale.value().equals(isScaleData)
				|| TransferTypeEnum.SendAllDiffScale.value().equals(isScaleData)){

			//1. 存储的时候发送全部不考虑发送失败
			//2. 存储的时候不发送在已经更新的

			if(isEmptyTargetScales&& TaskResultEnum.SUCCESSFUL.value().equals(result)){
				return null;
			}
			index++;
			if (contentList.size() > index) {
				return contentList.get(index);
			}

		}else{
			// For any other transfer type the first failed item ends the walk.
			if (TaskResultEnum.FAILED.value().equals(result)) {
				return null;
			}
			if(isEmptyTargetScales&& TaskResultEnum.SUCCESSFUL.value().equals(result)){
				return null;
			}
			index++;

			if (contentList.size() > index) {
				return contentList.get(index);
			}
		}
		return null;
	}
}
