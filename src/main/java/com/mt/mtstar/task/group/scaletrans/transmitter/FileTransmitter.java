/*
 * Transmits scale files. getDataToSend builds one ScaleFile per path taken from the first field of
 * a CommonFilter, convert turns each into a proxy File, and createData collects them into a Data.
 * Deletion and retrieval parse comma separated paths from the content data into File entries, and
 * learning mode deletion uses a fixed customized folder. Reading goes through the command read.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.ScaleFile;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.filter.CommonFilter;
import com.mt.mtstar.domain.filter.DataFilter;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.File;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.FileConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class FileTransmitter extends AbstractGenericTransmitter<ScaleFile, File> implements Transmitter {

	private static final Logger logger = LoggerFactory.getLogger(FileTransmitter.class);

	/**
	 * File type given to every File built for deletion, since the content data carries only paths.
	 */
	public static final String UNKNOWN = "Unknown";

	/**
	 * Returns null; the files to send come from the filter in getDataToSend.
	 */
	@Override
	protected Service<ScaleFile, String> getDataService() {
		return null;
	}

	@Override
	protected Logger getLogger() {
		return logger;
	}

	@Override
	protected DataWrapperBean<File> convert(ScaleFile data, Set<String> fields) {
		FileConverter converter = new FileConverter();
		return converter.convertToProxy(data, fields);
	}

	@Override
	protected Data createData(List<File> xmlDataList) {
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data d = xmlObjFactory.createData();
		d.getFile().addAll(xmlDataList);
		return d;
	}

	/**
	 * Determine which files to delete on the scale<br>
	 * <li>Learning mode - the customized folder is deleted
	 * <li>Otherwise - content data is a comma separated list of file paths
	 */
	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {

		Map<String, DataDeleteWrapperBean> result = new HashMap<>();
		// Empty content data means nothing is deleted, so an empty map is returned before any Data
		// is built.
		if (StringUtils.isEmpty(contentData)) {
			return result;
		}
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data data = xmlObjFactory.createData();

		// check if customize or learning mode
		if (contentData.equals("LEARNING_MODE")) {
			// The learning mode marker deletes one fixed folder and no listed paths.
			File file = xmlObjFactory.createFile();
			file.setFileType(UNKNOWN);
			file.setName("C:/CONFIG/LEARNINGMATERIAL/CUSTOMIZED/");
			data.getFile().add(file);
		} else {
			String[] filePathArray = StringUtils.commaDelimitedListToStringArray(contentData);
			if (filePathArray == null || filePathArray.length == 0) {
				return result;
			}
			// Paths are used as given, not trimmed; for example "a.txt,b.txt" yields two File
			// entries of type Unknown.
			for (String string : filePathArray) {
				File file = xmlObjFactory.createFile();
				file.setFileType(UNKNOWN);
				file.setName(string);
				data.getFile().add(file);
			}
		}

		// All files share one wrapper under the empty key, and no delete count is set on it.
		DataDeleteWrapperBean wrapper = new DataDeleteWrapperBean();
		wrapper.setData(data);
		result.put("", wrapper);
		return result;
	}

	@Override
	protected List<ScaleFile> getDataToSend(TaskTransmission trans, DataFilter filter, ContentInfoDto currentContent) {

		// The filter must be a CommonFilter with at least one field, or the cast or next() throws.
		// Only the first field's within list is read, and each of its values must be a String
		// path.
		CommonFilter commonFilter = (CommonFilter) filter;
		Collection<Object> objectList = commonFilter.getFilterFieldList().iterator().next().getWithinList();

		// learning mode when the content carries extra info
		boolean isLearningMode = !StringUtils.isEmpty(currentContent.getExtraInfo());

		// one ScaleFile per file path of the first filter field
		List<ScaleFile> list = new ArrayList<>();
		for (Object object : objectList) {
			list.add(new ScaleFile((String) object, isLearningMode, null, null));
		}

		return list;
	}

	@Override
	protected Data getDataToRetrieve(String contentData) {
		Data data = null;

		// Empty content returns null rather than an empty Data.
		if (!StringUtils.isEmpty(contentData)) {
			String[] filePathArray = StringUtils.delimitedListToStringArray(contentData, ",");
			if (filePathArray == null || filePathArray.length == 0) {
				return null;
			}

			ObjectFactory objectFactory = new ObjectFactory();
			data = objectFactory.createData();
			// Only the name is set here, with no file type; for example "a,b" gives files named a
			// and b.
			for (String filePath : filePathArray) {
				File file = objectFactory.createFile();
				file.setName(filePath);
				data.getFile().add(file);
			}
		}

		return data;
	}

	/**
	 * Files are read through the command read
	 */
	@Override
	protected boolean useCommandRead() {
		return true;
	}
}
