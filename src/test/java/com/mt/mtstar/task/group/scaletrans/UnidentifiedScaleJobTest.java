/*
 * Tests that a send to an unidentified scale is decided by two int fields of the injected
 * StrategyGenerator bean, endErrorProbability and endOkProbability. They are read and written by
 * reflection. The test saves both values, sets them to 100 and 0 in turn so each case has a fixed
 * outcome, and restores them in finally. Each case uses a fresh unidentified scale and checks the
 * run result, the scale's detail and what the scale stored.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.task.JobTestSupport;
import com.mt.mtstar.task.group.scaletrans.transmitter.strategy.StrategyGenerator;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.annotation.Resource;

import org.junit.Test;

/**
 * A send to a scale that is not identified follows StrategyGenerator (settings
 * transmitter.writer.A1/A2, set here on the bean).
 */
public class UnidentifiedScaleJobTest extends JobTestSupport {

	/**
	 * The bean in the running context is changed in place, so other tests would see the values if
	 * they were not restored.
	 */
	@Resource
	private StrategyGenerator strategyGenerator;

	private void probabilities(int endError, int endOk) throws Exception {
		set("endErrorProbability", endError);
		set("endOkProbability", endOk);
	}

	private void set(String name, int value) throws Exception {
		// getDeclaredField throws if the field is renamed, and setInt needs an int field.
		Field field = StrategyGenerator.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(strategyGenerator, value);
	}

	private int get(String name) throws Exception {
		Field field = StrategyGenerator.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(strategyGenerator);
	}

	/** Sends the folder's categories to the scale; checks the run's result and returns the scale's log detail. */
	private TaskTransLogDetail send(int folder, Scale scale, Integer result) throws Exception {
		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, scale));
		TaskTransLog log = logs(exec).get(0);
		assertEquals(result, exec.getResult());
		assertEquals(result, log.getResult());
		// get(0) takes the detail of the run's single scale.
		return query(TaskTransLogDetail.class, "select d from TaskTransLogDetail d where d.taskTransLog.id = ?1", log.getId()).get(0);
	}

	private Scale unidentified() throws Exception {
		Scale scale = scale("B2.Standard");
		// Saved so the job reads the scale as unidentified.
		scale.setIsIdentified(OnOffEnum.OFF.value());
		save(scale);
		return scale;
	}

	@Test
	public void unidentifiedScaleFollowsTheStrategy() throws Exception {
		int folder = 2000 + (int) (Math.random() * 1000);
		// Two categories, which is what a real send stores at the end.
		saveCategories(folder, 2);
		int endError = get("endErrorProbability");
		int endOk = get("endOkProbability");
		// While 2305 and 3001 answer, the scheduled legacy authentication leaves these scales unidentified.
		try (ServerSocket port2305 = listen(2305); ServerSocket port3001 = listen(3001)) {
			// An end with error fails the scale as not transmittable and stores nothing.
			probabilities(100, 0);
			Scale ended = unidentified();
			TaskTransLogDetail detail = send(folder, ended, TaskResultEnum.FAILED.value());
			assertEquals(TaskResultEnum.FAILED.value(), detail.getResult());
			assertEquals(Integer.valueOf(TaskResultDetailEnum.SCALE_NOT_TRANSMITABLE_ERROR.value()), detail.getResultDetail());
			assertEquals(0, stored(ended, "Category").getCategory().size());

			// An end with ok reports success and full progress, yet nothing is stored.
			probabilities(0, 100);
			Scale skipped = unidentified();
			detail = send(folder, skipped, TaskResultEnum.SUCCESSFUL.value());
			assertEquals(TaskResultEnum.SUCCESSFUL.value(), detail.getResult());
			assertEquals(100, detail.getProgress());
			assertEquals(0, stored(skipped, "Category").getCategory().size());

			// With both at 0 the categories are actually sent.
			probabilities(0, 0);
			Scale sent = unidentified();
			detail = send(folder, sent, TaskResultEnum.SUCCESSFUL.value());
			assertEquals(TaskResultEnum.SUCCESSFUL.value(), detail.getResult());
			assertEquals(2, stored(sent, "Category").getCategory().size());
		} finally {
			// Runs even when an assertion fails, so the bean gets back its original values.
			probabilities(endError, endOk);
		}
	}
}
