package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.DataImportBackup;
import com.mt.mtstar.service.AbstractService;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * JPA implementation of DataImportBackupService. Records are matched by storeNo and dataNo.
 */
@org.springframework.stereotype.Service("dataImportBackupService")
@Transactional
public class DataImportBackupServiceImpl extends AbstractService<DataImportBackup> implements DataImportBackupService {

	public DataImportBackupServiceImpl() {
		super(DataImportBackup.class);
	}

	@Override
	public int batchCreate(List<DataImportBackup> backups) {
		for (DataImportBackup backup : backups) {
			create(backup);
		}
		em.flush();
		return backups.size();
	}

	/**
	 * The backup rows of this import are those of dataType stamped now in the temp or the target
	 * folder; the earlier ones are those of the target folder stamped before now. The table and the
	 * unique fields are not needed: the rows carry the data numbers.
	 */
	@Override
	@Transactional(readOnly = true)
	public String importChangedDataFromBackup(String dataType, int targetFolderNo, Date now, String tableName,
			List<String> uniqueFieldList, int tempFolderNo) {
		List<DataImportBackup> earlier = em.createQuery("select b from DataImportBackup b where b.dataType = :type"
				+ " and b.folderNo = :target and b.importDatetime < :now order by b.importDatetime desc",
				DataImportBackup.class).setParameter("type", dataType).setParameter("target", targetFolderNo)
				.setParameter("now", now).getResultList();
		Map<String, String> lastDigests = new HashMap<>();
		for (DataImportBackup backup : earlier) {
			lastDigests.putIfAbsent(key(backup), backup.getDataContentDigest());
		}
		List<DataImportBackup> current = em.createQuery("select b from DataImportBackup b where b.dataType = :type"
				+ " and b.folderNo in (:temp, :target) and b.importDatetime = :now order by b.dataNo",
				DataImportBackup.class).setParameter("type", dataType).setParameter("temp", tempFolderNo)
				.setParameter("target", targetFolderNo).setParameter("now", now).getResultList();
		Set<Integer> changed = new LinkedHashSet<>();
		for (DataImportBackup backup : current) {
			String lastDigest = lastDigests.get(key(backup));
			if (lastDigest == null || !lastDigest.equals(backup.getDataContentDigest())) {
				changed.add(backup.getDataNo());
			}
		}
		return StringUtils.collectionToCommaDelimitedString(changed);
	}

	private static String key(DataImportBackup backup) {
		return backup.getStoreNo() + "|" + backup.getDataNo();
	}
}
