/*
 * Runs on a fixed delay and probes every monitored scale of the default folder with a TCP connect.
 * It then passes the id-to-status map to ScaleStatusCheckUpdater. Next it lists the scales whose
 * status is online, hands them to ScaleUseChecker and saves the scales it returns. Only the first
 * call that reaches the updater tells it this is the first run.
 */
package com.mt.mtstar.task.scalestatus;

import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.service.device.ScaleService;
import com.mt.mtstar.task.scaleuse.ScaleUseChecker;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Probes each monitored scale with a TCP connect to its IP and port, updates the online status
 * from the results, then reads the use status of the scales now online.
 */
@Component
public class ScaleStatusCheckTask {
	private static final Logger logger = LoggerFactory.getLogger(ScaleStatusCheckTask.class);
	/**
	 * Connect timeout in milliseconds for each probe.
	 */
	private static final int TIME_OUT = 500;

	@Resource
	private ScaleService scaleService;
	@Resource
	private ScaleStatusCheckUpdater scaleStatusCheckUpdater;
	@Resource
	private ScaleUseChecker scaleUseChecker;

	/**
	 * This stays true until the first updateScaleStatus call returns. If an earlier run throws
	 * before that point, the next run is still treated as the first.
	 */
	private boolean isFirstRun = true;

	/**
	 * fixedDelay counts from the end of one run to the start of the next, so runs of this method
	 * do not overlap. The first run starts 5000 ms after startup.
	 */
	@Scheduled(fixedDelayString = "${scale.status.check.interval}", initialDelay = 5000)
	public void run() {
		logger.debug("BEGIN scale status check task.");
		try {
			Map<String, ScaleStatusBean> resultMap = new HashMap<String, ScaleStatusBean>();
			// The map is keyed by scale id. Each entry gets its own check time, so scales probed
			// later carry later times.
			for (Scale scale : scaleService.list(ScaleFilter.buildMonitorFromDefaultFolder(), null)) {
				Short status = isReachable(scale) ? ScaleOnlineStatusEnum.ONLINE.value() : ScaleOnlineStatusEnum.OFFLINE.value();
				resultMap.put(scale.getId(), new ScaleStatusBean(status, new Date()));
			}
			scaleStatusCheckUpdater.updateScaleStatus(resultMap, isFirstRun);
			isFirstRun = false;

			ScaleFilter onlineFilter = ScaleFilter.buildMonitorFromDefaultFolder();
			onlineFilter.addExact("onlineStatus", ScaleOnlineStatusEnum.ONLINE.value());
			List<Scale> used = scaleUseChecker.checkUse(scaleService.list(onlineFilter, null));
			// Only the scales that checkUse returns are written back.
			scaleService.updateDeviceInfo(used);
		} catch (Exception e) {
			logger.error("Exception running scale status check task.", e);
		} finally {
			logger.debug("END scale status check task.");
		}
	}

	private boolean isReachable(Scale scale) {
		// A scale with no IP or no port counts as offline without a probe.
		if (scale.getScaleIp() == null || scale.getScalePort() == null) {
			return false;
		}
		try (Socket socket = new Socket()) {
			// The connect waits at most TIME_OUT, so each unreachable scale can add up to half a
			// second to the run.
			socket.connect(new InetSocketAddress(scale.getScaleIp(), scale.getScalePort()), TIME_OUT);
			return true;
		} catch (IOException x) {
			return false;
		}
	}
}
