package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.entity.FastTender;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.FastTenderConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.service.basicdata.FastTenderService;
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
 * Sends fast tenders to the scale. Entities become scale proxy FastTender items packed into one
 * Data, and deletions are built from the task's content data.
 */
public class FastTenderTransmitter
		extends AbstractGenericTransmitter<FastTender, com.mt.mtstar.domain.scaleproxy.FastTender>
		implements Transmitter {

	private static final Logger logger = LoggerFactory.getLogger(FastTenderTransmitter.class);
	@Resource
	private FastTenderService fastTenderService;

	@Override
	protected Service<FastTender, String> getDataService() {
		return fastTenderService;
	}

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected DataWrapperBean<com.mt.mtstar.domain.scaleproxy.FastTender> convert(FastTender data, Set<String> fields) {
		FastTenderConverter converter = new FastTenderConverter();
		return converter.convertToProxy(data, fields);
	}

	@Override
	protected Data createData(List<com.mt.mtstar.domain.scaleproxy.FastTender> xmlDataList) {
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data d = xmlObjFactory.createData();
		d.getFastTender().addAll(xmlDataList);
		return d;
	}

	/**
	 * Determine which data to delete on the scale based on the data selection
	 * type<br>
	 * <li>All - nothing is deleted
	 * <li>By Range - content data is "from-to", both IDs are put into one wrapper
	 * under an empty key
	 * <li>By Natural ID (Selected) - content data is "storeNo,fastTenderNo" entries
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
				// "2-7" gives ["2", "7"]. Anything without exactly one dash, such as "2" or
				// "-2-7", returns an empty map and nothing is deleted.
				String[] dataRange = StringUtils.delimitedListToStringArray(contentData, "-");
				if (dataRange == null || dataRange.length != 2) {
					return result;
				}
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
				Data data = xmlObjFactory.createData();

				// add from field
				com.mt.mtstar.domain.scaleproxy.FastTender f = xmlObjFactory.createFastTender();
				f.setID(from);
				data.getFastTender().add(f);

				// add to field
				com.mt.mtstar.domain.scaleproxy.FastTender t = xmlObjFactory.createFastTender();
				t.setID(to);
				data.getFastTender().add(t);

				DataDeleteWrapperBean wrapper = new DataDeleteWrapperBean();
				wrapper.setData(data);
				// The empty key holds one wrapper that is not tied to a store. From and to are
				// sent in the given order and are not compared.
				result.put("", wrapper);
			}
		} else if (DataSelectTypeEnum.BY_NATURAL_ID.value().equals(dataSelectionType)) {
			if (!StringUtils.isEmpty(contentData)) {
				// remove final ; because if we split it by ; it will generate a last array item
				if (contentData.endsWith(";")) {
					contentData = contentData.substring(0, contentData.length() - 1);
				}
				String[] dataArray = StringUtils.delimitedListToStringArray(contentData, ";");
				if (dataArray == null || dataArray.length == 0) {
					return result;
				}
				for (String dataNoString : dataArray) {
					// An entry needs exactly two parts and is otherwise skipped. Parts are not
					// trimmed, so " 4" fails to parse and the entry is skipped too.
					String[] tempArray = StringUtils.commaDelimitedListToStringArray(dataNoString);
					if (tempArray == null || tempArray.length != 2) {
						continue;
					}
					String storeNo = tempArray[0];
					int dataNo = 0;
					try {
						dataNo = Integer.parseInt(tempArray[1]);
					} catch (Exception e) {
						logger.error("Exception while parsing dataNo during selected deletion", e);
						continue;
					}

					com.mt.mtstar.domain.scaleproxy.FastTender selected = xmlObjFactory.createFastTender();

					selected.setID(dataNo);

					// add data noes
					DataDeleteWrapperBean wrapper = null;
					// Store numbers are compared as text, so "1" and "01" get separate wrappers.
					// For example, "1,4;1,5;3,4;" gives store "1" with IDs 4 and 5 (count 2) and
					// store "3" with ID 4 (count 1).
					if (result.containsKey(storeNo)) {
						wrapper = result.get(storeNo);
					} else {
						wrapper = new DataDeleteWrapperBean();
						wrapper.setData(xmlObjFactory.createData());
						result.put(storeNo, wrapper);
					}
					wrapper.getData().getFastTender().add(selected);

					// also increment the count
					wrapper.setDelCount(wrapper.getDelCount() + 1);
				}
			}
		}
		return result;
	}

}
