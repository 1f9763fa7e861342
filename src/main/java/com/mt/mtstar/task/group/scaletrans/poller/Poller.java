package com.mt.mtstar.task.group.scaletrans.poller;

import com.mt.mtstar.task.group.scaletrans.bean.PollerParam;
import com.mt.mtstar.task.group.scaletrans.bean.PollerResult;

/**
 * Asks the middleware for the progress of a started transmission.
 */
public interface Poller {
	/**
	 * Applies the current state to the log and details in param; sets the log result once the
	 * transmission has ended.
	 */
	PollerResult query(PollerParam param);
}
