package com.mt.mtstar.service;

import com.mt.mtstar.domain.entity.DataFolder;
import com.mt.mtstar.domain.entity.ImportTransType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Folder operations of the persisted scale data services. A retrieve import stages its rows in one
 * folder, then moves them into the destination folder or merges them onto the rows already there.
 * Table and column names come from the database metadata; values are always parameters.
 */
@Transactional
public abstract class AbstractScaleDataService<T, U> extends AbstractService<T>
		implements ScaleDataService<T, String, U> {
	private static final Logger logger = LoggerFactory.getLogger(AbstractScaleDataService.class);

	private static final String ID_COLUMN = "id";

	private static final String FOLDER_COLUMN = "folderNo";

	/**
	 * The ImportTransType id of the data, whose pkFields name the key columns.
	 */
	private final String dataType;

	protected AbstractScaleDataService(Class<T> entityClass, String dataType) {
		super(entityClass);
		this.dataType = dataType;
	}

	/**
	 * Removes the rows of the folder through JPA, so their child rows go with them. The args narrow
	 * nothing.
	 */
	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {
		String entityName = em.getMetamodel().entity(entityClass).getName();
		List<T> rows = em.createQuery("select e from " + entityName + " e where e.folderNo = :folderNo", entityClass)
				.setParameter("folderNo", folderNo).getResultList();
		for (T row : rows) {
			em.remove(row);
		}
		em.flush();
		logger.debug("{} {} rows deleted from folder {}.", rows.size(), entityName, folderNo);
	}

	/**
	 * Persists the entities as they are (ids assigned where null) and returns their number.
	 */
	@Override
	public int batchCreate(List<T> entities) {
		for (T entity : entities) {
			create(entity);
		}
		em.flush();
		return entities.size();
	}

	/**
	 * Moves the source rows whose key (the pkFields of the data type, folderNo left out) has no
	 * row in the destination folder. A null key value matches nothing, so such rows always move.
	 */
	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
		ImportTransType importTransType = em.find(ImportTransType.class, dataType);
		String entityName = em.getMetamodel().entity(entityClass).getName();
		String tableName = importTransType != null && StringUtils.hasText(importTransType.getTableName())
				? importTransType.getTableName() : entityName;
		List<String> keyFields = new ArrayList<>();
		if (importTransType != null) {
			for (String keyField : StringUtils.commaDelimitedListToStringArray(importTransType.getPkFields())) {
				keyFields.add(keyField.trim());
			}
		}
		TableInfo table = readTable(tableName);
		String folder = table.column(FOLDER_COLUMN);
		StringBuilder sql = new StringBuilder("update ").append(table.name).append(" s set ").append(folder)
				.append(" = ?1 where s.").append(folder).append(" = ?2 and not exists (select 1 from ")
				.append(table.name).append(" d where d.").append(folder).append(" = ?1");
		for (String keyField : keyFields) {
			String key = table.column(keyField);
			if (!key.equals(folder)) {
				sql.append(" and d.").append(key).append(" = s.").append(key);
			}
		}
		sql.append(")");
		int moved = em.createNativeQuery(sql.toString()).setParameter(1, destFolderNo)
				.setParameter(2, sourceFolderNo).executeUpdate();
		logger.debug("{} {} rows moved from folder {} to {}.", moved, tableName, sourceFolderNo, destFolderNo);
	}

	/**
	 * Copies every column but id, folderNo and the key fields from each source row onto the
	 * destination row with the same key. The source rows stay where they are.
	 */
	@Override
	public void mergeFieldsByFolder(String tableName, Collection<String> keyFields, int sourceFolderNo,
			int destFolderNo) {
		TableInfo table = readTable(tableName);
		String folder = table.column(FOLDER_COLUMN);
		List<String> skipped = new ArrayList<>();
		skipped.add(table.column(ID_COLUMN));
		skipped.add(folder);
		StringBuilder match = new StringBuilder();
		for (String keyField : keyFields) {
			String key = table.column(keyField.trim());
			skipped.add(key);
			if (!key.equals(folder)) {
				match.append(" and s.").append(key).append(" = d.").append(key);
			}
		}
		List<String> copied = new ArrayList<>();
		for (String column : table.columns) {
			if (!skipped.contains(column)) {
				copied.add(column);
			}
		}
		if (copied.isEmpty()) {
			return;
		}
		StringBuilder targets = new StringBuilder();
		StringBuilder sources = new StringBuilder();
		for (String column : copied) {
			if (targets.length() > 0) {
				targets.append(", ");
				sources.append(", ");
			}
			targets.append(column);
			sources.append("s.").append(column);
		}
		String staged = " from " + table.name + " s where s." + folder + " = ?1" + match;
		String sql = "update " + table.name + " d set (" + targets + ") = (select " + sources + staged
				+ " fetch first row only) where d." + folder + " = ?2 and exists (select 1" + staged + ")";
		int merged = em.createNativeQuery(sql).setParameter(1, sourceFolderNo).setParameter(2, destFolderNo)
				.executeUpdate();
		logger.debug("{} {} rows of folder {} merged from folder {}.", merged, tableName, destFolderNo,
				sourceFolderNo);
	}

	@Override
	public void clearCache() {
		em.getEntityManagerFactory().getCache().evictAll();
		if (em.isJoinedToTransaction()) {
			em.clear();
		}
	}

	/**
	 * Creates or updates the DataFolder row of the import type and folder with creator and now.
	 */
	@Override
	public void touchFolder(String importTransTypeId, int folderNo, String creator) {
		List<DataFolder> folders = em.createQuery(
				"select f from DataFolder f where f.importTransTypeId = :type and f.folderNo = :folderNo",
				DataFolder.class).setParameter("type", importTransTypeId).setParameter("folderNo", folderNo)
				.getResultList();
		DataFolder dataFolder;
		if (folders.isEmpty()) {
			dataFolder = new DataFolder();
			dataFolder.setImportTransTypeId(importTransTypeId);
			dataFolder.setFolderNo(folderNo);
		} else {
			dataFolder = folders.get(0);
		}
		dataFolder.setmUser(creator);
		dataFolder.setmDatetime(new Date());
		if (dataFolder.getId() == null) {
			assignId(dataFolder);
			em.persist(dataFolder);
		}
	}

	/**
	 * Reads the table's name and columns as the database stores them, quoted for SQL.
	 */
	@SuppressWarnings("unchecked")
	private TableInfo readTable(String tableName) {
		Query query = em.createNativeQuery("select TABLE_NAME, COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS"
				+ " where TABLE_SCHEMA = CURRENT_SCHEMA and upper(TABLE_NAME) = upper(?1) order by ORDINAL_POSITION");
		List<Object[]> rows = query.setParameter(1, tableName).getResultList();
		if (rows.isEmpty()) {
			throw new IllegalArgumentException("Unknown table: " + tableName);
		}
		TableInfo table = new TableInfo(quote((String) rows.get(0)[0]));
		for (Object[] row : rows) {
			table.columns.add(quote((String) row[1]));
		}
		return table;
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/**
	 * A table's quoted name and columns.
	 */
	private static final class TableInfo {
		private final String name;
		private final List<String> columns = new ArrayList<>();

		private TableInfo(String name) {
			this.name = name;
		}

		/**
		 * The stored column of that name, whatever its case; unknown names are refused.
		 */
		private String column(String field) {
			String wanted = quote(field).toUpperCase(Locale.ENGLISH);
			for (String column : columns) {
				if (column.toUpperCase(Locale.ENGLISH).equals(wanted)) {
					return column;
				}
			}
			throw new IllegalArgumentException("Unknown column " + field + " of " + name);
		}
	}
}
