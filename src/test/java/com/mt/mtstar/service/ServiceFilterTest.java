/*
 * Exercises the filter rules of ScaleService and TaskService against the database of the Spring
 * context that JobTestSupport starts. Helpers save scales with chosen departments, numbers and
 * subtypes, and reduce results to id lists, so the asserts compare only ids and, where it matters,
 * their order. Each test builds CommonFilter or ScaleFilter conditions, runs them through list or
 * exist, and checks membership, order and duplicates. The list tests pin results to their own
 * rows, by id or by a transaction exec, because scales saved by other tests share the same
 * database.
 */
package com.mt.mtstar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.domain.business.FilterFieldInfoDto;
import com.mt.mtstar.domain.business.OrderByDto;
import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TransExec;
import com.mt.mtstar.domain.entity.TransExecScale;
import com.mt.mtstar.domain.filter.CommonFilter;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.service.device.ScaleService;
import com.mt.mtstar.service.task.TaskService;
import com.mt.mtstar.task.JobTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.Test;

/**
 * The filter rules of the services the jobs select their scales and data with.
 */
public class ServiceFilterTest extends JobTestSupport {

	@Resource
	private ScaleService scaleService;
	@Resource
	private TaskService taskService;

	/**
	 * The base scale(...) has already saved the scale, so the fields set here need this second
	 * save, which merges them into the stored row; the departments come from dept(...), which
	 * saves each one beforehand.
	 */
	private Scale scale(String type, int scaleNo, String subType, Dept... depts) throws Exception {
		Scale s = scale(type);
		s.setScaleNo(scaleNo);
		s.setSubType(subType);
		s.getDepts().addAll(Arrays.asList(depts));
		save(s);
		return s;
	}

	/**
	 * Keeps the order the service returned, so an assert on this list also checks ordering.
	 */
	private static List<String> ids(List<Scale> scales) {
		List<String> ids = new ArrayList<String>();
		for (Scale s : scales) {
			ids.add(s.getId());
		}
		return ids;
	}

	/**
	 * Drops the order, for asserts where the filter sets no ordering.
	 */
	private static Set<String> idSet(Scale... scales) {
		return new HashSet<String>(ids(Arrays.asList(scales)));
	}

	@Test
	public void listResolvesPathsWithinExactNullAndOrder() throws Exception {
		Dept d1 = dept(1);
		Dept d2 = dept(2);
		// a is number 3 with both departments and subtype X, b is number 1 with d1 only, and c is
		// number 2 with no department and a null subtype.
		Scale a = scale("A1.Standard", 3, "X", d1, d2);
		Scale b = scale("B2.Standard", 1, null, d1);
		Scale c = scale("B2.Standard", 2, null);
		List<String> all = ids(Arrays.asList(a, b, c));

		CommonFilter byDept = new CommonFilter();
		byDept.addWithin("id", all);
		// c has no department and drops out; with the flag false, ordering by scaleNo gives b (1)
		// before a (3), so false sorts ascending.
		byDept.addWithin("depts.id", Arrays.asList(d1.getId(), d2.getId()));
		// a holds both departments but is listed once
		assertEquals(Arrays.asList(b.getId(), a.getId()),
				ids(scaleService.list(byDept, Collections.singletonList(new OrderByDto("scaleNo", false)))));

		CommonFilter nullSubType = new CommonFilter();
		nullSubType.addWithin("id", all);
		// An exact condition on null matches rows whose subType is null, b and c but not a; with
		// the flag true, c (2) comes before b (1), so true sorts descending.
		nullSubType.addExact("subType", null);
		assertEquals(Arrays.asList(c.getId(), b.getId()),
				ids(scaleService.list(nullSubType, Collections.singletonList(new OrderByDto("scaleNo", true)))));

		CommonFilter byType = new CommonFilter();
		byType.addWithin("id", all);
		// The condition follows the path into the scale type, and only a has type A1.Standard; a
		// null order list is accepted.
		byType.addExact("scaleType.id", "A1.Standard");
		assertEquals(Collections.singletonList(a.getId()), ids(scaleService.list(byType, null)));

		CommonFilter none = new CommonFilter();
		// An empty within list matches nothing rather than dropping the condition, so list returns
		// nothing and exist is false.
		none.addWithin("id", new String[0]);
		assertTrue(scaleService.list(none, null).isEmpty());
		assertFalse(scaleService.exist(none));
	}

	/**
	 * Records one scale's outcome for one content index of an exec; a null result leaves the row
	 * with no outcome.
	 */
	private void execScale(TransExec exec, Scale scale, int index, Integer result) {
		TransExecScale row = new TransExecScale();
		row.setId(UUID.randomUUID().toString());
		row.setTransExec(exec);
		row.setScale(scale);
		row.setContentIndex(index);
		row.setResult(result);
		save(row);
	}

