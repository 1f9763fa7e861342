package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PluStaggerPrice;
import com.mt.mtstar.service.AbstractService;

import java.util.List;
import java.util.UUID;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of PluStaggerPriceService.
 */
@org.springframework.stereotype.Service("pluStaggerPriceService")
@Transactional
public class PluStaggerPriceServiceImpl extends AbstractService<PluStaggerPrice> implements PluStaggerPriceService {

	public PluStaggerPriceServiceImpl() {
		super(PluStaggerPrice.class);
	}

	/**
	 * Replaces the stagger prices of each destination PLU matching a source PLU by pluNo and storeNo
	 * with copies of the source PLU's. The source PLUs keep theirs.
	 */
	@Override
	public void mergePluByFolder(int sourceFolderNo, int destFolderNo) {
		List<Object[]> pairs = em.createQuery("select s, d from Plu s, Plu d where s.folderNo = :source"
				+ " and d.folderNo = :dest and d.pluNo = s.pluNo and d.storeNo = s.storeNo", Object[].class)
				.setParameter("source", sourceFolderNo).setParameter("dest", destFolderNo).getResultList();
		for (Object[] pair : pairs) {
			Plu staged = (Plu) pair[0];
			Plu target = (Plu) pair[1];
			target.getPluStaggerPrices().clear();
			for (PluStaggerPrice price : staged.getPluStaggerPrices()) {
				PluStaggerPrice copy = new PluStaggerPrice();
				copy.setId(UUID.randomUUID().toString());
				copy.setPlu(target);
				copy.setUnitPriceIndex(price.getUnitPriceIndex());
				copy.setCondition(price.getCondition());
				copy.setNewUnitPrice(price.getNewUnitPrice());
				target.getPluStaggerPrices().add(copy);
			}
		}
		em.flush();
	}
}
