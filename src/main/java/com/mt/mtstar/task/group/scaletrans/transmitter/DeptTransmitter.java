/*
 * Supplies department data to the generic transmitter. getDataService hands over deptService, and
 * convert maps each Dept entity to a Department proxy for the requested fields. createData puts a
 * list of those proxies into one Data. getDataToDelete reads the deletion selection text and
 * builds Data wrappers holding only department IDs: a from/to pair for a range, or IDs grouped by
 * store number for a selection.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Department;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.DeptConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class DeptTransmitter extends AbstractGenericTransmitter<Dept, Department> implements Transmitter {
	private static final Logger logger = LoggerFactory.getLogger(DeptTransmitter.class);
	
	
	@Override
	protected Logger getLogger() {
		return logger;
	}
	
    
    @Override
    protected Service<Dept, String> getDataService() {
    	return deptService;
    }
    
    
	@Override
	protected DataWrapperBean<Department> convert(Dept data, Set<String> fields) {
		DeptConverter converter = new DeptConverter();
		return converter.convertToProxy(data, fields);
	}

	
	@Override
	protected Data createData(List<Department> xmlDataList) {
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data d = xmlObjFactory.createData();
		d.getDepartment().addAll(xmlDataList);
		return d;
	}
	
	
	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		// Left empty for ALL, for unknown selection types, for empty content data and for
		// malformed text, meaning no deletion.
		Map<String, DataDeleteWrapperBean> result = new HashMap<String, DataDeleteWrapperBean>();
		ObjectFactory xmlObjFactory = new ObjectFactory();
		
		if (DataSelectTypeEnum.ALL.value().equals(dataSelectionType)) {
			return result;
		} else if (DataSelectTypeEnum.BY_RANGE.value().equals(dataSelectionType)) {
			if (!StringUtils.isEmpty(contentData)) {
				// Range text must split on '-' into exactly two parts, as "3-8". A negative bound
				// adds a part and fails the check below.
				String[] dataRange = StringUtils.delimitedListToStringArray(contentData, "-");
				
				if (dataRange == null || dataRange.length != 2) {
					return result;
				} else {
					int from = 0;
					int to = 0;
					
					// A bound that fails to parse is logged and nothing is deleted.
					try {
						from = Integer.parseInt(dataRange[0]);
					} catch (Exception e) {
						logger.error("Exception while parsing from during range deletion", e);
						return result;
					}
					
					try {
						to = Integer.parseInt(dataRange[1]);
					} catch (Exception e) {
						logger.error("Exception while parsing to during range deletion", e);
						return result;
					}
					
					// For "3-8" the Data holds department 3 followed by department 8, filed under
					// the key "" rather than a store number, with no delete count set.
					Data data = xmlObjFactory.createData();
					Department f = xmlObjFactory.createDepartment();
					f.setID(from);
					data.getDepartment().add(f);
					Department t = xmlObjFactory.createDepartment();
					t.setID(to);
					data.getDepartment().add(t);
					DataDeleteWrapperBean wrapper = new DataDeleteWrapperBean();
					wrapper.setData(data);
					result.put("", wrapper);
					return result;
				}
			}
		} else if (DataSelectTypeEnum.BY_NATURAL_ID.value().equals(dataSelectionType)) {
			if (!StringUtils.isEmpty(contentData)) {
				// One trailing ';' is cut so the split below yields no empty last entry.
				if (contentData.endsWith(";")) {
					contentData = contentData.substring(0, contentData.length() - 1);
				}
				String[] dataArray = StringUtils.delimitedListToStringArray(contentData, ";");
				
				if (dataArray == null || dataArray.length == 0) {
					return result;
				}
				
				for (String dataNoString : dataArray) {
					// Only entries with exactly two comma parts, store number and ID, are used;
					// others are skipped. Parts are not trimmed, so " 8" fails to parse.
					String[] tempArray = StringUtils.commaDelimitedListToStringArray(dataNoString);
					if (tempArray != null && tempArray.length == 2) {
						String storeNo = tempArray[0];
						int dataNo = 0;
						
						try {
							// An ID that fails to parse is logged and its entry is skipped.
							dataNo = Integer.parseInt(tempArray[1]);
						} catch (Exception e) {
							logger.error("Exception while parsing dataNo during selected deletion", e);
							continue;
						}
						
						Department selected = xmlObjFactory.createDepartment();
						selected.setID(dataNo);
						DataDeleteWrapperBean wrapper = null;
						
						// Wrappers are keyed by store number and created on first use. For
						// "S1,3;S2,4;S1,5" S1 holds IDs 3 and 5 and S2 holds ID 4.
						if (result.containsKey(storeNo)) {
							wrapper = result.get(storeNo);
						} else {
							wrapper = new DataDeleteWrapperBean();
							wrapper.setData(xmlObjFactory.createData());
							result.put(storeNo, wrapper);
						}
						
						wrapper.getData().getDepartment().add(selected);
						// Increments once per added ID, so duplicates in the text are counted
						// again.
						wrapper.setDelCount(wrapper.getDelCount() + 1);
					}
				}
			}
		}
		
		return result;
	}
}
