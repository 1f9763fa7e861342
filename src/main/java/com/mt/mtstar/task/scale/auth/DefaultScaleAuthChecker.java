package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.task.scale.auth.strategy.BalanceProtocolStrategy;
import com.mt.mtstar.task.scale.auth.strategy.LegacyAuthStrategy;
import com.mt.mtstar.task.scale.auth.strategy.MtProtocolStrategy;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Strategies run in list order. The first one that answers true or false ends the check; null
 * (or an exception) passes the scale to the next one.
 */
@Component("scaleAuthChecker")
public class DefaultScaleAuthChecker implements ScaleAuthChecker {
	private static final Logger logger = LoggerFactory.getLogger(DefaultScaleAuthChecker.class);
	
	private List<LegacyAuthStrategy> strategyList;
	
	public DefaultScaleAuthChecker() {
		super();
		strategyList = Arrays.asList(new MtProtocolStrategy(), new BalanceProtocolStrategy());
	}

	@Override
	public Boolean check(Scale scale) {
		// Null input means no authentication, not unauthorized.
		if (scale == null) {
			return null;
		}
		
		// A strategy that throws gives no answer.
		Boolean result = null;
		
		for (LegacyAuthStrategy strategy : strategyList) {
			try {
				result = strategy.check(scale);
			} catch (Exception e) {
				// continue at fault.
				logger.error("Exception checking with strategy.", e);
			}
			
			if (result != null) {
				// answered (see LegacyAuthStrategy), no need to try again.
				return result;
			}
		}
		
		// result could be valid(true), invalid(false) or null
		return result;
	}

}
