/*
 * Runs a send transmission that has retry enabled in non-scheduled mode on one reachable scale and
 * one offline scale. It checks that a second trans log holds a retry covering only the failed
 * scale, that this scale is disabled, and that the reachable one got both categories. It then
 * shows that with the retry count limit unset the transmission produces a single log. retried
 * builds the shared transmission settings, and isTransmit reads a scale's current flag.
 */
package com.mt.mtstar.task.scheduler;

import static org.junit.Assert.assertEquals;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.task.JobTestSupport;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

/**
 * Retrying a failed transmission on the failed scales only, then disabling them.
 */
public class RetryJobTest extends JobTestSupport {

	private TaskTransmission retried(int folder, Scale... scales) {
		TaskTransmission trans = transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, scales);
		trans.setCanRetry(OnOffEnum.ON.value());
		// A retry count limit of 1 allows exactly one retry, which matches the retry count of 1
		// asserted on the second log.
		trans.setRetryCountLimit(1);
		trans.setRetryInterval(1);
		trans.setRetryDurationLimit(30);
		// With this ON, a scale that still fails after the retries gets its transmit flag switched
		// OFF, as asserted at 420.
		trans.setIsDisableFailed(OnOffEnum.ON.value());
		return trans;
	}

	private Short isTransmit(Scale scale) {
		// The scale is fetched afresh with a query so the flag reflects what the run wrote.
		return query(Scale.class, "select s from Scale s where s.id = ?1", scale.getId()).get(0).getIsTransmit();
	}

	@Test
	public void retriesTheFailedScaleAndDisablesIt() throws Exception {
		// The folder falls in 5000..5999, which is kept apart from ScheduledJobTest's 6000..6999
		// range.
		int folder = 5000 + (int) (Math.random() * 1000);
		saveCategories(folder, 2);
		Scale online = scale("B2.Standard");
		Scale offline = scale("B2.Standard");
		// Offline on a closed port, so the status check keeps it offline.
		try (ServerSocket closed = new ServerSocket(0)) {
			// The socket closes when the try block ends, leaving a port with no listener.
			offline.setScalePort(closed.getLocalPort());
		}
		offline.setOnlineStatus(ScaleOnlineStatusEnum.OFFLINE.value());
		save(offline);

		TaskExec exec = run(OnOffEnum.OFF.value(), retried(folder, online, offline));

		// The whole execution counts as FAILED because the offline scale fails, even though the
		// online scale received its data.
		assertEquals(TaskResultEnum.FAILED.value(), exec.getResult());
		List<TaskTransLog> logs = logs(exec);
		assertEquals(2, logs.size());
		assertEquals(Integer.valueOf(1), logs.get(1).getRetryCount());
		List<TaskTransLogDetail> retried = query(TaskTransLogDetail.class,
				"select d from TaskTransLogDetail d where d.taskTransLog.id = ?1", logs.get(1).getId());
		// Only the offline scale appears in the retry's details; the scale that succeeded is not
		// sent to again.
		assertEquals(1, retried.size());
		assertEquals(offline.getId(), retried.get(0).getScale().getId());
		assertEquals(Integer.valueOf(TaskResultDetailEnum.SCALE_OFFLINE_ERROR.value()), retried.get(0).getResultDetail());
		assertEquals(OnOffEnum.OFF.value(), isTransmit(offline));
		assertEquals(OnOffEnum.ON.value(), isTransmit(online));
		assertEquals(2, stored(online, "Category").getCategory().size());

		// Retry settings left out: the failure is only logged, the transmission runs once.
		TaskTransmission unset = retried(folder, offline);
		unset.setRetryCountLimit(null);
		assertEquals(1, logs(run(OnOffEnum.OFF.value(), unset)).size());
	}
}
