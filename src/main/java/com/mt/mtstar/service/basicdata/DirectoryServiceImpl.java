/*
 * Turns the directory records a scale sends into ScaleDirectory objects for the import flow. Every
 * other Service and folder call returns an empty result, returns zero, throws or does nothing,
 * because no row is ever written. The class uses no EntityManager and carries no transaction
 * annotation.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.business.OrderByDto;
import com.mt.mtstar.domain.business.ScaleDirectory;
import com.mt.mtstar.domain.filter.DataFilter;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Directory;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Directory listings live on the scales only: this service converts them and stores nothing, so
 * lookups find nothing and the folder operations have no rows to work on.
 */
@org.springframework.stereotype.Service("directoryService")
public class DirectoryServiceImpl implements DirectoryService {

	/**
	 * Always null, which the Service contract reads as no match.
	 */
	@Override
	public ScaleDirectory find(String id) {
		return null;
	}

	/**
	 * A new empty list on each call, whatever the filter or ordering, so callers may add to it
	 * freely.
	 */
	@Override
	public List<ScaleDirectory> list(DataFilter filter, List<OrderByDto> orderBys) {
		return new ArrayList<>();
	}

	@Override
	public boolean exist(DataFilter filter) {
		return false;
	}

	/**
	 * Throws instead of ignoring the entity, so a caller that tries to save a directory fails at
	 * once.
	 */
	@Override
	public void create(ScaleDirectory entity) {
		throw new UnsupportedOperationException("Scale directories are not stored.");
	}

	@Override
	public void update(ScaleDirectory entity) {
		throw new UnsupportedOperationException("Scale directories are not stored.");
	}

	/**
	 * One ScaleDirectory per Directory, image and label file paths in their order.
	 */
	@Override
	public List<EntityWrapperBean<ScaleDirectory>> convertFromProxy(Data data, Date version, int folderNo,
			int delFolderNo, List<Object> retrieveArgs) {
		// Built before the null check so that callers get an empty list rather than null.
		List<EntityWrapperBean<ScaleDirectory>> list = new ArrayList<>();
		if (data == null) {
			return list;
		}
		// Each Directory yields exactly one entry, kept in the order received.
		for (Directory directory : data.getDirectory()) {
			ScaleDirectory scaleDirectory = new ScaleDirectory();
			scaleDirectory.setName(directory.getName());
			scaleDirectory.getImageFilePaths().addAll(directory.getImageFile());
			scaleDirectory.getLabelFilePaths().addAll(directory.getLabelFile());
			list.add(new EntityWrapperBean<>(scaleDirectory, false));
		}
		return list;
	}

	/**
	 * Does nothing, since there are no stored rows to delete.
	 */
	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {
	}

	/**
	 * Reports zero rows written and leaves the entities untouched.
	 */
	@Override
	public int batchCreate(List<ScaleDirectory> entities) {
		return 0;
	}

	/**
	 * Does nothing, since there are no stored rows to move.
	 */
	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
	}

	/**
	 * Does nothing, since there are no stored rows to merge.
	 */
	@Override
	public void mergeFieldsByFolder(String table, Collection<String> keyFields, int sourceFolderNo,
			int destFolderNo) {
	}

	@Override
	public void clearCache() {
	}

	/**
	 * Does nothing, since no DataFolder row is kept for directories.
	 */
	@Override
	public void touchFolder(String importTransTypeId, int folderNo, String creator) {
	}
}
