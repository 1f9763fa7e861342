/*
 * Defines the transactional Spring bean firmwareConfigService; all of its operations are inherited
 * from AbstractService, which the constructor configures with the FirmwareConfig entity class.
 */
package com.mt.mtstar.service.device;

import com.mt.mtstar.domain.entity.FirmwareConfig;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of FirmwareConfigService.
 */
@org.springframework.stereotype.Service("firmwareConfigService")
@Transactional
public class FirmwareConfigServiceImpl extends AbstractService<FirmwareConfig> implements FirmwareConfigService {

	public FirmwareConfigServiceImpl() {
		super(FirmwareConfig.class);
	}
}
