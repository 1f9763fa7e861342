package com.mt.mtstar.task.group.scaletrans;

import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.task.group.scaletrans.bean.StoreSendResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Ends a transmission, or the part of it for one store, with one result for every scale detail
 * not resolved yet (result still null). Details that already have a result are left as they are.
 */
public final class TransResultHandler {

	private TransResultHandler() {
	}

	/**
	 * Fails the log and every unresolved detail with the given detail, and adds their scale ids to
	 * failedScaleIdList (once each).
	 */
	public static void fail(TaskTransLog log, Map<String, TaskTransLogDetail> logDetailMap,
			List<String> failedScaleIdList, Integer resultDetail) {
		Date now = new Date();
		endLog(log, TaskResultEnum.FAILED.value(), resultDetail, now);
		failDetails(logDetailMap, failedScaleIdList, resultDetail, now);
	}

	/**
	 * Marks the log and every unresolved detail successful with the given detail, and adds their
	 * scales to successfulScaleList (once each).
	 */
	public static void succeed(TaskTransLog log, Map<String, TaskTransLogDetail> logDetailMap,
			List<Scale> successfulScaleList, Integer resultDetail) {
		Date now = new Date();
		endLog(log, TaskResultEnum.SUCCESSFUL.value(), resultDetail, now);
		succeedDetails(logDetailMap, successfulScaleList, resultDetail, now);
	}

	/**
	 * Fails one store's result and its unresolved details; their ids go to the result's failed
	 * list.
	 */
	public static void storeFail(StoreSendResult result, Map<String, TaskTransLogDetail> storeLogDetailMap,
			Integer resultDetail) {
		result.setResult(TaskResultEnum.FAILED.value());
		result.setResultDetail(resultDetail);
		failDetails(storeLogDetailMap, result.getFailedScaleIdList(), resultDetail, new Date());
	}

	/**
	 * Marks one store's result and its unresolved details successful; their scales go to the
	 * result's successful list.
	 */
	public static void storeSucceed(StoreSendResult result, Map<String, TaskTransLogDetail> storeLogDetailMap,
			Integer resultDetail) {
		result.setResult(TaskResultEnum.SUCCESSFUL.value());
		result.setResultDetail(resultDetail);
		succeedDetails(storeLogDetailMap, result.getSuccessfulScaleList(), resultDetail, new Date());
	}

	private static void endLog(TaskTransLog log, Integer result, Integer resultDetail, Date now) {
		log.setResult(result);
		log.setResultDetail(resultDetail);
		log.seteDatetime(now);
	}

	private static void failDetails(Map<String, TaskTransLogDetail> logDetailMap, List<String> failedScaleIdList,
			Integer resultDetail, Date now) {
		if (logDetailMap == null) {
			return;
		}
		for (TaskTransLogDetail logDetail : logDetailMap.values()) {
			if (logDetail.getResult() != null) {
				continue;
			}
			endDetail(logDetail, TaskResultEnum.FAILED.value(), resultDetail, now);
			String scaleId = logDetail.getScale().getId();
			if (!failedScaleIdList.contains(scaleId)) {
				failedScaleIdList.add(scaleId);
			}
		}
	}

	private static void succeedDetails(Map<String, TaskTransLogDetail> logDetailMap, List<Scale> successfulScaleList,
			Integer resultDetail, Date now) {
		if (logDetailMap == null) {
			return;
		}
		for (TaskTransLogDetail logDetail : logDetailMap.values()) {
			if (logDetail.getResult() != null) {
				continue;
			}
			endDetail(logDetail, TaskResultEnum.SUCCESSFUL.value(), resultDetail, now);
			if (!successfulScaleList.contains(logDetail.getScale())) {
				successfulScaleList.add(logDetail.getScale());
			}
		}
	}

	private static void endDetail(TaskTransLogDetail logDetail, Integer result, Integer resultDetail, Date now) {
		logDetail.setResult(result);
		logDetail.setResultDetail(resultDetail);
		logDetail.seteDatetime(now);
		if (logDetail.getbDatetime() == null) {
			logDetail.setbDatetime(now);
		}
	}
}
