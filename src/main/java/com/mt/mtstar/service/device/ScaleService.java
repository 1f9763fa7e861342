package com.mt.mtstar.service.device;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleOnlineLog;
import com.mt.mtstar.service.Service;

import java.util.List;

/**
 * Scales. list also takes a ScaleFilter, whose failed transmission and Arch-One criteria it
 * resolves; the update methods save only the columns they name.
 */
public interface ScaleService extends Service<Scale, String> {

	/**
	 * Saves isIdentified of each scale.
	 */
	void updateAuthInfo(List<Scale> scales);

	/**
	 * Saves monitorFlag, onlineStatus, checkDatetime, lastLogonTime, lastLogoffTime and
	 * isTransmit of the scales and inserts the logs, in one transaction.
	 */
	void updateStatus(List<Scale> scales, List<ScaleOnlineLog> logs);

	/**
	 * Sets isTransmit ON or OFF on the scales with these ids; an empty list changes nothing.
	 */
	void updateTransmit(List<String> scaleIds, boolean isTransmit);

	/**
	 * Saves the device fields read from the scales (mac, capacities, versions, calibration, ...).
	 */
	void updateDeviceInfo(List<Scale> scales);
}
