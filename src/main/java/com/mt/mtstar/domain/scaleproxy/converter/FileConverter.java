package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.business.ScaleFile;
import com.mt.mtstar.domain.scaleproxy.File;

import java.util.Set;

/**
 * Converts between a scale file and its scale record, which holds the file path and type.
 */
public class FileConverter {

	/**
	 * @param entity the file
	 * @param fields not used; a file record is always sent whole
	 */
	public DataWrapperBean<File> convertToProxy(ScaleFile entity, Set<String> fields) {
		File file = new File();
		file.setName(entity.getPath());
		file.setFileType(entity.getFileType());
		return new DataWrapperBean<>(file);
	}

	/**
	 * A file read from a scale; it is never a deletion.
	 */
	public EntityWrapperBean<ScaleFile> convertFromProxy(File file) {
		return new EntityWrapperBean<>(new ScaleFile(file.getName(), false, file.getFileType(), null), false);
	}
}