	/**
	 * A bare saved exec that the result rows point to.
	 */
	private TransExec transExec() {
		TransExec exec = new TransExec();
		exec.setId(UUID.randomUUID().toString());
		save(exec);
		return exec;
	}

	@Test
	public void retryFilterSelectsScalesNotSucceededForExecAndIndex() throws Exception {
		Scale ok = scale("B2.Standard");
		Scale failed = scale("B2.Standard");
		Scale open = scale("B2.Standard");
		Scale laterFailed = scale("B2.Standard");
		TransExec exec = transExec();
		TransExec other = transExec();
		// At index 0 ok succeeded, failed failed and open has no result; laterFailed succeeded at
		// 0 but only partly succeeded at 1, and the FAILED row of ok under the other exec must not
		// count for exec.
		execScale(exec, ok, 0, TaskResultEnum.SUCCESSFUL.value());
		execScale(exec, failed, 0, TaskResultEnum.FAILED.value());
		execScale(exec, open, 0, null);
		execScale(exec, laterFailed, 0, TaskResultEnum.SUCCESSFUL.value());
		execScale(exec, laterFailed, 1, TaskResultEnum.PARTIAL_SUCCESSFUL.value());
		execScale(other, ok, 0, TaskResultEnum.FAILED.value());

		ScaleFilter first = ScaleFilter.buildEnabledFromDefaultFolder();
		first.setFailedTransExecId(exec.getId());
		first.setContentIndex(0);
		// For exec and index 0 every scale whose row is not SUCCESSFUL is chosen, a null result
		// included: failed and open, but not ok or laterFailed.
		assertEquals(idSet(failed, open), new HashSet<String>(ids(scaleService.list(first, null))));

		ScaleFilter second = ScaleFilter.buildEnabledFromDefaultFolder();
		second.setFailedTransExecId(exec.getId());
		second.setContentIndex(1);
		// At index 1 only laterFailed has a row, and PARTIAL_SUCCESSFUL counts as not succeeded;
		// scales with no row at that index are not chosen.
		assertEquals(idSet(laterFailed), new HashSet<String>(ids(scaleService.list(second, null))));
	}

	@Test
	public void archOneOnlyKeepsOnlineIdentifiedArchOneScales() throws Exception {
		Scale match = scale("A1.Standard");
		Scale other = scale("B2.Standard");
		Scale offline = scale("A1.Standard");
		offline.setOnlineStatus(ScaleOnlineStatusEnum.OFFLINE.value());
		Scale unidentified = scale("A1.Standard");
		unidentified.setIsIdentified(OnOffEnum.OFF.value());
		// offline and unidentified were changed after scale(...) saved them, so they are merged
		// again.
		save(offline, unidentified);

		ScaleFilter filter = ScaleFilter.buildOnlineAuthedAoFromDefaultFolder();
		filter.addWithin("id", ids(Arrays.asList(match, other, offline, unidentified)));
		// Of the four, only match is A1.Standard, online and identified at once; the id condition
		// keeps scales from other tests out.
		assertEquals(Collections.singletonList(match.getId()), ids(scaleService.list(filter, null)));
	}

	/** The conditions AbstractGenericTransmitter.isTaskUpToDate checks before calling the middleware. */
	private boolean upToDate(String taskId, Date version) {
		CommonFilter filter = new CommonFilter();
		// Both fields go into one filter, so exist is true only for a task with this id and this
		// exact mDatetime.
		filter.getFilterFieldList().add(FilterFieldInfoDto.buildValueField("id", 4, taskId, 0));
		filter.getFilterFieldList().add(FilterFieldInfoDto.buildValueField("mDatetime", 5, version, 0));
		return taskService.exist(filter);
	}

	@Test
	public void taskExistsOnlyWithItsIdAndVersion() {
		Task task = new Task();
		task.setId(UUID.randomUUID().toString());
		// The 123 ms part makes the check depend on millisecond precision, since a version 1 ms
		// later must not match.
		Date version = new Date(1700000000123L);
		task.setmDatetime(version);
		save(task);

		assertTrue(upToDate(task.getId(), version));
		// The value read back through the service must also match, so the stored time keeps its
		// milliseconds.
		assertTrue(upToDate(task.getId(), taskService.find(task.getId()).getmDatetime()));
		assertFalse(upToDate(task.getId(), new Date(version.getTime() + 1)));
		assertFalse(upToDate(UUID.randomUUID().toString(), version));

		// Once the task is saved with a later mDatetime, the old version no longer matches.
		task.setmDatetime(new Date(version.getTime() + 1000));
		save(task);
		assertFalse(upToDate(task.getId(), version));
	}
}
