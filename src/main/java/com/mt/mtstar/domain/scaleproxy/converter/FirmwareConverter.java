package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.entity.FirmwareConfig;
import com.mt.mtstar.domain.scaleproxy.Firmware;

import java.util.List;
import java.util.Set;

/**
 * Converts a firmware name to the firmware record, with the version of its configuration.
 */
public class FirmwareConverter {

	private List<FirmwareConfig> firmwareConfigList;

	public void setFirmwareConfigList(List<FirmwareConfig> firmwareConfigList) {
		this.firmwareConfigList = firmwareConfigList;
	}

	/**
	 * @param firmwareName name of the firmware to send
	 * @param fields not used
	 * @return null when no name is given, so there is nothing to send; the version stays empty
	 *         when no configuration has that name
	 */
	public DataWrapperBean<Firmware> convertToProxy(String firmwareName, Set<String> fields) {
		if (firmwareName == null) {
			return null;
		}
		Firmware firmware = new Firmware();
		firmware.setName(firmwareName);
		if (firmwareConfigList != null) {
			for (FirmwareConfig config : firmwareConfigList) {
				if (firmwareName.equals(config.getFirmwareName())) {
					firmware.setVersion(config.getVersion());
					break;
				}
			}
		}
		return new DataWrapperBean<>(firmware);
	}
}
