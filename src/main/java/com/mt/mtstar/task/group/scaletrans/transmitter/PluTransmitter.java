package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.service.basicdata.PluService;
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
 * Sends, deletes and retrieves PLUs; a send by department buckets them by department or PLU group,
 * and by category by their first category. A PLU is named by "storeNo,deptNo,pluNo"; entries are
 * joined by ";" both for deletion and for a retrieve by natural id.
 */
public class PluTransmitter extends AbstractGenericTransmitter<Plu, Item> implements Transmitter {
	private static final Logger logger = LoggerFactory.getLogger(PluTransmitter.class);
	@Resource
	private PluService pluService;

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected Service<Plu, String> getDataService() {
		return pluService;
	}

	@Override
	protected DataWrapperBean<Item> convert(Plu data, Set<String> fields) {
		Item item = new ObjectFactory().createItem();
		item.setID(data.getPluNo());
		item.setDepartmentID(data.getDeptNo());
		item.setName(data.getNameTextA());
		item.setUnitPrice(data.getUnitPriceA());
		DataWrapperBean<Item> wrapper = new DataWrapperBean<Item>(item);
		wrapper.setDeptNo(data.getDeptNo());
		wrapper.setGroupNo(data.getGroupNo());
		wrapper.setCategoryNo(data.getCategoryNoA());
		return wrapper;
	}

	@Override
	protected Data createData(List<Item> xmlDataList) {
		Data d = new ObjectFactory().createData();
		d.getItem().addAll(xmlDataList);
		return d;
	}

	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		Map<String, DataDeleteWrapperBean> result = new HashMap<String, DataDeleteWrapperBean>();
		ObjectFactory xmlObjFactory = new ObjectFactory();
		if (StringUtils.isEmpty(contentData)) {
			return result;
		}
		if (DataSelectTypeEnum.BY_RANGE.value().equals(dataSelectionType)) {
			// "from-to" gives the two bounds, as for the other data types.
			String[] dataRange = StringUtils.delimitedListToStringArray(contentData, "-");
			if (dataRange.length == 2) {
				try {
					Data data = xmlObjFactory.createData();
					for (String bound : dataRange) {
						Item item = xmlObjFactory.createItem();
						item.setID(Integer.parseInt(bound.trim()));
						data.getItem().add(item);
					}
					DataDeleteWrapperBean wrapper = new DataDeleteWrapperBean();
					wrapper.setData(data);
					result.put("", wrapper);
				} catch (NumberFormatException e) {
					logger.error("Exception while parsing the range to delete : " + contentData, e);
				}
			}
		} else if (DataSelectTypeEnum.BY_NATURAL_ID.value().equals(dataSelectionType)) {
			for (String entry : StringUtils.delimitedListToStringArray(contentData, ";")) {
				String[] parts = StringUtils.delimitedListToStringArray(entry, ",");
				// Entries without exactly "storeNo,deptNo,pluNo" are skipped.
				if (parts.length != 3) {
					continue;
				}
				try {
					Item item = xmlObjFactory.createItem();
					item.setDepartmentID(Integer.valueOf(parts[1].trim()));
					item.setID(Integer.parseInt(parts[2].trim()));
					DataDeleteWrapperBean wrapper = result.get(parts[0]);
					if (wrapper == null) {
						wrapper = new DataDeleteWrapperBean();
						wrapper.setData(xmlObjFactory.createData());
						result.put(parts[0], wrapper);
					}
					wrapper.getData().getItem().add(item);
					wrapper.setDelCount(wrapper.getDelCount() + 1);
				} catch (NumberFormatException e) {
					logger.error("Exception while parsing the PLU entry : " + entry, e);
				}
			}
		}
		return result;
	}

	@Override
	protected Data getDataToRetrieve(String contentData) {
		// The PLUs named by natural id, whatever their store.
		Data data = new ObjectFactory().createData();
		for (DataDeleteWrapperBean wrapper : getDataToDelete(DataSelectTypeEnum.BY_NATURAL_ID.value(), contentData).values()) {
			data.getItem().addAll(wrapper.getData().getItem());
		}
		return data;
	}

	@Override
	protected boolean isDataUseStore() {
		// PLUs are kept per store.
		return true;
	}

	@Override
	protected boolean isDataUseDept() {
		// PLUs belong to a department and a PLU group.
		return true;
	}
}
