/*
 * In compatible mode only, periodically sets each online scale's identified flag from the
 * authentication checker. Scales the checker gives no answer for are left out of the batch update.
 */
package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.service.device.ScaleService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class LegacyAuthTask {
	private static final Logger logger = LoggerFactory.getLogger(LegacyAuthTask.class);
	
	@Resource
	private ScaleService scaleService;
	
	@Resource
	private ScaleAuthChecker scaleAuthChecker;
	
	/**
	 * Each run starts a configured delay after the previous run ends; the first run starts 10
	 * seconds after startup.
	 */
	@Scheduled(fixedDelayString = "${scale.transmission.la.interval}", initialDelay = 10000)
	public void run() {
		logger.debug("BEGIN legacy auth task.");
		
		try {
			// The mode is re-read on every run; in strict mode the strict mode task handles scales
			// instead.
			if (ModeReader.isStrictMode()) {
				return;
			}
			
			ScaleFilter filter = ScaleFilter.buildTransmitFromDefaultFolder();
			filter.addExact("onlineStatus", ScaleOnlineStatusEnum.ONLINE.value());
			
			List<Scale> list = scaleService.list(filter, null);
			
			if (list.size() == 0) {
				logger.debug("No scale need to check legacy auth.");
				return;
			}
			
			List<Scale> listToUpdate = new ArrayList<>();
			
			for (Scale scale : list) {
				Boolean authResult = scaleAuthChecker.check(scale);
				// Null means no strategy answered, so the stored flag stays as it is.
				if (authResult == null) {
					continue;
				} else if (authResult.booleanValue()) {
					scale.setIsIdentified(OnOffEnum.ON.value());
				} else {
					scale.setIsIdentified(OnOffEnum.OFF.value());
				}
				
				listToUpdate.add(scale);
			}
			
			// One update per run; the list may be empty when every check returned null.
			scaleService.updateAuthInfo(listToUpdate);
		} catch (Exception e) {
			logger.error("Exception running legacy auth task.", e);
		} finally {
			logger.debug("END legacy auth task.");
		}
		
	}
}
