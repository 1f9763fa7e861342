package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.business.ScaleDirectory;
import com.mt.mtstar.domain.scaleproxy.Directory;

import java.util.Set;

/**
 * Converts a scale directory to its scale record: the directory name with its image and label
 * files.
 */
public class DirectoryConverter {

	/**
	 * @param entity the directory
	 * @param fields not used; a directory is always sent whole
	 */
	public DataWrapperBean<Directory> convertToProxy(ScaleDirectory entity, Set<String> fields) {
		Directory directory = new Directory();
		directory.setName(entity.getName());
		directory.getImageFile().addAll(entity.getImageFilePaths());
		directory.getLabelFile().addAll(entity.getLabelFilePaths());
		return new DataWrapperBean<>(directory);
	}
}
