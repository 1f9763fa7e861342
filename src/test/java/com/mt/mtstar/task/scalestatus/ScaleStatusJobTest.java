/*
 * Drives the scheduled status task against scales whose ports either answer or don't. It checks
 * their online status, logon and logoff times, monitor flag, transmit flag and the ScaleOnlineLog
 * rows written for each LogMoment. closedPort supplies a loopback port with no listener, and
 * onlineLogs selects a scale's log rows for one moment. Each test calls the task once before
 * arranging its scales, so the run under test is never the first.
 */
package com.mt.mtstar.task.scalestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.LogMoment;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleOnlineLog;
import com.mt.mtstar.task.JobTestSupport;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

/**
 * The scheduled status check probes the scales and logs their online changes.
 */
public class ScaleStatusJobTest extends JobTestSupport {
	/**
	 * These are the enum's stored short values, which are compared with the entity fields.
	 */
	private static final Short ONLINE = ScaleOnlineStatusEnum.ONLINE.value();
	private static final Short OFFLINE = ScaleOnlineStatusEnum.OFFLINE.value();
	/**
	 * HOUR is 3,600,000 ms, so 25 * HOUR is 90,000,000 ms and HOUR alone is well under the 24-hour
	 * timeout.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Resource
	private ScaleStatusCheckTask scaleStatusCheckTask;

	/** A local port nothing answers on. */
	private static int closedPort() throws Exception {
		// Port 0 lets the system choose a free port on loopback; once try-with-resources closes
		// the socket, nothing listens on that port.
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	/**
	 * The JPQL positional parameters ?1 and ?2 bind the scale id and the LogMoment, and the result
	 * is not ordered.
	 */
	private List<ScaleOnlineLog> onlineLogs(Scale scale, LogMoment moment) {
		return query(ScaleOnlineLog.class, "select l from ScaleOnlineLog l where l.scale.id = ?1 and l.logMoment = ?2",
				scale.getId(), moment);
	}

	@Test
	public void probesScalesAndLogsChanges() throws Exception {
		// the server's first run is behind us, so changes are logged as REGULAR
		scaleStatusCheckTask.run();
		Scale up = scale("B2.Standard");
		// The scale starts OFFLINE and not transmitting; its default port is expected to answer,
		// so the check should switch it to ONLINE and re-enable it.
		up.setOnlineStatus(OFFLINE);
		up.setIsTransmit(OnOffEnum.OFF.value());
		Scale down = scale("B2.Standard");
		// The scale keeps the ONLINE status that scale() gives it by default, which is why its log
		// at 229 shows ONLINE to OFFLINE.
		down.setScalePort(closedPort());
		// no port to probe: offline
		Scale noPort = scale("B2.Standard");
		noPort.setScalePort(null);
		save(up, down, noPort);

		scaleStatusCheckTask.run();

		Scale upNow = reload(up);
		assertEquals(ONLINE, upNow.getOnlineStatus());
		assertNotNull(upNow.getLastLogonTime());
		// system.autoEnableScale is on
		assertEquals(OnOffEnum.ON.value(), upNow.getIsTransmit());
		// get(0) throws if no REGULAR row was written, so this line also asserts that the change
		// was logged.
		ScaleOnlineLog upLog = onlineLogs(up, LogMoment.REGULAR).get(0);
		assertEquals(OFFLINE, upLog.getLastOnlineStatus());
		assertEquals(ONLINE, upLog.getOnlineStatus());

		Scale downNow = reload(down);
		assertEquals(OFFLINE, downNow.getOnlineStatus());
		assertNotNull(downNow.getLastLogoffTime());
		ScaleOnlineLog downLog = onlineLogs(down, LogMoment.REGULAR).get(0);
		assertEquals(ONLINE, downLog.getLastOnlineStatus());
		assertEquals(OFFLINE, downLog.getOnlineStatus());

		assertEquals(OFFLINE, reload(noPort).getOnlineStatus());
	}

	@Test
	public void logsTheEndAndRestartOfMonitoring() throws Exception {
		scaleStatusCheckTask.run();
		// The time is one hour in the past; the LAST_BEFORE_STOP_MONITOR row must carry it
		// unchanged. Comparing getTime() avoids the mismatch that Date.equals has with
		// java.sql.Timestamp.
		Date lastCheck = new Date(System.currentTimeMillis() - HOUR);
		Scale stopped = scale("B2.Standard");
		stopped.setMonitorFlag(OnOffEnum.OFF.value());
		stopped.setCheckDatetime(lastCheck);
		// never checked: monitoring just starts, nothing changed, nothing logged
		Scale fresh = scale("B2.Standard");
		fresh.setMonitorFlag(OnOffEnum.OFF.value());
		save(stopped, fresh);

		scaleStatusCheckTask.run();

		ScaleOnlineLog last = onlineLogs(stopped, LogMoment.LAST_BEFORE_STOP_MONITOR).get(0);
		assertEquals(lastCheck.getTime(), last.getCheckDatetime().getTime());
		assertEquals(ONLINE, last.getOnlineStatus());
		// Resuming monitoring writes a second row at FIRST_AFTER_REMONITOR besides the
		// last-before-stop row.
		assertFalse(onlineLogs(stopped, LogMoment.FIRST_AFTER_REMONITOR).isEmpty());
		assertEquals(OnOffEnum.ON.value(), reload(stopped).getMonitorFlag());
		assertEquals(OnOffEnum.ON.value(), reload(fresh).getMonitorFlag());
		// No moment filter is used here, so the check covers rows of every moment.
		assertTrue(query(ScaleOnlineLog.class, "select l from ScaleOnlineLog l where l.scale.id = ?1", fresh.getId()).isEmpty());
	}

	@Test
	public void disablesScalesOfflineLongerThanTheTimeout() throws Exception {
		scaleStatusCheckTask.run();
		Scale longGone = scale("B2.Standard");
		Scale recentlyGone = scale("B2.Standard");
		// Both scales share one closed port, so both stay offline and only their logoff times
		// differ.
		int port = closedPort();
		for (Scale s : new Scale[] { longGone, recentlyGone }) {
			s.setScalePort(port);
			s.setOnlineStatus(OFFLINE);
		}
		// system.autoDisableScaleTimeout is 24 hours
		longGone.setLastLogoffTime(new Date(System.currentTimeMillis() - 25 * HOUR));
		// One hour offline is below the timeout, so this scale must keep transmitting.
		recentlyGone.setLastLogoffTime(new Date(System.currentTimeMillis() - HOUR));
		save(longGone, recentlyGone);
		// The property is set only around this run and cleared in finally, so later tests never
		// see it, even if the run throws.
		System.setProperty("system.autoDisableScale", "true");
		try {
			scaleStatusCheckTask.run();
		} finally {
			System.clearProperty("system.autoDisableScale");
		}
		assertEquals(OnOffEnum.OFF.value(), reload(longGone).getIsTransmit());
		assertEquals(OnOffEnum.ON.value(), reload(recentlyGone).getIsTransmit());
	}
}
