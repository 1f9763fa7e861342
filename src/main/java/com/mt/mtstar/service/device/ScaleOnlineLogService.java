package com.mt.mtstar.service.device;

import com.mt.mtstar.domain.entity.ScaleOnlineLog;
import com.mt.mtstar.service.Service;

/**
 * Online status logs of scales.
 */
public interface ScaleOnlineLogService extends Service<ScaleOnlineLog, String> {
}
