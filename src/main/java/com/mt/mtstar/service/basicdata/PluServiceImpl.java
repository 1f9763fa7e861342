package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.common.constant.DataTypeEnum;
import com.mt.mtstar.domain.entity.DateFormat;
import com.mt.mtstar.domain.entity.DateUnit;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PriceUnit;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Item;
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
 * JPA implementation of PluService. Retrieved Items become PLUs of the given folder with the
 * seeded units and formats (id "1").
 */
@org.springframework.stereotype.Service("pluService")
@Transactional
public class PluServiceImpl extends AbstractScaleDataService<Plu, Item> implements PluService {
	private static final Logger logger = LoggerFactory.getLogger(PluServiceImpl.class);

	private static final String DEFAULT_LOOKUP_ID = "1";

	public PluServiceImpl() {
		super(Plu.class, DataTypeEnum.PLU.value());
	}

	/**
	 * One PLU per Item, with a new id, the store number of retrieveArgs[0] and version as mDatetime.
	 */
	@Override
	public List<EntityWrapperBean<Plu>> convertFromProxy(Data data, Date version, int folderNo, int delFolderNo,
			List<Object> retrieveArgs) {
		List<EntityWrapperBean<Plu>> list = new ArrayList<>();
		if (data == null) {
			return list;
		}
		String storeNo = null;
		if (retrieveArgs != null && !retrieveArgs.isEmpty() && retrieveArgs.get(0) != null) {
			storeNo = String.valueOf(retrieveArgs.get(0));
		}
		PriceUnit priceUnit = em.find(PriceUnit.class, DEFAULT_LOOKUP_ID);
		DateUnit dateUnit = em.find(DateUnit.class, DEFAULT_LOOKUP_ID);
		DateFormat dateFormat = em.find(DateFormat.class, DEFAULT_LOOKUP_ID);
		for (Item item : data.getItem()) {
			Plu plu = new Plu();
			plu.setId(UUID.randomUUID().toString());
			plu.setPluNo(item.getID());
			plu.setDeptNo(item.getDepartmentID());
			plu.setNameTextA(item.getName());
			plu.setUnitPriceA(item.getUnitPrice());
			plu.setStoreNo(storeNo);
			plu.setFolderNo(folderNo);
			plu.setmDatetime(version);
			plu.setPriceUnitA(priceUnit);
			plu.setPriceUnitB(priceUnit);
			plu.setPriceUnitC(priceUnit);
			plu.setPriceUnitD(priceUnit);
			plu.setPriceUnitE(priceUnit);
			plu.setPriceUnitF(priceUnit);
			plu.setPackedDateUnit(dateUnit);
			plu.setSellByDateUnit(dateUnit);
			plu.setBestBeforeDateUnit(dateUnit);
			plu.setPackedDateFormat(dateFormat);
			plu.setSellByDateFormat(dateFormat);
			plu.setBestBeforeDateFormat(dateFormat);
			list.add(new EntityWrapperBean<>(plu, false));
		}
		return list;
	}

	/**
	 * Logs the numbers of the staged PLUs that match a destination PLU by pluNo and storeNo.
	 */
	@Override
	public void createPluChangeLog(int sourceFolderNo, int destFolderNo) {
		List<Integer> pluNos = em.createQuery("select s.pluNo from Plu s, Plu d where s.folderNo = :source"
				+ " and d.folderNo = :dest and d.pluNo = s.pluNo and d.storeNo = s.storeNo order by s.pluNo",
				Integer.class).setParameter("source", sourceFolderNo).setParameter("dest", destFolderNo)
				.getResultList();
		logger.info("{} PLUs of folder {} changed by folder {}: {}", pluNos.size(), destFolderNo, sourceFolderNo,
				pluNos);
	}
}
