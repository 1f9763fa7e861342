/*
 * Registers scaleOnlineLogService as a transactional Spring bean; it declares only a constructor,
 * which binds the inherited AbstractService operations to the ScaleOnlineLog entity.
 */
package com.mt.mtstar.service.device;

import com.mt.mtstar.domain.entity.ScaleOnlineLog;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of ScaleOnlineLogService.
 */
@org.springframework.stereotype.Service("scaleOnlineLogService")
@Transactional
public class ScaleOnlineLogServiceImpl extends AbstractService<ScaleOnlineLog> implements ScaleOnlineLogService {

	public ScaleOnlineLogServiceImpl() {
		super(ScaleOnlineLog.class);
	}
}
