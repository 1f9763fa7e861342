package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.entity.Et;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.ExtraText;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.EtConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.service.basicdata.EtService;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Sends extra texts to the scale. Unlike the other transmitters here, each item built for deletion
 * also carries a department ID, and both store and department use are declared.
 */
public class EtTransmitter extends AbstractGenericTransmitter<Et, ExtraText> implements Transmitter {

	private static final Logger logger = LoggerFactory.getLogger(EtTransmitter.class);

	@Resource
	private EtService etService;

	@Override
	protected Service<Et, String> getDataService() {
		return etService;
	}

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected DataWrapperBean<ExtraText> convert(Et data, Set<String> fields) {
		EtConverter converter = new EtConverter();
		return converter.convertToProxy(data, fields);
	}

	@Override
	protected Data createData(List<ExtraText> xmlDataList) {
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data d = xmlObjFactory.createData();
		d.getExtraText().addAll(xmlDataList);
		return d;
	}

	/**
	 * Determine which data to delete on the scale based on the data selection
	 * type<br>
	 * <li>All - nothing is deleted
	 * <li>By Range - content data is "from-to" with an optional ",deptNo", both
	 * IDs are put into one wrapper under an empty key
	 * <li>By Natural ID (Selected) - content data is "storeNo,deptNo,etNo" entries
	 * separated by ;, grouped into one wrapper per store number
	 */
	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		Map<String, DataDeleteWrapperBean> result = new HashMap<>();
		ObjectFactory xmlObjFactory = new ObjectFactory();
		if (DataSelectTypeEnum.ALL.value().equals(dataSelectionType)) {
			// do nothing
			return result;
		} else if (DataSelectTypeEnum.BY_RANGE.value().equals(dataSelectionType)) {
			if (!StringUtils.isEmpty(contentData)) {
				// split into range part and optional department part
				String[] etDeptArray = StringUtils.commaDelimitedListToStringArray(contentData);

				if (etDeptArray == null || etDeptArray.length > 2 || etDeptArray.length == 0) {
					return result;
				}
				int deptNo = 0;
				if (etDeptArray.length == 2) {
					try {
						// A department that fails to parse is logged and nothing is deleted.
						deptNo = Integer.parseInt(etDeptArray[1]);
					} catch (Exception e) {
						logger.error("Exception while parsing deptNo during range deletion", e);
						return result;
					}
				}

				// parse the range part
				String[] etRange = StringUtils.delimitedListToStringArray(etDeptArray[0], "-");

				if (etRange == null || etRange.length != 2) {
					return result;
				}

				int from = 0;
				int to = 0;
				// A bound that fails to parse is logged and nothing is deleted.
				try {
					from = Integer.parseInt(etRange[0]);
				} catch (Exception e) {
					logger.error("Exception while parsing from during range deletion", e);
					return result;
				}
				try {
					to = Integer.parseInt(etRange[1]);
				} catch (Exception e) {
					logger.error("Exception while parsing to during range deletion", e);
					return result;
				}
				Data data = xmlObjFactory.createData();

				// add from field
				ExtraText f = xmlObjFactory.createExtraText();
				f.setID(from);
				f.setDepartmentID(deptNo);
				data.getExtraText().add(f);

				// add to field
				ExtraText t = xmlObjFactory.createExtraText();
				t.setID(to);
				t.setDepartmentID(deptNo);
				data.getExtraText().add(t);

				DataDeleteWrapperBean wrapper = new DataDeleteWrapperBean();
				wrapper.setData(data);
				// One wrapper under the empty key, not tied to a store. Both items share the same
				// department.
				result.put("", wrapper);
			}
		} else if (DataSelectTypeEnum.BY_NATURAL_ID.value().equals(dataSelectionType)) {
			if (!StringUtils.isEmpty(contentData)) {

				// remove final ; because if we split it by ; it will generate a last array item
				if (contentData.endsWith(";")) {
					contentData = contentData.substring(0, contentData.length() - 1);
				}
				// each entry is store, department and et number; entries are grouped by store
				String[] etDeptArray = StringUtils.delimitedListToStringArray(contentData, ";");
				if (etDeptArray == null || etDeptArray.length == 0) {
					return result;
				}
				for (String etDept : etDeptArray) {
					// An entry needs exactly three parts, so "1,3" or "1,3,10,2" is skipped. Parts
					// are not trimmed, so " 10" fails to parse and the entry is skipped too.
					String[] tempArray = StringUtils.commaDelimitedListToStringArray(etDept);
					if (tempArray == null || tempArray.length != 3) {
						continue;
					}

					String storeNo = tempArray[0];
					int deptNo = 0;
					int etNo = 0;
					try {
						deptNo = Integer.parseInt(tempArray[1]);
					} catch (Exception e) {
						logger.error("Exception while parsing deptNo during selected deletion", e);
						continue;
					}
					try {
						etNo = Integer.parseInt(tempArray[2]);
					} catch (Exception e) {
						logger.error("Exception while parsing etNo during selected deletion", e);
						continue;
					}

					ExtraText et = xmlObjFactory.createExtraText();
					et.setID(etNo);
					et.setDepartmentID(deptNo);

					// add data noes
					DataDeleteWrapperBean wrapper = null;
					// Entries are grouped by store text. For example, "1,3,10;1,4,10" gives one
					// wrapper for store "1" holding ET 10 in departments 3 and 4, with count 2.
					if (result.containsKey(storeNo)) {
						wrapper = result.get(storeNo);
					} else {
						wrapper = new DataDeleteWrapperBean();
						wrapper.setData(xmlObjFactory.createData());
						result.put(storeNo, wrapper);
					}
					wrapper.getData().getExtraText().add(et);

					// also increment the count
					wrapper.setDelCount(wrapper.getDelCount() + 1);

				}
			}
		}

		return result;
	}

	@Override
	protected boolean isDataUseStore() {
		// Each selected entry names a store, which matches this flag.
		return true;
	}

	@Override
	protected boolean isDataUseDept() {
		// Every ExtraText built for deletion carries a department ID, which matches this flag.
		return true;
	}

}
