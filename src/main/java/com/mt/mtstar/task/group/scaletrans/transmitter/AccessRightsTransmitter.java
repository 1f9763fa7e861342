/*
 * Plugs access rights into the retrieve-only base: it provides the class logger and wraps the
 * retrieved proxy objects into a Data object.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.business.AccessRights;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves access rights from scales.
 */
public class AccessRightsTransmitter extends RetrieveOnlyTransmitter<AccessRights, com.mt.mtstar.domain.scaleproxy.AccessRights> {
	private static final Logger logger = LoggerFactory.getLogger(AccessRightsTransmitter.class);

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected Data createData(List<com.mt.mtstar.domain.scaleproxy.AccessRights> xmlDataList) {
		Data d = new ObjectFactory().createData();
		// Data holds a single access rights object, so only the first retrieved element is used,
		// and an empty list leaves it null.
		d.setAccessRights(xmlDataList.isEmpty() ? null : xmlDataList.get(0));
		return d;
	}
}
