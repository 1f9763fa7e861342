/*
 * In strict mode only, periodically sends forced obscured configuration to the scales matched by
 * the online authed filter from the default folder. In compatible mode each run returns at once.
 */
package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.service.device.ScaleService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SetStrictModeTask {
	private static final Logger logger = LoggerFactory.getLogger(SetStrictModeTask.class);
	
	@Resource
	private ScaleService scaleService;
	
	@Resource
	private ScaleStrictModeSender scaleStrictModeSender;
	
	/**
	 * The first run starts 30 seconds after startup; later runs wait the configured delay after
	 * the previous one finishes.
	 */
	@Scheduled(fixedDelayString = "${scale.strict.mode.interval}", initialDelay = 30000)
	public void run() {
		logger.debug("BEGIN set strict mode task.");
		
		try {
			if (!ModeReader.isStrictMode()) {
				return;
			}
			
			ScaleFilter filter = ScaleFilter.buildOnlineAuthedAoFromDefaultFolder();
			
			List<Scale> scales = scaleService.list(filter, null);
			
			// An empty result skips the sender, which would also return early on empty input.
			if (scales.size() == 0) {
				logger.debug("No scale need to set strict mode.");
				return;
			}
			
			scaleStrictModeSender.forceObscured(scales);
		} catch (Exception e) {
			logger.error("Exception setting strict mode task.", e);
		} finally {
			logger.debug("END set strict mode task.");
		}
		
	}
}
