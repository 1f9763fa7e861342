/*
 * Converts PLU entities into scale-proxy Items for sending, and builds the Item lists that name
 * PLUs to delete or retrieve. The generic transmitter base runs the send, delete and retrieve,
 * reading PLUs through pluService and calling these hooks for conversion, packaging and selection.
 * convert copies every field and each stagger price, and tags the wrapper with department, PLU
 * group and category A. getDataToDelete parses the selection text into one Data per store.
 * getDataToRetrieve reuses its natural-id branch and drops the store keys.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.entity.DateFormat;
import com.mt.mtstar.domain.entity.DateUnit;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PluStaggerPrice;
import com.mt.mtstar.domain.entity.PriceUnit;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.StaggerPrice;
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
 * Sends, deletes and retrieves PLUs, each whole with its stagger prices; a send by department
 * buckets them by department or PLU group, and by category by their first category. A PLU is named
 * by "storeNo,deptNo,pluNo"; entries are joined by ";" both for deletion and for a retrieve by
 * natural id.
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

	/**
	 * The fields set is never read here, so every PLU field is copied whatever the selection is.
	 */
	@Override
	protected DataWrapperBean<Item> convert(Plu data, Set<String> fields) {
		Item item = new ObjectFactory().createItem();
		item.setID(data.getPluNo());
		item.setDepartmentID(data.getDeptNo());
		item.setName(data.getNameTextA());
		item.setUnitPrice(data.getUnitPriceA());
		item.setCategoryNoA(data.getCategoryNoA());
		item.setCategoryNoB(data.getCategoryNoB());
		item.setCategoryNoC(data.getCategoryNoC());
		item.setCategoryNoD(data.getCategoryNoD());
		item.setCategoryNoE(data.getCategoryNoE());
		item.setItemNo(data.getItemNo());
		item.setNameB(data.getNameTextB());
		item.setPriceChangeFlagA(data.getPriceChangeFlagA());
		item.setDiscountFlagA(data.getDiscountFlagA());
		item.setPluCountA(data.getPluCountA());
		// Price units, date units and date formats are sent as their ids only; a missing one
		// becomes null through the id helpers.
		item.setPriceUnitIDA(id(data.getPriceUnitA()));
		item.setPriceUnitTextA(data.getPriceUnitDesA());
		item.setUnitPriceB(data.getUnitPriceB());
		item.setPriceChangeFlagB(data.getPriceChangeFlagB());
		item.setDiscountFlagB(data.getDiscountFlagB());
		item.setPluCountB(data.getPluCountB());
		item.setPriceUnitIDB(id(data.getPriceUnitB()));
		item.setPriceUnitTextB(data.getPriceUnitDesB());
		item.setUnitPriceC(data.getUnitPriceC());
		item.setPriceChangeFlagC(data.getPriceChangeFlagC());
		item.setDiscountFlagC(data.getDiscountFlagC());
		item.setPluCountC(data.getPluCountC());
		item.setPriceUnitIDC(id(data.getPriceUnitC()));
		item.setPriceUnitTextC(data.getPriceUnitDesC());
		item.setUnitPriceD(data.getUnitPriceD());
		item.setPriceChangeFlagD(data.getPriceChangeFlagD());
		item.setDiscountFlagD(data.getDiscountFlagD());
		item.setPluCountD(data.getPluCountD());
		item.setPriceUnitIDD(id(data.getPriceUnitD()));
		item.setPriceUnitTextD(data.getPriceUnitDesD());
		item.setUnitPriceE(data.getUnitPriceE());
		item.setPriceChangeFlagE(data.getPriceChangeFlagE());
		item.setDiscountFlagE(data.getDiscountFlagE());
		item.setPluCountE(data.getPluCountE());
		item.setPriceUnitIDE(id(data.getPriceUnitE()));
		item.setPriceUnitTextE(data.getPriceUnitDesE());
		item.setUnitPriceF(data.getUnitPriceF());
		item.setPriceChangeFlagF(data.getPriceChangeFlagF());
		item.setDiscountFlagF(data.getDiscountFlagF());
		item.setPluCountF(data.getPluCountF());
		item.setPriceUnitIDF(id(data.getPriceUnitF()));
		item.setPriceUnitTextF(data.getPriceUnitDesF());
		item.setLabelNoA(data.getLabelNoA());
		item.setLabelNoB(data.getLabelNoB());
		item.setLabelNoC(data.getLabelNoC());
		item.setEtNo(data.getEtNo());
		item.setTareNoA(data.getTareNoA());
		item.setGroupNo(data.getGroupNo());
		item.setTaxRuleNoA(data.getTaxRuleNoA());
		item.setFixWeight(data.getFixWeight());
		item.setPackedDate(data.getPackedDate());
		item.setPackedDateUnitID(id(data.getPackedDateUnit()));
		item.setPackedDateFormatID(id(data.getPackedDateFormat()));
		item.setIsPrintPackedDate(data.getIsPrintPackedDate());
		item.setSellByDate(data.getSellByDate());
		item.setSellByDateUnitID(id(data.getSellByDateUnit()));
		item.setSellByDateFormatID(id(data.getSellByDateFormat()));
		item.setIsPrintSellByDate(data.getIsPrintSellByDate());
		item.setBestBeforeDate(data.getBestBeforeDate());
		item.setBestBeforeDateUnitID(id(data.getBestBeforeDateUnit()));
		item.setBestBeforeDateFormatID(id(data.getBestBeforeDateFormat()));
		item.setIsPrintBestBeforeDate(data.getIsPrintBestBeforeDate());
		item.setIsTraceable(data.getIsTraceable());
		item.setTraceNo(data.getTraceNo());
		item.setPriceRuleNo(data.getPriceRuleNo());
		item.setBarcodeNo(data.getBarcodeNo());
		item.setNutritionNo(data.getNutritionNo());
		item.setGraphicNoA(data.getGraphicNoA());
		item.setGraphicNoB(data.getGraphicNoB());
		item.setGraphicNoC(data.getGraphicNoC());
		item.setGraphicNoD(data.getGraphicNoD());
		item.setGraphicNoE(data.getGraphicNoE());
		item.setGraphicNoF(data.getGraphicNoF());
		// Each stagger price becomes its own StaggerPrice on the item, in the entity's order; a
		// null collection from getPluStaggerPrices would throw NullPointerException here.
		for (PluStaggerPrice price : data.getPluStaggerPrices()) {
			StaggerPrice staggerPrice = new ObjectFactory().createStaggerPrice();
			staggerPrice.setUnitPriceIndex(price.getUnitPriceIndex());
			staggerPrice.setCondition(price.getCondition());
			staggerPrice.setNewUnitPrice(price.getNewUnitPrice());
			item.getStaggerPrice().add(staggerPrice);
		}
		// The wrapper's deptNo, groupNo and categoryNo come from the entity's deptNo, groupNo and
		// categoryNoA, beside the item itself.
		DataWrapperBean<Item> wrapper = new DataWrapperBean<Item>(item);
		wrapper.setDeptNo(data.getDeptNo());
		wrapper.setGroupNo(data.getGroupNo());
		wrapper.setCategoryNo(data.getCategoryNoA());
		return wrapper;
	}

	/**
	 * There is one overload per type, PriceUnit, DateUnit and DateFormat, each with the same rule:
	 * a null argument gives null, otherwise the id.
	 */
	private static String id(PriceUnit unit) {
		return unit != null ? unit.getId() : null;
	}

	private static String id(DateUnit unit) {
		return unit != null ? unit.getId() : null;
	}

	private static String id(DateFormat format) {
		return format != null ? format.getId() : null;
	}

	@Override
	protected Data createData(List<Item> xmlDataList) {
		Data d = new ObjectFactory().createData();
		// Items keep their list order; an empty list gives a Data without items.
		d.getItem().addAll(xmlDataList);
		return d;
	}

	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		// The map is keyed by store number. Null or empty content, an unknown selection type, or a
		// range that does not parse each give an empty map.
		Map<String, DataDeleteWrapperBean> result = new HashMap<String, DataDeleteWrapperBean>();
		ObjectFactory xmlObjFactory = new ObjectFactory();
		if (StringUtils.isEmpty(contentData)) {
			return result;
		}
		// A range becomes one Data holding two Items whose IDs are the bounds, put under the key
		// "" instead of a store number.
		if (DataSelectTypeEnum.BY_RANGE.value().equals(dataSelectionType)) {
			// "from-to" gives the two bounds, as for the other data types.
			String[] dataRange = StringUtils.delimitedListToStringArray(contentData, "-");
			// Any split into other than two parts is ignored without a log entry, for example "5",
			// "1-2-3", or "-5-10", which splits into three parts.
			if (dataRange.length == 2) {
				try {
					Data data = xmlObjFactory.createData();
					for (String bound : dataRange) {
						Item item = xmlObjFactory.createItem();
						// For example, "100 - 200" gives Items with ID 100 and 200. A bound that
						// is not a number logs the error and drops the whole range, because the
						// put comes after the loop.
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
			// For example, "S1,10,5;S1,10,6;S2,3,1" gives key S1 with two Items (department 10,
			// IDs 5 and 6, delCount 2) and key S2 with one. The store part is not trimmed, so "S1"
			// and " S1" become different keys.
			for (String entry : StringUtils.delimitedListToStringArray(contentData, ";")) {
				String[] parts = StringUtils.delimitedListToStringArray(entry, ",");
				// Entries without exactly "storeNo,deptNo,pluNo" are skipped.
				if (parts.length != 3) {
					continue;
				}
				// Both numbers are parsed before the item is added. A bad number in one entry
				// skips only that entry; the others are kept.
				try {
					Item item = xmlObjFactory.createItem();
					item.setDepartmentID(Integer.valueOf(parts[1].trim()));
					item.setID(Integer.parseInt(parts[2].trim()));
					// A wrapper is created the first time its store appears; delCount counts the
					// entries added to it.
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
		// All stores' Items are merged into one Data, and duplicates across stores are kept.
		// Content written as a range yields no Items, since only the natural-id form is parsed.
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
