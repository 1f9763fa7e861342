package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.ScaleDataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Batch writer that hands each step to its data service and keeps the entities of the last
 * conversion. Writers without a data service get no-op folder steps.
 *
 * @param <T> the converted type
 * @param <U> the scale-proxy type
 */
public abstract class AbstractGenericBatchWriter<T, U> implements BatchWriter {
	private static final Logger logger = LoggerFactory.getLogger(AbstractGenericBatchWriter.class);

	private List<EntityWrapperBean<T>> entityWrapperList = new ArrayList<>();

	/**
	 * The service the steps go through, or null when the writer stores nothing itself.
	 */
	protected abstract ScaleDataService<T, String, U> getDataService();

	public List<EntityWrapperBean<T>> getEntityWrapperList() {
		return entityWrapperList;
	}

	protected void setEntityWrapperList(List<EntityWrapperBean<T>> entityWrapperList) {
		this.entityWrapperList = entityWrapperList;
	}

	@Override
	public List<Object> prepareRetrieveArgs(TaskTransLogDetail logDetail, ContentInfoDto currentContent) {
		return new ArrayList<>();
	}

	@Override
	public int convertFromProxy(Data data, Date version, int folderNo, int delFolderNo,
			List<Object> retrieveArgs) {
		List<EntityWrapperBean<T>> list = getDataService().convertFromProxy(data, version, folderNo, delFolderNo,
				retrieveArgs);
		setEntityWrapperList(list != null ? list : new ArrayList<EntityWrapperBean<T>>());
		return getEntityWrapperList().size();
	}

	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {
		if (getDataService() != null) {
			getDataService().deleteByFolder(folderNo, args);
		}
	}

	/**
	 * Saves the entities of the wrappers not marked deleted.
	 */
	@Override
	public int batchCreate() {
		if (getDataService() == null) {
			return 0;
		}
		List<T> entities = new ArrayList<>();
		for (EntityWrapperBean<T> wrapper : getEntityWrapperList()) {
			if (!wrapper.isDeleted()) {
				entities.add(wrapper.getEntity());
			}
		}
		return getDataService().batchCreate(entities);
	}

	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
		if (getDataService() != null) {
			getDataService().changeIsolatedFolderNo(sourceFolderNo, destFolderNo);
		}
	}

	/**
	 * Backs up the imported records of the table for the destination folder, logs those that
	 * changed since the last import, then merges the staged records onto the destination's.
	 */
	@Override
	public void mergeFieldsByFolder(String table, Collection<String> uniqueFieldList, int sourceFolderNo,
			int destFolderNo) {
		Date now = new Date();
		batchCreateBackup(table, destFolderNo, now);
		logger.info("Changed by the import into folder " + destFolderNo + ": " + importChangedDataFromBackup(table,
				destFolderNo, now, table, new ArrayList<String>(uniqueFieldList), sourceFolderNo));
		if (getDataService() != null) {
			getDataService().mergeFieldsByFolder(table, uniqueFieldList, sourceFolderNo, destFolderNo);
		}
	}

	/**
	 * Ends an import: removes what is left in the staging folder -888 (the rows merged onto the
	 * destination), then drops the cached entities.
	 */
	@Override
	public void clearCache() {
		if (getDataService() != null) {
			getDataService().deleteByFolder(-888, null);
			getDataService().clearCache();
		}
	}

	@Override
	public void touchFolder(String importTransTypeId, int folderNo, String creator) {
		if (getDataService() != null) {
			getDataService().touchFolder(importTransTypeId, folderNo, creator);
		}
	}

	/**
	 * Removes the source rows whose key is also in the destination folder; nothing by default.
	 */
	public void deleteIntersectedByFolder(int sourceFolderNo, int destFolderNo) {
	}

	/**
	 * Like deleteIntersectedByFolder(int, int) for a table and key; returns the removed keys, none by
	 * default.
	 */
	public String deleteIntersectedByFolder(String table, Collection<String> uniqueFieldList, int sourceFolderNo,
			int destFolderNo) {
		return "";
	}

	/**
	 * The number of rows an import really changed; by default the count given.
	 */
	public int getRealUpdateCount(int destFolderNo, String tableName, Date updateDatetime, int originUpdateCount) {
		return originUpdateCount;
	}

	/**
	 * Backs up the converted entities after they are saved; nothing by default.
	 */
	public void batchCreateBackup(String dataType, int folderNo, Date now) {
	}

	/**
	 * The comma-separated numbers of the records an import changed, by the backups; none by default.
	 */
	public String importChangedDataFromBackup(String dataType, int targetFolderNo, Date now, String tableName,
			List<String> uniqueFieldList, int tempFolderNo) {
		return "";
	}
}
