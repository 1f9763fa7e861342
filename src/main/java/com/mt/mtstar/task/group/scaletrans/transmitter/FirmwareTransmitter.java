/*
 * Sends one firmware whose name is the extra info of the current content. getDataToSend wraps that
 * name in a list, convert turns it into a proxy Firmware using the full firmware config list, and
 * createData collects the results. No data service backs it, and deletion returns an empty map.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.filter.DataFilter;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Firmware;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.FirmwareConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.service.device.FirmwareConfigService;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a single firmware, named by the extra info of the current content
 */
public class FirmwareTransmitter extends AbstractGenericTransmitter<String, Firmware> implements Transmitter {

	private static final Logger logger = LoggerFactory.getLogger(FirmwareTransmitter.class);

	@Resource
	private FirmwareConfigService firmwareConfigService;

	/**
	 * Returns null; the item to send is taken from the content in getDataToSend.
	 */
	@Override
	protected Service<String, String> getDataService() {
		return null;
	}

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected DataWrapperBean<Firmware> convert(String data, Set<String> fields) {
		FirmwareConverter converter = new FirmwareConverter();
		// The firmware config list is fetched again on every call, with null for both arguments,
		// and handed to the converter before conversion.
		converter.setFirmwareConfigList(firmwareConfigService.list(null, null));
		return converter.convertToProxy(data, fields);
	}

	@Override
	protected Data createData(List<Firmware> xmlDataList) {
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data d = xmlObjFactory.createData();
		d.getFirmware().addAll(xmlDataList);
		return d;
	}

	/**
	 * Firmware is never deleted, so nothing is returned
	 */
	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		return new HashMap<>();
	}

	@Override
	protected List<String> getDataToSend(TaskTransmission trans, DataFilter filter, ContentInfoDto currentContent) {	
		// the firmware name comes from the extra info of the current content
		List<String> list = new ArrayList<>();
		// The list always holds exactly one element, which is null if the content has no extra
		// info.
		list.add(currentContent.getExtraInfo());
		return list;

	}
}
