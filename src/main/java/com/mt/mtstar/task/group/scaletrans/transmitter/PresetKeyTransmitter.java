/*
 * Plugs preset keyboards into the retrieve-only base: it provides the class logger and wraps the
 * retrieved PresetDefinition list into one Data object.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.PresetDefinition;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves preset keyboards from scales.
 */
public class PresetKeyTransmitter extends RetrieveOnlyTransmitter<PskKeyboard, PresetDefinition> {
	private static final Logger logger = LoggerFactory.getLogger(PresetKeyTransmitter.class);

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected Data createData(List<PresetDefinition> xmlDataList) {
		Data d = new ObjectFactory().createData();
		// All definitions go into the one Data in list order; an empty list gives a Data with no
		// preset definitions.
		d.getPresetDefinition().addAll(xmlDataList);
		return d;
	}
}
