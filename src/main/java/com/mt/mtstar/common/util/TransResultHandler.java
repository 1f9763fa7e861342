package com.mt.mtstar.common.util;

import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;

import java.util.Date;

/**
 * Ends the transmission of a single scale detail. Neither method touches the log or any id list.
 */
public final class TransResultHandler {

	private TransResultHandler() {
	}

	/**
	 * Marks the detail FAILED with the given detail; eDatetime is now and bDatetime is set to it
	 * when still empty.
	 */
	public static void fail(TaskTransLogDetail logDetail, Integer resultDetail) {
		end(logDetail, TaskResultEnum.FAILED.value(), resultDetail);
	}

	/**
	 * Marks the detail SUCCESSFUL with the given detail, dated as in fail.
	 */
	public static void succeed(TaskTransLogDetail logDetail, Integer resultDetail) {
		end(logDetail, TaskResultEnum.SUCCESSFUL.value(), resultDetail);
	}

	private static void end(TaskTransLogDetail logDetail, Integer result, Integer resultDetail) {
		Date now = new Date();
		logDetail.setResult(result);
		logDetail.setResultDetail(resultDetail);
		logDetail.seteDatetime(now);
		if (logDetail.getbDatetime() == null) {
			logDetail.setbDatetime(now);
		}
	}
}
