/*
 * Defines how a transfer steps through its contents: first() picks the starting item, and next()
 * chooses the following one from the previous item's result.
 */
package com.mt.mtstar.task.group.scaletrans;

import com.mt.mtstar.domain.business.ContentInfoDto;

/**
 * 要传输的内容的迭代器
 *
 */
public interface ContentIterator {
	ContentInfoDto first();
	ContentInfoDto next(Integer result, boolean isEmptyTargetScales, Integer isScaleData);
}
