package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.DataImportBackup;
import com.mt.mtstar.service.Service;

import java.util.Date;
import java.util.List;

/**
 * Content digests of imported data, one row per record and import.
 */
public interface DataImportBackupService extends Service<DataImportBackup, String> {

	int batchCreate(List<DataImportBackup> backups);

	/**
	 * The comma-separated data numbers of the import at now whose content differs from the last
	 * earlier import into targetFolderNo, or that no earlier import holds.
	 */
	String importChangedDataFromBackup(String dataType, int targetFolderNo, Date now, String tableName,
			List<String> uniqueFieldList, int tempFolderNo);
}
