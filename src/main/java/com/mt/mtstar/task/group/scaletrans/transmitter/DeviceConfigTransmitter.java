/*
 * Plugs device configuration values into the retrieve-only base: it provides the class logger and
 * wraps the retrieved ConfigValue list into one Data object.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.entity.ScaleAdvConfigValue;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves device configuration values from scales.
 */
public class DeviceConfigTransmitter extends RetrieveOnlyTransmitter<ScaleAdvConfigValue, ConfigValue> {
	private static final Logger logger = LoggerFactory.getLogger(DeviceConfigTransmitter.class);

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected Data createData(List<ConfigValue> xmlDataList) {
		Data d = new ObjectFactory().createData();
		// All values go into the one Data in list order; an empty list gives a Data with no config
		// values.
		d.getConfigValue().addAll(xmlDataList);
		return d;
	}
}
