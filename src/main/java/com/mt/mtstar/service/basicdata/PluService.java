package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.service.ScaleDataService;

/**
 * PLUs exchanged with scales as Items.
 */
public interface PluService extends ScaleDataService<Plu, String, Item> {

	/**
	 * Records which PLUs of the destination folder the staged PLUs of the source folder change.
	 */
	void createPluChangeLog(int sourceFolderNo, int destFolderNo);
}
