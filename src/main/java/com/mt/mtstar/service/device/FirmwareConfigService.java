package com.mt.mtstar.service.device;

import com.mt.mtstar.domain.entity.FirmwareConfig;
import com.mt.mtstar.service.Service;

/**
 * Firmware versions the firmware converter reads.
 */
public interface FirmwareConfigService extends Service<FirmwareConfig, String> {
}
