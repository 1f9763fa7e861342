package com.mt.mtstar.service;

import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Data that is exchanged with scales: converts between entities and the scale-proxy type U and
 * imports retrieved data folder by folder.
 */
public interface ScaleDataService<T, ID, U> extends Service<T, ID> {

	/**
	 * Converts retrieved data into entities set up for folderNo, without writing to the database.
	 */
	List<EntityWrapperBean<T>> convertFromProxy(Data data, Date version, int folderNo, int delFolderNo,
			List<Object> retrieveArgs);

	void deleteByFolder(int folderNo, List<Object> args);

	int batchCreate(List<T> entities);

	/**
	 * Moves the rows of the source folder whose key has no match in the destination folder.
	 */
	void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo);

	/**
	 * Copies the fields of the source folder rows onto the destination rows with the same key.
	 */
	void mergeFieldsByFolder(String table, Collection<String> keyFields, int sourceFolderNo, int destFolderNo);

	void clearCache();

	/**
	 * Records that a folder of an import type was changed by creator.
	 */
	void touchFolder(String importTransTypeId, int folderNo, String creator);
}
