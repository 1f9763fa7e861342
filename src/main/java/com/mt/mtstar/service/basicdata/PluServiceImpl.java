/*
 * Turns the Items a scale returns into new Plu entities of one folder, copying each price level A
 * to F with its unit, the date settings and the stagger prices. Unit and format ids are resolved
 * through the entity manager by lookup, with defaults read once per conversion. createPluChangeLog
 * only reads and logs: it compares a staging folder with a destination folder by pluNo and
 * storeNo.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.common.constant.DataTypeEnum;
import com.mt.mtstar.domain.entity.DateFormat;
import com.mt.mtstar.domain.entity.DateUnit;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PluStaggerPrice;
import com.mt.mtstar.domain.entity.PriceUnit;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.domain.scaleproxy.StaggerPrice;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.AbstractScaleDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of PluService. Retrieved Items become PLUs of the given folder with their
 * stagger prices; a unit or format the Item names by no id is the seeded one (id "1").
 */
@org.springframework.stereotype.Service("pluService")
@Transactional
public class PluServiceImpl extends AbstractScaleDataService<Plu, Item> implements PluService {
	private static final Logger logger = LoggerFactory.getLogger(PluServiceImpl.class);

	/**
	 * Id of the PriceUnit, DateUnit and DateFormat rows that are used as defaults for Items that
	 * send no id.
	 */
	private static final String DEFAULT_LOOKUP_ID = "1";

	public PluServiceImpl() {
		// Passes the entity class and the PLU data type value to the scale data base class.
		super(Plu.class, DataTypeEnum.PLU.value());
	}

