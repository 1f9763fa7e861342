package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.scaleproxy.Command;
import com.mt.mtstar.domain.scaleproxy.ControlTypeEnums;
import com.mt.mtstar.domain.scaleproxy.Firmware;

import org.springframework.stereotype.Component;

/**
 * Builds one scale command: the command text is the proxy class's simple name, the control comes
 * from the transmission type and flags, and the data file is named after the scale (or the store
 * when one file serves all its scales), the command text and the control. Stateless.
 */
@Component("commandConverter")
public class CommandConverter {

	/**
	 * @param dataClass scale-proxy class of the records
	 * @param dataTypeName data type name (not used for the command)
	 * @param transType send, delete or retrieve
	 * @param isClear send: clear before writing; delete: clear all
	 * @param flag delete: delete the range held in the data file; retrieve: read the records named
	 *            in the data file
	 * @param scaleId scale the data file belongs to, null when it is shared by the store's scales
	 * @param scaleIp scale address (not used for the command)
	 * @param scaleNo scale number (not used for the command)
	 * @param storeNo store whose scales share the data file when scaleId is null
	 */
	public Command convert(Class<?> dataClass, String dataTypeName, TransTypeEnum transType, boolean isClear,
			boolean flag, String scaleId, String scaleIp, Integer scaleNo, String storeNo) {
		Command command = new Command();
		command.setCommandText(dataClass.getSimpleName());
		command.setControl(getControl(dataClass, transType, isClear, flag));
		String owner = scaleId != null ? scaleId : "store_" + (storeNo != null ? storeNo : "");
		command.setDataFile(owner + "_" + command.getCommandText() + "_" + command.getControl().value() + ".xml");
		return command;
	}

	private ControlTypeEnums getControl(Class<?> dataClass, TransTypeEnum transType, boolean isClear, boolean flag) {
		switch (transType) {
		case SEND:
			if (Firmware.class.equals(dataClass)) {
				return ControlTypeEnums.UPDATE;
			}
			return isClear ? ControlTypeEnums.CLEAR_WRITE : ControlTypeEnums.WRITE;
		case DELETE:
			if (isClear) {
				return ControlTypeEnums.CLEAR;
			}
			return flag ? ControlTypeEnums.RANGE_DELETE : ControlTypeEnums.DELETE;
		case RETRIEVE:
			return flag ? ControlTypeEnums.READ : ControlTypeEnums.READ_ALL;
		default:
			throw new IllegalArgumentException("Unsupported transmission type " + transType);
		}
	}
}
