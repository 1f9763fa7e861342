/*
 * Calls the static TransResultHandler.fail and storeSucceed directly, without database or job.
 * details() builds two details in insertion order: "a" already failed as offline and "b" without a
 * result. Each test checks that only "b" is written and that "a" keeps its earlier result and
 * detail.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.task.group.scaletrans.bean.StoreSendResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Ending a transmission settles only the scale details without a result yet, and lists each
 * settled scale once.
 */
public class TransResultHandlerTest {
	private static final Integer OFFLINE = TaskResultDetailEnum.SCALE_OFFLINE_ERROR.value();
	private static final Integer TIMEOUT = TaskResultDetailEnum.POLLING_TIMEOUT_ERROR.value();

	/** Details of scales "a" (already failed offline) and "b" (unresolved). */
	private static Map<String, TaskTransLogDetail> details() {
		// LinkedHashMap keeps "a" before "b" in iteration order.
		Map<String, TaskTransLogDetail> map = new LinkedHashMap<String, TaskTransLogDetail>();
		for (String id : Arrays.asList("a", "b")) {
			Scale scale = new Scale();
			scale.setId(id);
			TaskTransLogDetail detail = new TaskTransLogDetail();
			detail.setScale(scale);
			map.put(id, detail);
		}
		map.get("a").setResult(TaskResultEnum.FAILED.value());
		map.get("a").setResultDetail(OFFLINE);
		return map;
	}

	@Test
	public void failEndsTheLogAndOnlyTheUnresolvedDetails() {
		TaskTransLog log = new TaskTransLog();
		Map<String, TaskTransLogDetail> map = details();
		List<String> failed = new ArrayList<String>(Arrays.asList("a", "b"));

		// The list already holds both ids, so the check at the end shows fail adds neither of them
		// again.
		TransResultHandler.fail(log, map, failed, TIMEOUT);

		assertEquals(TaskResultEnum.FAILED.value(), log.getResult());
		assertEquals(TIMEOUT, log.getResultDetail());
		// The log gets an end time; the already-failed detail "a" does not.
		assertNotNull(log.geteDatetime());
		assertEquals(OFFLINE, map.get("a").getResultDetail());
		assertNull(map.get("a").geteDatetime());
		assertEquals(TIMEOUT, map.get("b").getResultDetail());
		// Only the unresolved detail takes the timeout and gets a begin time.
		assertNotNull(map.get("b").getbDatetime());
		assertEquals(Arrays.asList("a", "b"), failed);
	}

	@Test
	public void storeSucceedListsOnlyTheUnresolvedScales() {
		StoreSendResult result = new StoreSendResult("S1");
		Map<String, TaskTransLogDetail> map = details();

		// "a" already failed, so only "b" may be marked successful and listed.
		TransResultHandler.storeSucceed(result, map, TaskResultDetailEnum.NO_DATA.value());

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), result.getResult());
		assertEquals(TaskResultEnum.FAILED.value(), map.get("a").getResult());
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), map.get("b").getResult());
		assertEquals(1, result.getSuccessfulScaleList().size());
		assertEquals("b", result.getSuccessfulScaleList().get(0).getId());
	}
}