	/**
	 * One PLU per Item, with a new id, the store number of retrieveArgs[0] and version as mDatetime.
	 */
	@Override
	public List<EntityWrapperBean<Plu>> convertFromProxy(Data data, Date version, int folderNo, int delFolderNo,
			List<Object> retrieveArgs) {
		List<EntityWrapperBean<Plu>> list = new ArrayList<>();
		// Null data yields an empty, mutable list rather than null.
		if (data == null) {
			return list;
		}
		String storeNo = null;
		// Only the first retrieve argument is read, as text: an Integer 12 becomes storeNo "12",
		// and a missing or null argument leaves storeNo null on every PLU.
		if (retrieveArgs != null && !retrieveArgs.isEmpty() && retrieveArgs.get(0) != null) {
			storeNo = String.valueOf(retrieveArgs.get(0));
		}
		// The defaults are read once here, not per Item; if no row has id 1 they are null, and so
		// are the fields that fall back to them.
		PriceUnit priceUnit = em.find(PriceUnit.class, DEFAULT_LOOKUP_ID);
		DateUnit dateUnit = em.find(DateUnit.class, DEFAULT_LOOKUP_ID);
		DateFormat dateFormat = em.find(DateFormat.class, DEFAULT_LOOKUP_ID);
		// Items are converted in the order the Data holds them, one PLU each.
		for (Item item : data.getItem()) {
			Plu plu = new Plu();
			// Each call mints fresh random ids, so converting the same Items twice gives two
			// distinct sets of PLUs.
			plu.setId(UUID.randomUUID().toString());
			plu.setPluNo(item.getID());
			plu.setDeptNo(item.getDepartmentID());
			plu.setNameTextA(item.getName());
			plu.setUnitPriceA(item.getUnitPrice());
			plu.setStoreNo(storeNo);
			plu.setFolderNo(folderNo);
			// The version passed in is stamped as each PLU's modification time.
			plu.setmDatetime(version);
			plu.setCategoryNoA(item.getCategoryNoA());
			plu.setCategoryNoB(item.getCategoryNoB());
			plu.setCategoryNoC(item.getCategoryNoC());
			plu.setCategoryNoD(item.getCategoryNoD());
			plu.setCategoryNoE(item.getCategoryNoE());
			plu.setItemNo(item.getItemNo());
			plu.setNameTextB(item.getNameB());
			plu.setPriceChangeFlagA(item.getPriceChangeFlagA());
			plu.setDiscountFlagA(item.getDiscountFlagA());
			plu.setPluCountA(item.getPluCountA());
			// Each of the six price levels resolves its own unit id independently, against the
			// same shared default.
			plu.setPriceUnitA(lookup(PriceUnit.class, item.getPriceUnitIDA(), priceUnit));
			plu.setPriceUnitDesA(item.getPriceUnitTextA());
			plu.setUnitPriceB(item.getUnitPriceB());
			plu.setPriceChangeFlagB(item.getPriceChangeFlagB());
			plu.setDiscountFlagB(item.getDiscountFlagB());
			plu.setPluCountB(item.getPluCountB());
			plu.setPriceUnitB(lookup(PriceUnit.class, item.getPriceUnitIDB(), priceUnit));
			plu.setPriceUnitDesB(item.getPriceUnitTextB());
			plu.setUnitPriceC(item.getUnitPriceC());
			plu.setPriceChangeFlagC(item.getPriceChangeFlagC());
			plu.setDiscountFlagC(item.getDiscountFlagC());
			plu.setPluCountC(item.getPluCountC());
			plu.setPriceUnitC(lookup(PriceUnit.class, item.getPriceUnitIDC(), priceUnit));
			plu.setPriceUnitDesC(item.getPriceUnitTextC());
			plu.setUnitPriceD(item.getUnitPriceD());
			plu.setPriceChangeFlagD(item.getPriceChangeFlagD());
			plu.setDiscountFlagD(item.getDiscountFlagD());
			plu.setPluCountD(item.getPluCountD());
			plu.setPriceUnitD(lookup(PriceUnit.class, item.getPriceUnitIDD(), priceUnit));
			plu.setPriceUnitDesD(item.getPriceUnitTextD());
			plu.setUnitPriceE(item.getUnitPriceE());
			plu.setPriceChangeFlagE(item.getPriceChangeFlagE());
			plu.setDiscountFlagE(item.getDiscountFlagE());
			plu.setPluCountE(item.getPluCountE());
			plu.setPriceUnitE(lookup(PriceUnit.class, item.getPriceUnitIDE(), priceUnit));
			plu.setPriceUnitDesE(item.getPriceUnitTextE());
			plu.setUnitPriceF(item.getUnitPriceF());
			plu.setPriceChangeFlagF(item.getPriceChangeFlagF());
			plu.setDiscountFlagF(item.getDiscountFlagF());
			plu.setPluCountF(item.getPluCountF());
			plu.setPriceUnitF(lookup(PriceUnit.class, item.getPriceUnitIDF(), priceUnit));
			plu.setPriceUnitDesF(item.getPriceUnitTextF());
			plu.setLabelNoA(item.getLabelNoA());
			plu.setLabelNoB(item.getLabelNoB());
			plu.setLabelNoC(item.getLabelNoC());
			plu.setEtNo(item.getEtNo());
			plu.setTareNoA(item.getTareNoA());
			plu.setGroupNo(item.getGroupNo());
			plu.setTaxRuleNoA(item.getTaxRuleNoA());
			plu.setFixWeight(item.getFixWeight());
			plu.setPackedDate(item.getPackedDate());
			// Packed, sell-by and best-before dates each resolve a DateUnit and a DateFormat the
			// same way.
			plu.setPackedDateUnit(lookup(DateUnit.class, item.getPackedDateUnitID(), dateUnit));
			plu.setPackedDateFormat(lookup(DateFormat.class, item.getPackedDateFormatID(), dateFormat));
			plu.setIsPrintPackedDate(item.getIsPrintPackedDate());
			plu.setSellByDate(item.getSellByDate());
			plu.setSellByDateUnit(lookup(DateUnit.class, item.getSellByDateUnitID(), dateUnit));
			plu.setSellByDateFormat(lookup(DateFormat.class, item.getSellByDateFormatID(), dateFormat));
			plu.setIsPrintSellByDate(item.getIsPrintSellByDate());
			plu.setBestBeforeDate(item.getBestBeforeDate());
			plu.setBestBeforeDateUnit(lookup(DateUnit.class, item.getBestBeforeDateUnitID(), dateUnit));
			plu.setBestBeforeDateFormat(lookup(DateFormat.class, item.getBestBeforeDateFormatID(), dateFormat));
			plu.setIsPrintBestBeforeDate(item.getIsPrintBestBeforeDate());
			plu.setIsTraceable(item.getIsTraceable());
			plu.setTraceNo(item.getTraceNo());
			plu.setPriceRuleNo(item.getPriceRuleNo());
			plu.setBarcodeNo(item.getBarcodeNo());
			plu.setNutritionNo(item.getNutritionNo());
			plu.setGraphicNoA(item.getGraphicNoA());
			plu.setGraphicNoB(item.getGraphicNoB());
			plu.setGraphicNoC(item.getGraphicNoC());
			plu.setGraphicNoD(item.getGraphicNoD());
			plu.setGraphicNoE(item.getGraphicNoE());
			plu.setGraphicNoF(item.getGraphicNoF());
			// Stagger prices get new ids and point back at this PLU; they are added to the PLU's
			// own collection, so they travel with it in the returned wrapper.
			for (StaggerPrice staggerPrice : item.getStaggerPrice()) {
				PluStaggerPrice price = new PluStaggerPrice();
				price.setId(UUID.randomUUID().toString());
				price.setPlu(plu);
				price.setUnitPriceIndex(staggerPrice.getUnitPriceIndex());
				price.setCondition(staggerPrice.getCondition());
				price.setNewUnitPrice(staggerPrice.getNewUnitPrice());
				plu.getPluStaggerPrices().add(price);
			}
			list.add(new EntityWrapperBean<>(plu, false));
		}
		return list;
	}

	/**
	 * The row of the id sent, or the default when none is sent.
	 */
	private <E> E lookup(Class<E> type, String id, E defaultValue) {
		// A sent id is never replaced by the default: em.find returns null when no row has it, so
		// an unknown id 9 gives null, while a null id gives the default.
		return id != null ? em.find(type, id) : defaultValue;
	}

	/**
	 * Logs the numbers of the staged PLUs that match a destination PLU by pluNo and storeNo.
	 */
	@Override
	public void createPluChangeLog(int sourceFolderNo, int destFolderNo) {
		// A self-join pairs each source PLU with the destination PLUs of equal pluNo and storeNo.
		// PLUs with a null storeNo never pair, since equality with null is not true, and a source
		// PLU that matches two destination rows is listed twice.
		List<Integer> pluNos = em.createQuery("select s.pluNo from Plu s, Plu d where s.folderNo = :source"
				+ " and d.folderNo = :dest and d.pluNo = s.pluNo and d.storeNo = s.storeNo order by s.pluNo",
				Integer.class).setParameter("source", sourceFolderNo).setParameter("dest", destFolderNo)
				.getResultList();
		// Only logs the count and the sorted numbers; nothing is changed.
		logger.info("{} PLUs of folder {} changed by folder {}: {}", pluNos.size(), destFolderNo, sourceFolderNo,
				pluNos);
	}
}
