package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.PluStaggerPrice;
import com.mt.mtstar.service.Service;

/**
 * Stagger prices of PLUs.
 */
public interface PluStaggerPriceService extends Service<PluStaggerPrice, String> {

	/**
	 * Gives each destination PLU the stagger prices of the staged PLU with the same key.
	 */
	void mergePluByFolder(int sourceFolderNo, int destFolderNo);
}
