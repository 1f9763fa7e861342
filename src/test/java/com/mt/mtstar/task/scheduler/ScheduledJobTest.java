/*
 * Runs send transmissions in scheduled mode and reads back both the TaskExecUpdated status
 * messages and the group task log rows of each execution. The first run sends two categories to
 * one scale and checks the operator label, the progress messages and the start and end rows.
 * Further runs cover a scale id that matches no scale and a creator that has no user account.
 * groupLog fetches the rows with the start row first.
 */
package com.mt.mtstar.task.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mt.mtstar.common.constant.GroupTaskLogSubTaskTypeEnum;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.GroupTaskLogDetail;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.task.JobTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * A scheduled-mode run reports progress as TaskExecUpdated messages and writes the group
 * task log.
 */
public class ScheduledJobTest extends JobTestSupport {

	/** Start and end entries of the run's group log, start first. */
	private List<GroupTaskLogDetail> groupLog(TaskExec exec) {
		// The rows are sorted descending on the start flag; the test asserts that row 0 has it ON,
		// so the start row comes before the end row.
		return query(GroupTaskLogDetail.class, "select d from GroupTaskLogDetail d where d.groupTaskLog.id = ?1"
				+ " order by d.isSubtaskStart desc", exec.getId());
	}

	@Test
	public void reportsProgressAndWritesTheGroupLog() throws Exception {
		// Each run picks a folder in 6000..6999, separate from the range RetryJobTest uses.
		int folder = 6000 + (int) (Math.random() * 1000);
		saveCategories(folder, 2);
		Scale scale = scale("B2.Standard");

		// OnOffEnum.ON as the first argument selects scheduled mode, which shows in the
		// "Scheduled(...)" operator label.
		TaskExec exec = run(OnOffEnum.ON.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, scale));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		TaskTransLog log = logs(exec).get(0);
		// The operator is the creator's name wrapped in "Scheduled(...)".
		assertEquals("Scheduled(admin)", log.getOperator());
		List<JsonNode> progress = new ArrayList<JsonNode>();
		// Messages are drained until status returns null, and only those carrying this execution's
		// id are kept, because other executions may queue messages too.
		for (String msg = status("TaskExecUpdated"); msg != null; msg = status("TaskExecUpdated")) {
			JsonNode bean = new ObjectMapper().readTree(msg);
			if (exec.getId().equals(bean.path("taskExecId").asText())) {
				progress.add(bean);
			}
		}
		assertEquals("CATEGORY", progress.get(0).path("subTaskDetail").asText());
		assertEquals(TransTypeEnum.SEND.value().intValue(), progress.get(0).path("transType").asInt());
		// The last message kept must report 100 percent, whatever intermediate values came before
		// it.
		assertEquals(100, progress.get(progress.size() - 1).path("progress").asInt());

		List<GroupTaskLogDetail> rows = groupLog(exec);
		assertEquals(2, rows.size());
		assertEquals(OnOffEnum.ON.value(), rows.get(0).getIsSubtaskStart());
		// The start row is stamped with the begin time of the trans log.
		assertEquals(log.getbDatetime(), rows.get(0).getLogDatetime());
		// Only the end row links to the trans log; the start row has none.
		assertNull(rows.get(0).getTaskTransLog());
		assertEquals(log.getId(), rows.get(1).getTaskTransLog().getId());
		assertEquals(GroupTaskLogSubTaskTypeEnum.SEND_SCALE.value(), rows.get(1).getSubtaskType());
		// The remark counts scales that succeeded and failed: one success and no failure here.
		assertEquals("Scale(Success:1, Failed:0)", rows.get(1).getRemark());
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), rows.get(1).getResult());

		// A scale id that names no scale: nothing is sent, the group log still ends the sub-task.
		TaskTransmission unknown = transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder);
		// The transmission was built without scales, so this random UUID is its only scale id and
		// matches no stored scale.
		unknown.setScales(UUID.randomUUID().toString());
		// get(1) is the end row, which is written even though nothing was sent.
		GroupTaskLogDetail end = groupLog(run(OnOffEnum.ON.value(), unknown)).get(1);
		assertEquals(Integer.valueOf(TaskResultDetailEnum.NO_SCALE.value()), end.getResultDetail());
		assertEquals("Scale(Success:0, Failed:0)", end.getRemark());

		// A creator without a user account is named as the task has it.
		creator = "gone";
		exec = run(OnOffEnum.ON.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, scale));
		assertEquals("Scheduled(gone)", logs(exec).get(0).getOperator());
		// The result stays SUCCESSFUL, so a creator without an account changes only the label and
		// does not fail the run.
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
	}
}
