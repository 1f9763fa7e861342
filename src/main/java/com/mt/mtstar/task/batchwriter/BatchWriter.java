package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.scaleproxy.Data;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Imports data retrieved from a scale: converts it, stages it in a temp folder, then moves and
 * merges it into the destination folder. One writer per scale-proxy command text.
 */
public interface BatchWriter {

	/**
	 * The arguments the conversion of this scale's data needs, in the order it reads them.
	 */
	List<Object> prepareRetrieveArgs(TaskTransLogDetail logDetail, ContentInfoDto currentContent);

	/**
	 * Converts data into entities of folderNo, keeps them in the writer and returns their number.
	 */
	int convertFromProxy(Data data, Date version, int folderNo, int delFolderNo, List<Object> retrieveArgs);

	void deleteByFolder(int folderNo, List<Object> args);

	/**
	 * Saves the entities of the last conversion and returns how many were saved.
	 */
	int batchCreate();

	void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo);

	void mergeFieldsByFolder(String table, Collection<String> uniqueFieldList, int sourceFolderNo,
			int destFolderNo);

	void clearCache();

	void touchFolder(String importTransTypeId, int folderNo, String creator);
}
