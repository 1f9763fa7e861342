/*
 * Runs tasks through the full job pipeline against one scale. The first task sends six categories
 * of a fresh folder, then deletes by range, by natural id, with an empty range and with a range
 * whose bound is no number. It checks which records the scale store keeps and what each
 * transmission log records, and a second task deletes whatever is left. The logs come back ordered
 * by begin time, and the asserts take their positions to follow the transmission order run(...)
 * assigns.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.task.JobTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Deleting data from scales.
 */
public class DeleteJobTest extends JobTestSupport {

	private TaskTransmission delete(int selectType, String contentData, int folder, Scale scale) {
		// Starts from a send-all CATEGORY transmission of the folder, then replaces the select
		// type and puts the selection into contentData.
		TaskTransmission trans = transmission(TransTypeEnum.DELETE.value(), "CATEGORY", folder, scale);
		trans.setDataSelectType(selectType);
		trans.setContentData(contentData);
		return trans;
	}

	/**
	 * Category IDs in the order the scale's stored Category document holds them; an absent file
	 * yields an empty list.
	 */
	private List<Integer> storedIds(Scale scale) throws Exception {
		List<Integer> ids = new ArrayList<>();
		for (com.mt.mtstar.domain.scaleproxy.Category c : stored(scale, "Category").getCategory()) {
			ids.add(c.getID());
		}
		return ids;
	}

	private TaskTransLogDetail detail(TaskTransLog log) {
		// Takes the first detail row of the log.
		return query(TaskTransLogDetail.class, "select d from TaskTransLogDetail d where d.taskTransLog.id = ?1", log.getId()).get(0);
	}

	@Test
	public void deletesByRangeByNaturalIdAndAll() throws Exception {
		// A folder from 2000 to 2999 keeps this run's categories apart from those other runs
		// saved.
		int folder = 2000 + (int) (Math.random() * 1000);
		saveCategories(folder, 6);
		Scale scale = scale("B2.Standard");

		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, scale),
				delete(DataSelectTypeEnum.BY_RANGE.value(), "2-3", folder, scale),
				delete(DataSelectTypeEnum.BY_NATURAL_ID.value(), "S1,5;", folder, scale),
				delete(DataSelectTypeEnum.BY_RANGE.value(), "", folder, scale),
				delete(DataSelectTypeEnum.BY_RANGE.value(), "x-4", folder, scale));

		// The range 2-3 takes out 2 and 3 and the natural id entry takes out 5, leaving 1, 4 and
		// 6.
		assertEquals(Arrays.asList(1, 4, 6), storedIds(scale));
		List<TaskTransLog> logs = logs(exec);
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), logs.get(1).getResult());
		// Log 1 is the range delete, which removed two records.
		assertEquals(2, detail(logs.get(1)).getOkCount());
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), logs.get(2).getResult());
		// Log 2 is the natural id delete, which named a single record.
		assertEquals(Integer.valueOf(1), logs.get(2).getDataCount());
		assertEquals(1, detail(logs.get(2)).getTotalCount());
		// an empty range, or one with a bound that is no number, names no records: nothing is
		// sent and the scale keeps its data
		for (TaskTransLog log : logs.subList(3, 5)) {
			assertEquals(TaskResultEnum.FAILED.value(), log.getResult());
			assertEquals(Integer.valueOf(TaskResultDetailEnum.FILE_OUTPUT_ERROR.value()), detail(log).getResultDetail());
		}
		// The two failed transmissions make the whole run fail.
		assertEquals(TaskResultEnum.FAILED.value(), exec.getResult());

		exec = run(OnOffEnum.OFF.value(), delete(DataSelectTypeEnum.ALL.value(), null, folder, scale));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		assertEquals(0, storedIds(scale).size());
		// The three categories still on the scale are the ones deleted.
		assertEquals(3, detail(logs(exec).get(0)).getOkCount());
	}
}
